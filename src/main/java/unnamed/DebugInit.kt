/*
 * Debug hooks for startup, HTTP interceptors and logging, where every member does nothing and the
 * interceptor list is always empty.
 */
package unnamed

import android.content.Context
import okhttp3.Interceptor

class DebugInit {
    companion object {
        fun appInit(context: Context){

        }

        fun getDebugInterceptorList(): List<Interceptor> {
            return emptyList()
        }

        fun enableHttpLog(enable: Boolean) {
        }

        fun log(tag: String, log: String) {
        }
    }
}
