package com.ralrofen.common.analysis

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.libs.BaseApplication

/** Sends the app's analytics events (names and keys from [FlurryKey]) to Firebase Analytics. */
object AnalysisHelper {
    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        val bundle = Bundle()
        params.forEach { (k, v) -> bundle.putString(k, v?.toString()) }
        FirebaseAnalytics.getInstance(BaseApplication.gContext).logEvent(name, bundle)
    }
}
