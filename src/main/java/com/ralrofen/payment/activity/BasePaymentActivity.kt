/*
 * Runs the purchase screen in a fixed order: initView reads the extras and builds the billing
 * client, initBasePayment loads the plan, and queryProducts connects to billing if needed and
 * fetches the subscription details, which are then turned into rows. skuShowList is cleared before
 * the onAddSku calls and passed to initPayView after them, so any rows added there are what the
 * screen shows and what toBuyGooglePlay indexes. Purchases come back through onPurchasesUpdated,
 * are verified with the server using planId and promoId, and then end the screen.
 */
package com.ralrofen.payment.activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompPayment
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean
import org.greenrobot.eventbus.EventBus

/**
 * The paywalls' shared flow: reads the CompPayment.Payment extras, loads the payment plan, asks
 * billing for the products of [getSkus], builds the plan rows through [onAddSku] (in getSkus
 * order) and [initPayView], and buys through [toBuyGooglePlay]. A purchase billing reports as
 * bought is verified by the server; then the user is refreshed and PaySuccessEvent posted.
 */
abstract class BasePaymentActivity : BaseActivity(), PurchasesUpdatedListener {

    companion object {
        const val ITEM_TYPE_SUBS = BillingClient.SkuType.SUBS
    }

    /** Name of each plan, by the same index as [moth]. */
    open val paymentType = arrayOf("6_Months", "3_Months", "1_Month")

    /** Months of each plan, in the order of [getSkus]. */
    open var moth = intArrayOf(6, 3, 1)

    var currentSelectItem = 0
    var paymentActivity: String? = null
    var bannerType: String? = null
    var userGender = 0
    var userAvatar: String? = null
    /**
     * Empty until the plan loads; sent with each purchase verification.
     */
    var planId = ""
    var promoId = 0

    /** Per-month price of the shortest plan, the reference for the savings shown. */
    var minPrice = 0f
    val skuShowList = mutableListOf<SkuShowTextBean>()
    /**
     * The found products in getSkus order, with missing ones dropped, so its indices can differ
     * from getSkus positions; lookups into it therefore go by sku.
     */
    private val skuDetailsList = mutableListOf<SkuDetails>()
    /**
     * Built in initView and ended in onDestroy; while it is null, product queries return without
     * doing anything.
     */
    private var billingClient: BillingClient? = null

    override fun getLayoutId(): Int = R.layout.activity_mm_payment

    /**
     * Product ids in display order; a product's position here indexes moth and is the index passed
     * to onAddSku.
     */
    abstract fun getSkus(paymentPlan: PaymentPlanEntity): List<String>
    abstract fun getLoadingView(): DataLoadingView
    /**
     * Called once for each product billing returned, with its getSkus position, so the indices can
     * skip products that were not found.
     */
    abstract fun onAddSku(details: SkuDetails, index: Int)
    abstract fun initPayView(dataList: MutableList<SkuShowTextBean>)

    override fun initView() {
        intent.run {
            paymentActivity = getStringExtra(CompPayment.Payment.PAYMENT_ACTIVITY)
            bannerType = getStringExtra(CompPayment.Payment.PAYMENT_BANNER_TYPE)
            userGender = getIntExtra(CompPayment.Payment.PAYMENT_BANNER_USER_GENDER, 0)
            userAvatar = getStringExtra(CompPayment.Payment.PAYMENT_BANNER_USER_AVATAR)
        }
        // The client must exist before initBasePayment, whose plan callback queries products
        // through it. The billing library will not build a client without enablePendingPurchases.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        initBasePayment()
    }

    /**
     * Also the retry action of the error view, so it may run many times; each run shows loading
     * and requests the plan again.
     */
    fun initBasePayment() {
        getLoadingView().showLoading()
        PaymentPlanManager.getInstance().requestPaymentPlan(this, { plan ->
            planId = plan.plan.android.planId
            // Without a style from the caller, the half-price plans show while that promotion runs.
            if (intent.getStringExtra(CompPayment.Payment.PAYMENT_ACTIVITY) == null) {
                paymentActivity = if (PaymentPlanManager.getInstance().isHalfPricePromoing)
                    CompPayment.Payment.PAYMENT_ACTIVITY_HAS_HALF_PRICE else CompPayment.Payment.PAYMENT_ACTIVITY_NORMAL
            }
            queryProducts(getSkus(plan))
        }, { showLoadError() })
    }

    private fun showLoadError() {
        getLoadingView().showErrorView()
        // A tap restarts from the plan request, not only from the billing query.
        getLoadingView().setErrorClickListener { initBasePayment() }
    }

    private fun queryProducts(skus: List<String>) {
        val client = billingClient ?: return
        // A ready client is reused; otherwise it connects first and queries only on an OK setup. A
        // dropped connection is not handled here, but the next call finds isReady false and
        // connects again.
        if (client.isReady) {
            queryProducts(client, skus)
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) queryProducts(client, skus)
                else if (!isFinishing) showLoadError()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun queryProducts(client: BillingClient, skus: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(ITEM_TYPE_SUBS).build()
        // Billing may answer after the activity has started closing; such an answer is ignored.
        client.querySkuDetailsAsync(params) { result, list ->
            if (isFinishing || isDestroyed) return@querySkuDetailsAsync
            // Each product keeps its position in getSkus, which indexes moth and the texts.
            val found = skus.map { sku -> list?.firstOrNull { it.sku == sku } }
            // A partial answer is accepted; only a failed query, or one that found none of the
            // products, shows the error.
            if (result.responseCode != BillingClient.BillingResponseCode.OK || found.all { it == null }) {
                showLoadError()
                return@querySkuDetailsAsync
            }
            skuDetailsList.clear()
            skuDetailsList.addAll(found.filterNotNull())
            // Among found products that have a months entry, the one with the fewest months sets
            // the per-month reference. A 1-month plan at 9,990,000 micros gives 9.99; if only the
            // 6-month plan at 59,990,000 is found, the result is 59.99 / 6 ≈ 10.0. No match gives
            // 0.
            minPrice = found.withIndex().filter { it.value != null && it.index < moth.size }
                .minByOrNull { moth[it.index] }
                ?.let { it.value!!.priceAmountMicros / 1000000f / moth[it.index] } ?: 0f
            skuShowList.clear()
            found.forEachIndexed { index, details -> details?.let { onAddSku(it, index) } }
            initPayView(skuShowList)
        }
    }

    /** The currency symbol of a formatted price, e.g. "$" of "$59.99". */
    fun findUnit(price: String): String =
        price.filterNot { it.isDigit() || it == '.' || it == ',' || it.isWhitespace() }

    /**
     * index is a row of skuShowList, and that row's sku picks the details; an unknown row or
     * product does nothing. The outcome arrives in onPurchasesUpdated.
     */
    fun toBuyGooglePlay(index: Int) {
        val sku = skuShowList.getOrNull(index)?.sku ?: return
        val details = skuDetailsList.firstOrNull { it.sku == sku } ?: return
        billingClient?.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // A cancel needs no word; another failure says why the purchase did not start.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                ToastUtils.textToast(billingResult.debugMessage)
            }
            return
        }
        // Only PURCHASED entries are verified, one request each, so pending purchases are left
        // alone here.
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach { verifyPurchase(it) }
    }

    private fun verifyPurchase(purchase: Purchase) {
        ApiService.api.verifyPurchase(packageName, purchase.skus.first(), purchase.purchaseToken, planId, promoId.toString())
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                // If the server rejects the purchase, the screen stays open and shows a message.
                if (it.result) refreshUserAfterPay() else ToastUtils.textToast(getString(R.string.payment_verify_failed))
            }))
    }

    private fun refreshUserAfterPay() {
        // Without a logged-in user nothing more happens: no event is posted and the screen stays
        // open.
        val userId = UserManager.instance.user?.userId ?: return
        ApiService.api.getProfileInfo(userId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                UserManager.instance.user = it
                EventBus.getDefault().post(PaySuccessEvent())
                finish()
            }, {
                EventBus.getDefault().post(PaySuccessEvent())
                finish()
            }))
    }

    override fun onDestroy() {
        billingClient?.endConnection()
        super.onDestroy()
    }
}
