/*
 * Collects one free-text profile answer (a headline, an "about me" text or an "about my match"
 * text), chosen by an int argument. initView reads that type and sets the length limits, title and
 * hint. A text watcher keeps the trimmed text in inputText, updates the red-or-plain counter and
 * enables Next once the minimum length is reached. Next publishes a field key and the text to the
 * activity-scoped view model's aboutInfo. A layout listener watches the visible window height to
 * scroll the form up when the keyboard appears, and onResume logs a per-type open event and shows
 * the keyboard.
 */
package com.ralrofen.user.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels

import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.showSoftInput
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.viewmodel.CompleteInfoViewModel

class CompleteAboutInfoFragment : BaseFragment() {

    companion object {

        const val TYPE_KEY = "type"
        const val TYPE_HEADLINE = 0
        const val TYPE_ABOUT_ME = 1
        const val TYPE_ABOUT_MATCH = 2

        /**
         * Stores the type in the fragment arguments, so initView can read it back even when the
         * system recreates the fragment.
         */
        fun newInstance(type: Int): CompleteAboutInfoFragment {
            val fragment = CompleteAboutInfoFragment()

            val bundle = Bundle()
            bundle.putInt(TYPE_KEY, type)

            fragment.arguments = bundle

            return fragment
        }

    }


    private val tvTitle by bind<TextView>(R.id.tv_title)
    private val input by bind<EditText>(R.id.input)
    private val inputCount by bind<TextView>(R.id.input_count)
    private val next by bind<Button>(R.id.next)
    private val mainLyt by bind<NestedScrollView>(R.id.main_lyt)

    private var type: Int = 0
    /**
     * Scoped to the host activity, so the activity and any sibling fragments share this instance
     * and can observe aboutInfo.
     */
    private val completeInfoViewModel by activityViewModels<CompleteInfoViewModel>()

    override fun getLayoutResId(): Int = R.layout.fragment_complete_about


    override fun initView(root: View) {
        // A missing argument yields 0, which is TYPE_HEADLINE; a value matching no branch leaves
        // both limits at 0 and the title and hint as the layout defines them.
        type = arguments?.getInt(TYPE_KEY) ?: 0

        when (type) {
            TYPE_HEADLINE -> {
                minNum = int(R.integer.headline_min_limit)
                maxNum = int(R.integer.headline_max_limit)

                tvTitle.text = string(R.string.label_HEADLINE)

                input.hint = string(R.string.tips_complete_profile_headline)
            }
            TYPE_ABOUT_ME -> {
                minNum = int(R.integer.about_me_min_limit)
                maxNum = int(R.integer.about_me_max_limit)

                tvTitle.text = string(R.string.label_about_me)

                input.hint = string(R.string.tips_complete_profile_about_me)
            }
            TYPE_ABOUT_MATCH -> {
                minNum = int(R.integer.about_match_min_limit)
                maxNum = int(R.integer.about_match_max_limit)

                tvTitle.text = string(R.string.About_my_match)

                input.hint = string(R.string.tips_complete_profile_match)
            }
        }

        inputCount.text = getCountText(0, maxNum, minNum)
        // The filter caps the raw length, whitespace included, while the counter and checkEnable
        // use the trimmed length, so leading or trailing spaces still use up capacity.
        input.filters = arrayOf(InputFilter.LengthFilter(maxNum))
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming makes whitespace-only input count as 0 characters.
                inputText = s.toString().trim()
                inputCount.text = getCountText(inputText.length, maxNum, minNum)
                checkEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        next.click {
            hiddenInputMethod(this)
            when (type) {
                TYPE_HEADLINE -> {
                    // The first element of the pair names the profile field for this type, and the
                    // second carries the trimmed text to whoever observes aboutInfo.
                    completeInfoViewModel.aboutInfo.value = Pair("user[headline]", inputText)
                }
                TYPE_ABOUT_ME -> {
                    completeInfoViewModel.aboutInfo.value = Pair("user[about]", inputText)
                }
                TYPE_ABOUT_MATCH -> {
                    completeInfoViewModel.aboutInfo.value = Pair("user[matchAbout]", inputText)
                }
            }
        }

        // Tapping the scroll area outside the input dismisses the keyboard.
        mainLyt.click {
            hiddenInputMethod(this)
        }


        // Both are captured by the listener below: height holds the tallest visible frame seen so
        // far, and isSet stops repeated scrolling while the frame stays shrunk.
        var height = 0
        var isSet = false

        // Scrolls to the bottom once when the visible frame shrinks (soft keyboard shown)
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener{

            override fun onGlobalLayout() {
                val r = Rect()
                val activity = activity ?: return
                activity.window?.decorView?.getWindowVisibleDisplayFrame(r)
                val visibleHeight = r.bottom - r.top
                if (visibleHeight > height) {
                    height = visibleHeight
                }

                // Example: the frame is 1920 tall with no keyboard and drops to 1100 when it
                // opens, so the view scrolls once; later layouts at 1100 do nothing, and a return
                // to 1920 clears isSet for the next time.
                if (visibleHeight < height && !isSet) {
                    // Scrolling to the child's full height brings the bottom of the form,
                    // including Next, into view above the keyboard.
                    mainLyt.scrollTo(0, mainLyt.getChildAt(0).height)
                    isSet = true
                } else if (visibleHeight == height) {
                    isSet = false
                }
            }
        }


        mainLyt.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Kept so that onDestroyView can detach the same listener object.
        layoutListener = listener
    }

    override fun onDestroyView() {
        // The attached view's listener sits on the window's observer; it goes with the view.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        when (type) {
            CompleteAboutInfoFragment.TYPE_HEADLINE -> {
                AnalysisHelper.logEvent("Register_Information_Headline_Page_Open")
            }
            CompleteAboutInfoFragment.TYPE_ABOUT_ME -> {
                AnalysisHelper.logEvent("Register_Information_About_Me_Page_Open")
            }
            CompleteAboutInfoFragment.TYPE_ABOUT_MATCH -> {
                AnalysisHelper.logEvent("Register_Information_About_My_Match_Page_Open")
            }
        }


        // Runs on every resume, so the keyboard reopens after returning from another screen.
        showSoftInput(this, input)
    }


    private var inputText = ""
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var maxNum = 0
    private var minNum = 0

    /**
     * Example: with min 10 and max 150, 4 characters give "4/150" with the 4 in red, while 10
     * characters give a plain "10/150".
     */
    private fun getCountText(num: Int, maxNum: Int, minNum: Int): Spanned {
        var spannedString: Spanned = SpannableString(num.toString() + "/" + maxNum)

        val color = color(R.color.warn_red_color)

        if (num < minNum) {
            spannedString = Html.fromHtml("<font color=\"$color\">$num</font>/$maxNum")
        }

        return spannedString
    }

    private fun checkEnable() {
        // Next is enabled only once the trimmed length reaches minNum; the state is first set here
        // after the first text change.
        if (inputText.length < minNum) {
            next.isEnabled = false
        } else {
            next.isEnabled = true
        }
    }

}
