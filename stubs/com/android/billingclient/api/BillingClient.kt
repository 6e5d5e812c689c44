// Stand-in for Google Play Billing (com.android.billingclient:billing 4.x), which needs the Play
// Store service and cannot run here. It carries only the calls the payment base class makes.
// Products are listed from the data file assets/billing_products.json that ships with the app.
// Every purchase is answered unpaid (user cancelled, or item unavailable for an unknown product);
// only test code may replace `purchaseHandler` to answer with a purchased Purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray

class BillingClient private constructor(
    private val context: Context,
    private val listener: PurchasesUpdatedListener?
) {
    object SkuType {
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(context.applicationContext, listener)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /** Reads the product list (a JSON array of product details); the default is the shipped data file. */
        @JvmStatic
        var productSource: (Context) -> String = { ctx ->
            ctx.assets.open("billing_products.json").bufferedReader().use { it.readText() }
        }

        /** Answers a purchase of [SkuDetails]; the default never pays. */
        @JvmStatic
        var purchaseHandler: (Activity, SkuDetails) -> Pair<BillingResult, List<Purchase>?> = { _, _ ->
            BillingResult(BillingResponseCode.USER_CANCELED, "No Play Store account on this device") to null
        }
    }

    private val main = Handler(Looper.getMainLooper())
    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        main.post { stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    private fun products(): List<SkuDetails> {
        val array = JSONArray(productSource(context))
        return (0 until array.length()).map { SkuDetails(array.getJSONObject(it).toString()) }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, responseListener: SkuDetailsResponseListener) {
        if (!isReady) {
            main.post { responseListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null) }
            return
        }
        val found = products().filter { it.type == params.skuType && it.sku in params.skusList }.toMutableList()
        main.post { responseListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), found) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        val details = params.skuDetails
        val answer = if (products().none { it.sku == details.sku }) {
            BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase") to null
        } else {
            purchaseHandler(activity, details)
        }
        main.post { listener?.onPurchasesUpdated(answer.first, answer.second?.toMutableList()) }
        return BillingResult(BillingResponseCode.OK)
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class SkuDetails(val originalJson: String) {
    private val json = org.json.JSONObject(originalJson)
    val sku: String get() = json.getString("productId")
    val type: String get() = json.getString("type")
    val price: String get() = json.getString("price")
    val priceAmountMicros: Long get() = json.getLong("price_amount_micros")
    val priceCurrencyCode: String get() = json.getString("price_currency_code")
    val introductoryPrice: String get() = json.optString("introductoryPrice")
    val introductoryPriceAmountMicros: Long get() = json.optLong("introductoryPriceAmountMicros")
}

class Purchase(val originalJson: String, val signature: String) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    private val json = org.json.JSONObject(originalJson)
    val purchaseToken: String get() = json.optString("purchaseToken")
    val skus: ArrayList<String> get() = arrayListOf(json.optString("productId"))

    /** Play stores 0 for purchased and 4 for pending in the JSON. */
    val purchaseState: Int
        get() = when (json.optInt("purchaseState", 0)) {
            0 -> PurchaseState.PURCHASED
            4 -> PurchaseState.PENDING
            else -> PurchaseState.UNSPECIFIED_STATE
        }
}

class SkuDetailsParams private constructor(val skuType: String, val skusList: List<String>) {
    class Builder internal constructor() {
        private var type = BillingClient.SkuType.SUBS
        private var skus: List<String> = emptyList()
        fun setSkusList(skus: List<String>) = apply { this.skus = ArrayList(skus) }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(type, skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var details: SkuDetails? = null
        fun setSkuDetails(details: SkuDetails) = apply { this.details = details }
        fun build() = BillingFlowParams(details!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}
