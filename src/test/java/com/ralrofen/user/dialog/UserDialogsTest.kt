/*
 * Opens each of these dialogs on a bare Activity and drives it by clicking its views.
 * ChooseTagsDialog handles bit-flag tag keys, the two sheet dialogs handle one-tap actions, and
 * EditProfileContentDialog handles length limits and trimming. Listener callbacks write into local
 * variables, which the assertions read after the clicks. Each dialog is shown again after it has
 * closed, to reach its back button and the cancel listener.
 */
package com.ralrofen.user.dialog

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.widget.FlowLayout
import com.ralrofen.user.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Nothing in this app opens these dialogs; each test opens one as a profile editor would. */
@RunWith(RobolectricTestRunner::class)
class UserDialogsTest {
    /**
     * JUnit creates a fresh instance for each test, so each test gets its own resumed host
     * Activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun chooseTagsAddsTheChosenKeysAndKeyZeroClearsTheRest() {
        var saved: Int? = null
        var cancelled = false
        // Keys 1, 2 and 4 are distinct bits, so a choice is the sum of its keys; key 0 means no
        // preference and adds nothing.
        val options = TypeEntityList(listOf(TypeEntity(0, "No preference"), TypeEntity(1, "Cats"),
            TypeEntity(2, "Dogs"), TypeEntity(4, "Birds")))
        val dialog = ChooseTagsDialog(activity, typeEntityList = options,
            onSaveBtnClickListener = object : ChooseTagsDialog.OnSaveBtnClickListener {
                override fun onSaveBtnClick(selectKey: Int) { saved = selectKey }
            },
            onCancelBtnClickListener = object : ChooseTagsDialog.OnCancelBtnClickListener {
                override fun onCancelBtnClick() { cancelled = true }
            })
        dialog.setTitle("Pets")
        dialog.show()
        val tags = dialog.findViewById<FlowLayout>(R.id.flowLayout)
        fun tag(i: Int) = tags.getChildAt(i)
        fun checked() = (0 until tags.childCount).filter { tag(it).findViewById<CheckBox>(R.id.checkbox).isChecked }
        assertEquals("Birds", tag(3).findViewById<CheckBox>(R.id.checkbox).text.toString())
        // Done starts disabled because nothing is chosen yet.
        assertFalse(dialog.findViewById<View>(R.id.btnDone).isEnabled)

        // 6 = 2 + 4, which checks Dogs (index 2) and Birds (index 3).
        dialog.setSelectedKey(6)
        assertEquals(listOf(2, 3), checked())
        // Tapping Dogs unchecks it and tapping Cats checks it, leaving indices 1 and 3.
        tag(2).performClick()
        tag(1).performClick()
        assertEquals(listOf(1, 3), checked())
        // Choosing key 0 unchecks every other tag.
        tag(0).performClick()
        assertEquals(listOf(0), checked())
        // Cats and Birds then give 1 + 4 = 5, which is the key passed to the save listener; key 0
        // could not change the sum either way.
        tag(1).performClick()
        tag(3).performClick()
        dialog.findViewById<View>(R.id.btnDone).performClick()
        assertEquals(5, saved)
        assertFalse(dialog.isShowing)

        // The dialog is reused after Done closed it, and its back button reports a cancel.
        dialog.show()
        dialog.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(cancelled)
    }

    @Test
    fun uploadVideoAndVerifyTypeSheetsRunTheChosenActionAndClose() {
        val chosen = mutableListOf<String>()
        val video = ChooseUploadVideoDialog(activity, { chosen.add("gallery") }, { chosen.add("camera") })
        // Every option closes the sheet, including Cancel, which adds nothing to chosen.
        for (id in listOf(R.id.tvUploadFromGallery, R.id.tvUploadFromCamera, R.id.tvCancel)) {
            video.show()
            video.findViewById<View>(id).performClick()
            assertFalse(video.isShowing)
        }
        val verify = ChooseVerifyTypeDialog(activity, { chosen.add("photo") }, { chosen.add("video") })
        for (id in listOf(R.id.tvUploadId, R.id.lnlUploadVideo)) {
            verify.show()
            verify.findViewById<View>(id).performClick()
            assertFalse(verify.isShowing)
        }
        // Each action ran once, in click order, and the two Cancel taps added nothing.
        assertEquals(listOf("gallery", "camera", "photo", "video"), chosen)
    }

    @Test
    fun editProfileContentKeepsItsLimitsAndSavesTheTrimmedText() {
        var saved: String? = null
        var cancelled = false
        val dialog = EditProfileContentDialog(activity)
        dialog.setTitle("Headline")
        // A maximum of 20 characters and a minimum of 5 are set before the dialog is shown.
        dialog.setLimitText(20)
        dialog.setMinLimitText(5)
        dialog.setOnSaveBtnClickListener(object : EditProfileContentDialog.OnSaveBtnClickListener {
            override fun onSavBtnClick(content: String) { saved = content }
        })
        dialog.setOnCancelBtnClickListener(object : EditProfileContentDialog.OnCancelBtnClickListener {
            override fun onCancelBtnClick() { cancelled = true }
        })
        dialog.show()
        val input = dialog.findViewById<EditText>(R.id.etContent)
        val tip = dialog.findViewById<View>(R.id.tvCountTip)
        assertEquals("/20", dialog.findViewById<TextView>(R.id.tvLimit).text.toString())

        // The counter shows 3 for this input, so it counts trimmed text.
        input.setText("  abc   ")
        assertEquals("3", dialog.findViewById<TextView>(R.id.tvTextCount).text.toString())
        // Trimmed length 3 is below the minimum of 5, so Done shows the tip, saves nothing and
        // keeps the dialog open.
        dialog.findViewById<View>(R.id.btnDone).performClick()
        assertEquals(View.VISIBLE, tip.visibility)
        assertNull(saved)
        assertTrue(dialog.isShowing)

        // The input keeps only the first 20 characters, " A retired teacher w" (a leading space
        // and 19 more), and the tip hides again.
        input.setText(" A retired teacher who loves the sea")
        assertEquals(20, input.text.length)
        assertEquals(View.GONE, tip.visibility)
        dialog.findViewById<View>(R.id.btnDone).performClick()
        // The saved text is the 20 kept characters with the leading space trimmed.
        assertEquals("A retired teacher w", saved)
        assertFalse(dialog.isShowing)

        dialog.show()
        dialog.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(cancelled)
    }
}
