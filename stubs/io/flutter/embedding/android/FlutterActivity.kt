/*
 * Stand-in for the Flutter engine's host activity, which is not served and is not rebuilt here:
 * a plain Activity, so that the launcher MainActivity starts. It shows the app's name only.
 */
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

open class FlutterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = applicationInfo.loadLabel(packageManager) })
    }
}
