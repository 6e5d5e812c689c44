/*
 * Handles the registration step where the user picks living-with options. Tapping the text field
 * opens a bottom selection dialog over the `typeDisability` options. A non-zero result is stored,
 * enables Next, and is shown as a comma-joined label. Next posts the pair ("user[disability]",
 * selected key) and then this fragment's class name to the shared view model. Both posts are
 * skipped if the view model is null.
 */
package com.ralrofen.sign.fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.dialog.BottomSelectedDialog
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.sign.R

class RegisterLivingWithFragment : BaseRegisterFragment() {

    private val tvLivingWith by bind<TextView>(R.id.tv_living_with)
    private val next by bind<Button>(R.id.next)
    private var selectedLivingWith = 0

    override fun getLayoutResId() = R.layout.frg_register_living_with

    override fun initView(root: View) {
        tvLivingWith.click {
            BottomSelectedDialog(
                requireContext(), TypeConfig.getInstance().typeDisability,
                selectedLivingWith,
                false,
                TypeConfig.getInstance().typeDisability.data.size,
                getString(R.string.bottom_selected_muti),
                string(R.string.label_living_with),
                {},
                {
                    // A result of 0 is ignored, so the previous selection, label and button state
                    // are kept.
                    if (it != 0) {
                        selectedLivingWith = it
                        next.isEnabled = true

                        // The selected key is turned into its list of option strings, which
                        // `getMultiData` joins into the label.
                        val multiData =
                            TypeConfig.getInstance().typeDisability.getValueListByKey(selectedLivingWith)
                        tvLivingWith.text = getMultiData(multiData)
                    }
                }, true
            ).show()
        }
        // Next starts disabled and is enabled only by a non-zero dialog result.
        next.isEnabled = false
        next.click {
            registerParamViewMode?.apply {
                // The parameter is posted before `registerNext`, so observers of the parameter run
                // before those that advance the flow.
                registerParam.value = Pair("user[disability]", selectedLivingWith.toString())
            }
            registerParamViewMode?.apply {
                registerNext.value = this@RegisterLivingWithFragment.javaClass.name
            }
        }
    }

    /**
     * Joins the values into one comma separated string.
     */
    private fun getMultiData(dataList: List<String>): String {
        // Each value gets a trailing ", ", and the last two characters are cut off: ["A", "B"]
        // builds "A, B, " and returns "A, B". An empty list returns an empty string.
        var result = ""
        for (data in dataList) {
            result += "$data, "
        }
        if (result.isNotEmpty()) {
            result = result.substring(0, result.length - 2)
        }
        return result
    }

}
