/*
 * Checks VerifyEmailDialog on a bare activity. It must show the given address, and show a tip when
 * continue is tapped with no code. The tip must hide once text is typed. The code, resend and
 * trouble taps must reach their three callbacks in the order tapped. showErrorTip puts any message
 * in that same tip view.
 */
package com.ralrofen.sign.dialog

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralrofen.sign.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerifyEmailDialogTest {

    @Test
    fun codeResendTroubleAndErrorTip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = VerifyEmailDialog(activity, "ann@example.org", { calls += "code $it" }, { calls += "resend" }, { calls += "trouble" })
        dialog.show()
        val tip = dialog.findViewById<TextView>(R.id.tvErrorTip)
        assertEquals("ann@example.org", dialog.findViewById<TextView>(R.id.tvEmail).text)

        // With the code field empty, continue calls no callback, so calls stays empty until the
        // second tap.
        dialog.findViewById<View>(R.id.btnContinue).performClick()
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("Please enter the verification code.", tip.text)
        val code = dialog.findViewById<EditText>(R.id.etVerifyEmailCode)
        code.setText("4321")
        // Typing alone hides the tip, before continue is tapped again.
        assertEquals(View.GONE, tip.visibility)
        dialog.findViewById<View>(R.id.btnContinue).performClick()
        dialog.findViewById<View>(R.id.tvResendCode).performClick()
        dialog.findViewById<View>(R.id.tvTroubleAccessEmail).performClick()
        assertEquals(listOf("code 4321", "resend", "trouble"), calls)

        dialog.showErrorTip("Wrong code")
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("Wrong code", tip.text)
    }
}
