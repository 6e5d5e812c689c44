/*
 * Tests two registration steps, each hosted alone against the test backend. The email step keeps
 * next disabled for an incomplete address and checks the address with the server. On success it
 * writes three values to the activity's RegisterParamViewModel: the form field pair, the local
 * part and its own class name. A taken address is refused with the server's toast and nothing is
 * posted. The living-with step collects several choices from a BottomSelectedDialog and posts the
 * sum of their keys.
 */
package com.ralrofen.sign.fragment

import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.dialog.BottomSelectedDialog
import com.ralrofen.sign.R
import com.ralrofen.sign.viewmodel.RegisterParamViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TEST_EMAIL
import testsupport.hostFragment
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitUntil
import android.view.View
import android.widget.EditText

@RunWith(RobolectricTestRunner::class)
class RegisterFragmentsTest {

    @Before
    fun setUp() {
        startBackend()
    }

    @After
    fun tearDown() = stopBackend()

    /**
     * The view model is taken from the host activity's scope. The assertions read what the
     * fragment posted there.
     */
    private fun emailStep(): Triple<RegisterEmailFragment, View, RegisterParamViewModel> {
        val (controller, fragment) = hostFragment<RegisterEmailFragment>()
        return Triple(fragment, fragment.requireView(), ViewModelProvider(controller.get())[RegisterParamViewModel::class.java])
    }

    @Test
    fun emailStepChecksTheEmailAndClears() {
        val (_, root, _) = emailStep()
        val email = root.findViewById<EditText>(R.id.et_email)
        val next = root.findViewById<Button>(R.id.next)
        // An incomplete address keeps next disabled, while the clear icon shows for any non-empty
        // text.
        email.setText("bob@")
        assertFalse(next.isEnabled)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_clear).visibility)
        root.findViewById<View>(R.id.iv_clear).performClick()
        assertEquals("", email.text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_clear).visibility)
    }

    @Test
    fun freeEmailGoesToTheViewModel() {
        val (_, root, model) = emailStep()
        root.findViewById<EditText>(R.id.et_email).setText("new.person@example.org")
        root.findViewById<Button>(R.id.next).apply { assertTrue(isEnabled) }.performClick()
        // registerNext is set only after the server answers, so the test waits for it.
        waitUntil { model.registerNext.value != null }
        assertEquals(RegisterEmailFragment::class.java.name, model.registerNext.value)
        assertEquals(Pair("user[email]", "new.person@example.org"), model.registerParam.value)
        // registerEmailParam holds the part of the address before the at sign.
        assertEquals("new.person", model.registerEmailParam.value)
    }

    @Test
    fun takenEmailIsRefusedWithTheServersMessage() {
        val (_, root, model) = emailStep()
        val next = root.findViewById<Button>(R.id.next)
        // TEST_EMAIL is expected to be registered already in the default seed, so the server
        // refuses it.
        root.findViewById<EditText>(R.id.et_email).setText(TEST_EMAIL)
        next.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "This email is already registered" }
        // After a refusal, next is disabled again and no next step is posted.
        assertFalse(next.isEnabled)
        assertNull(model.registerNext.value)
    }

    @Test
    fun livingWithStepTakesSeveralChoicesAndPostsTheirKeySum() {
        val (controller, fragment) = hostFragment<RegisterLivingWithFragment>()
        val root = fragment.requireView()
        val next = root.findViewById<Button>(R.id.next)
        assertFalse(next.isEnabled)

        // Tapping the field opens the bottom dialog, with one CheckedTextView per disability type.
        root.findViewById<View>(R.id.tv_living_with).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BottomSelectedDialog
        val options = dialog.findViewById<LinearLayout>(R.id.ll_bottom_options)
        val types = TypeConfig.getInstance().typeDisability.data
        assertEquals(types.size, options.childCount)
        (options.getChildAt(0) as CheckedTextView).performClick()
        (options.getChildAt(1) as CheckedTextView).performClick()
        // Done closes the picker with the first two rows checked.
        dialog.findViewById<View>(R.id.tv_bottom_done).performClick()

        assertTrue(next.isEnabled)
        // The field shows the chosen values joined by a comma and a space, in list order.
        assertEquals("${types[0].value}, ${types[1].value}", root.findViewById<TextView>(R.id.tv_living_with).text)
        next.performClick()
        val model = ViewModelProvider(controller.get())[RegisterParamViewModel::class.java]
        // The posted value is the sum of the chosen keys, not a list. For example, keys 1 and 2
        // would post "3".
        assertEquals(Pair("user[disability]", (types[0].key + types[1].key).toString()), model.registerParam.value)
        assertEquals(RegisterLivingWithFragment::class.java.name, model.registerNext.value)
    }
}
