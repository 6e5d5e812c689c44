package com.ralrofen.libs.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralrofen.libs.action.Factor

/**
 * A [Factor] satisfied when [permissions] are granted; asks for them through [fragment].
 * On refusal [onDenied] runs — on every refusal, or with [onlyWhenNeverAsk] only when the user
 * chose not to be asked again.
 */
class PermissionFactor(
    private val fragment: Fragment,
    private val permissions: ArrayList<String>,
    private val onDenied: () -> Unit,
    private val onlyWhenNeverAsk: Boolean
) : Factor {

    override fun isValid(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    override fun doValid(done: (Boolean) -> Unit) {
        val request = PermissionRequestFragment()
        request.onResult = { granted ->
            if (!granted && (!onlyWhenNeverAsk || permissions.none { fragment.shouldShowRequestPermissionRationale(it) })) {
                onDenied()
            }
            done(granted)
        }
        request.permissions = permissions.toTypedArray()
        fragment.childFragmentManager.beginTransaction().add(request, "permission_request").commitNow()
    }
}

/** A headless fragment that asks for permissions and reports the answer. */
class PermissionRequestFragment : Fragment() {
    internal var permissions: Array<String> = emptyArray()
    internal var onResult: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (onResult == null) {
            // Recreated without a caller: nothing to report to.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        @Suppress("DEPRECATION")
        requestPermissions(permissions, 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onResult?.invoke(granted)
        onResult = null
    }
}
