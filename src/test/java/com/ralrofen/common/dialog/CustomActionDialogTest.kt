/*
 * Drives CustomActionDialog on a Robolectric Activity and checks its text, the analytics events it
 * logs and when it closes. The first test opens a dialog through the guest sign-up factory and
 * gets it back through ShadowDialog. The second builds dialogs directly to check a hidden button,
 * the back key and the clickDismiss flag. Events come back as name and Bundle pairs, and the list
 * is cleared first so that last() is an event from this dialog.
 */
package com.ralrofen.common.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomActionDialogTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A getter, so each read looks up the analytics instance for the same activity instead of
     * keeping one.
     */
    private val events get() = FirebaseAnalytics.getInstance(activity).events

    private fun CustomActionDialog.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun guestRegisterDialogAsksToSignUpAndConfirmLeaves() {
        events.clear()
        CustomActionDialog.showGuestRegisterDialog(activity, 1, 2, "Card")
        val dialog = ShadowDialog.getLatestDialog() as CustomActionDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.get_started), dialog.text(R.id.tv_title).text.toString())
        val content = dialog.text(R.id.tv_content).text.toString()
        // The content must name the app and hold no "%", so a format placeholder left unfilled
        // fails here; the content itself is the failure message.
        assertTrue(content, content.contains(activity.getString(R.string.app_name)) && !content.contains("%"))
        assertEquals("Register_Wander_Around_Confirm_Show", events.last().first)
        assertEquals("Card", events.last().second!!.getString("Key_Touch_By"))

        dialog.text(R.id.confirm).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("Register_Wander_Around_Confirm_Join_Touch", events.last().first)
    }

    @Test
    fun blankLabelHidesItsButtonAndOnlyTheButtonsClose() {
        var cancelled = 0
        val dialog = CustomActionDialog(activity, "T", "C", confirmText = "OK", cancelText = " ", cancelAction = { cancelled++ })
        dialog.show()
        assertEquals(View.VISIBLE, dialog.text(R.id.confirm).visibility)
        assertEquals(View.GONE, dialog.text(R.id.cancel).visibility)
        // The back key leaves the dialog open, so only the buttons close it.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        // performClick still fires on a GONE view, so the cancel path runs even though its blank
        // label hid the button.
        dialog.text(R.id.cancel).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, cancelled)

        // The shared counter tells which action ran: cancel adds 1 and confirm adds 10, so 11
        // means each ran once, and with clickDismiss = false the confirm leaves the dialog
        // showing.
        val sticky = CustomActionDialog(activity, confirmText = "OK", clickDismiss = false, confirmAction = { cancelled += 10 })
        sticky.show()
        sticky.text(R.id.confirm).performClick()
        assertTrue(sticky.isShowing)
        assertEquals(11, cancelled)
    }
}
