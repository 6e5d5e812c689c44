package com.valroro.seniormatchdating

import io.flutter.embedding.android.FlutterActivity

/**
 * Android entry activity that hosts the Flutter application.
 */
class MainActivity: FlutterActivity()
