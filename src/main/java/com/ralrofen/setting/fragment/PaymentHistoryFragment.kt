/*
 * Shows payment records in a RecyclerView, with a footer of explanatory text, and switches a
 * DataLoadingView between loading, empty, content and error states. initView connects the adapter
 * to dataList, builds the footer and starts the request. A tap on the error view repeats the
 * request. The footer bolds the app name inside quotes on its top line and makes the start of
 * another line a link that opens a help page in a browser.
 */
package com.ralrofen.setting.fragment

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AppUtils
import com.ralrofen.common.data.entity.PaymentHistoryEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.setting.R
import com.ralrofen.setting.adapter.PaymentHistoryAdapter

/**
 * @Description  付款记录
 */
class PaymentHistoryFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.frg_setting_payment_history

    private val rv_list by bind<RecyclerView>(R.id.rv_list)
    private val dataLoading by bind<DataLoadingView>(R.id.dataLoading)

    /**
     * The same list is handed to the adapter in initView; getPaymentHistory appends to it and then
     * calls notifyDataSetChanged so the rows refresh.
     */
    private var dataList: MutableList<PaymentHistoryEntity> = mutableListOf()
    private lateinit var mAdapter: PaymentHistoryAdapter

    override fun initView(root: View) {
        mAdapter = PaymentHistoryAdapter(R.layout.item_history_payment, dataList)
        rv_list.layoutManager = LinearLayoutManager(this.activity)
        rv_list.adapter = mAdapter
        initFootView()
        // Retrying from the error view runs the whole request again, including the loading state.
        dataLoading.setErrorClickListener { getPaymentHistory() }
        getPaymentHistory()
    }

    private fun getPaymentHistory() {
        // The loading state is shown before each request, so a retry hides the previous error or
        // empty view until the response arrives.
        dataLoading.showLoading()
        // The first lambda handles a successful response and the second handles a failure; an
        // empty paymentList counts as success but shows the empty view.
        ApiService.getApi().getPaymentHistoryList().compose(RxUtil.ioMain()).subscribe(
            HttpResultSubscriber(this, {
                if (it.paymentList.isEmpty()) {
                    dataLoading.showEmptyView()
                } else {
                    dataList.add(it.paymentList[0])
                    mAdapter.notifyDataSetChanged()
                    dataLoading.showContentView()
                }
            }, {
                dataLoading.showErrorView()
            })
        )
    }

    /**
     * Opens the help page with an ACTION_VIEW intent; activity is null-checked, so a tap while the
     * fragment is detached does nothing.
     */
    private val helpClickableSpan: ClickableSpan = object : ClickableSpan() {
        //处理点击事件
        override fun onClick(widget: View) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://support.google.com/googleplay/answer/2476088?referrer=-1456430140&hl=en")
            activity?.startActivity(intent)
        }

        //设置样式
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = color(R.color.color_555555)
        }
    }

    private fun initFootView() {
        // The footer is inflated without a parent because the adapter attaches it through
        // addFooterView at the end of this method.
        val footView = LayoutInflater.from(activity).inflate(R.layout.payment_history_footer, null)
        val contentView = footView.findViewById<TextView>(R.id.payment_detail_info_content)
        contentView.text = String.format(string(R.string.payment_detail_info_view), string(R.string.app_name))

        val clickView = footView.findViewById<TextView>(R.id.payment_detail_info_click)

        //第一行
        val topView = footView.findViewById<TextView>(R.id.payment_detail_info_top)
        val topContent = getString(R.string.payment_detail_info_top)
        val appName = AppUtils.getAppName()
        val topStr = "$topContent \"$appName\""
        val topSpanText = SpannableString(topStr)
        // The bold span skips the space and the opening quote. For example, topContent "Paid by"
        // (length 7) gives Paid by "App"; the name starts at index 9 = 7 + 2, so indices 9 to 12
        // are bolded for a name of length 3.
        val beforeLength = topContent.length + 2
        topSpanText.setSpan(StyleSpan(Typeface.BOLD), beforeLength, beforeLength + appName.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        topView.text = topSpanText


        //第三行
        val clickStr = getString(R.string.payment_detail_info_click)
        val spanText = SpannableString(clickStr)
        // The clickable span covers only the first eight characters of the string.
        spanText.setSpan(helpClickableSpan, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        clickView.text = spanText
        //开始响应点击事件
        clickView.movementMethod = LinkMovementMethod.getInstance()

        // mAdapter must already exist here, which is why initView calls this only after creating
        // the adapter.
        mAdapter.addFooterView(footView)
    }
}
