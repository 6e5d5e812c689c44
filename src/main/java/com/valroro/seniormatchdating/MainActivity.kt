package com.valroro.seniormatchdating

import io.flutter.embedding.android.g_2

/**
 * Android entry activity that hosts the Flutter application.
 */
class MainActivity: g_2()
