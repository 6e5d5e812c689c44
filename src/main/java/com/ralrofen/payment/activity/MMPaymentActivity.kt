/*
 * MMPaymentActivity drives a subscription purchase screen with a swipeable feature banner, a grid
 * of SKU offers, a member-count note, a half-price promo strip and a tappable Terms link. initView
 * sets up the window and static widgets, then increments a persisted open counter. The overridden
 * hooks from BasePaymentActivity supply the SKU id list, turn each SkuDetails into a
 * SkuShowTextBean appended to skuShowList, and render the list handed to initPayView. initPayView
 * then starts the payment-plan observer and loads the member count, switching the loading view to
 * content or to a retry screen.
 */
package com.ralrofen.payment.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Layer
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.SkuDetails
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ralrofen.common.KEY_OPEN_PAYMENT_COUNT
import com.ralrofen.common.data.entity.AppMemberEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.manager.AppMemberManager
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.MasonClickableSpan
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.PaymentBannerAdapter
import com.ralrofen.payment.adapter.PaymentItemMMAdapter
import com.ralrofen.payment.modle.PaymentBannerBean
import com.ralrofen.payment.modle.SkuShowTextBean
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.ralrofen.common.router.go

import it.sephiroth.android.library.tooltip.Tooltip

import java.text.DecimalFormat

import kotlin.math.roundToInt

class MMPaymentActivity : BasePaymentActivity() {

    /**
     * Assigned only in initPayView, so the item-click handler and anything else touching it must
     * run after that call.
     */
    private lateinit var mAdapter: PaymentItemMMAdapter


    internal val mLoadingView: DataLoadingView by bind(R.id.loadingView)
    private val rvPayment by bind<RecyclerView>(R.id.rvPayment)
    private val tvRenew by bind<TextView>(R.id.tvRenew)
    private val tvOffer by bind<TextView>(R.id.tvOffer)
    private val halfPriceLayer by bind<Layer>(R.id.halfPriceLayer)
    private val tvMemberCount by bind<TextView>(R.id.tvMemberCount)
    private val tvTitle by bind<TextView>(R.id.tvTitle)
    private val paymentScrollView by bind<ScrollView>(R.id.paymentScrollView)
    private val tvSubTip by bind<TextView>(R.id.tvSubTip)
    /**
     * Position in paymentBannerList whose bannerType matches the inherited bannerType; it stays 0
     * when nothing matches.
     */
    private var bannerIndex = 0
    /**
     * Parallel to bannerIcon, bannerTitle and bannerTypeList: initBanner reads the same index from
     * all four, so each array needs at least bannerIcon.size entries and the same order.
     */
    var bannerContent = intArrayOf()
    var bannerIcon = intArrayOf(
        R.drawable.icon_banner_message,
        R.drawable.icon_banner_fav,
        R.drawable.icon_upgrade_banner_match,
        R.drawable.icon_banner_payment_boost,
        R.drawable.icon_banner_search,
        R.drawable.icon_banner_video,
        R.drawable.icon_banner_rematch,
        R.drawable.icon_upgrade_banner_more,
    )
    var bannerTitle = intArrayOf(
        R.string.label_banner_title_message,
        R.string.label_banner_title_fave,
        R.string.label_banner_title_like,
        R.string.label_banner_title_boost,
        R.string.label_banner_title_search,
        R.string.label_banner_title_video,
        R.string.label_banner_title_rematch,
        R.string.label_banner_title_more
    )
    var bannerTypeList = arrayOf(
        "PAYMENT_BANNER_INDEX_MESSAGE",
        "PAYMENT_BANNER_INDEX_ADMIRERS",
        "PAYMENT_BANNER_INDEX_SPARK",
        "PAYMENT_BANNER_INDEX_BOOST",
        "PAYMENT_BANNER_INDEX_FILTER",
        "PAYMENT_BANNER_INDEX_VIDEO",
        "PAYMENT_BANNER_INDEX_REMATCH",
        "PAYMENT_BANNER_INDEX_MORE_FEATURE",
    )
    private var paymentBannerList = mutableListOf<PaymentBannerBean>()
    private val paymentBanner by bind<Banner<PaymentBannerBean, PaymentBannerAdapter>>(R.id.paymentBanner)
    /**
     * Holds the value just written to KEY_OPEN_PAYMENT_COUNT during initView.
     */
    private var openCount = 0

    override fun initView() {
        super.initView()
        // Lets the layout draw behind the transparent status bar while keeping system-bar insets
        // stable.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        // Must be filled before initBanner runs, because that method reads bannerContent by index.
        bannerContent = intArrayOf(
            R.string.label_banner_content_message,
            R.string.label_banner_content_fave,
            R.string.label_banner_content_like,
            R.string.label_banner_content_boost,
            R.string.label_banner_content_search,
            R.string.label_banner_content_video,
            R.string.label_banner_content_rematch,
            R.string.label_banner_content_more
        )
        initTitle()
        initBanner()
        initSubTip()
        initListener()
        // The stored count defaults to 0, so the first opening writes 1 and each later initView
        // adds one.
        openCount = SharedPreferenceUtil.get(KEY_OPEN_PAYMENT_COUNT, 0) + 1
        SharedPreferenceUtil.put(KEY_OPEN_PAYMENT_COUNT, openCount)
    }

    /**
     * Makes the Terms label inside tvSubTip's existing text clickable. The text must contain the
     * R.string.label_Terms string, otherwise indexOf yields -1 and setSpan rejects the range.
     */
    private fun initSubTip() {
        val content = tvSubTip.text.toString()
        val contentColor = color(R.color.text_theme)
        val contentSpan = SpannableString(content)


        val termsStr = string(R.string.label_Terms)

        var termsStart = content.indexOf(termsStr)

        // Tapping the span routes to the in-app web page screen with the agreement title and a URL
        // built from serviceAgreement_url.
        var termsSpan = MasonClickableSpan(contentColor, true) {
            go("/setting/web_page") {
                withString("web_title", getString(R.string.setting_title_agreement)).withString(
                    "web_url",
                    "https://www.site.example/${string(R.string.serviceAgreement_url)}"
                )
            }
        }

        contentSpan.setSpan(
            termsSpan,
            termsStart,
            termsStart + termsStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvSubTip.text = contentSpan
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tvSubTip.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds paymentBannerList from the parallel arrays, inserting personalised like, visitor or
     * message banners, then opens the carousel on the banner matching bannerType.
     */
    private fun initBanner() {
        val badgeEntity = BadgeManager.getInstance().badgeLiveData.value
        val size = bannerIcon.size
        for (index in 0 until size) {
            // Skipping the video entry when need_video_chat is false shifts every later banner one
            // position down in paymentBannerList.
            if (!boolean(R.bool.need_video_chat) && bannerTypeList[index] == "PAYMENT_BANNER_INDEX_VIDEO") {
                continue
            }
            val bannerBean = PaymentBannerBean()
            bannerBean.content = string(bannerContent[index])
            bannerBean.title = string(bannerTitle[index])
            bannerBean.icon = bannerIcon[index]
            bannerBean.bannerType = bannerTypeList[index]
            bannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_NORMAL
            // The fave entry is detected by comparing resolved titles, not by index.
            if (string(R.string.label_banner_title_fave) == bannerBean.title) {
                var isAddFavAll: Boolean? = null
                var isAddVisitorAll: Boolean? = null
                if ("PAYMENT_BANNER_INDEX_FAV_ITEM" == bannerType && userGender > 0) {
                    val favBannerBean = PaymentBannerBean()
                    favBannerBean.bannerType = "PAYMENT_BANNER_INDEX_FAV_ITEM"
                    favBannerBean.userGender = userGender
                    favBannerBean.userAvatar = userAvatar
                    favBannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_LIKE_ITEM
                    paymentBannerList.add(favBannerBean)
                    isAddFavAll = true
                } else {
                    // Elvis binds tighter than >=, so a missing badge counts as 0 likes; for
                    // example, likedMe of 5 or more adds the generic "all likes" banner.
                    if (badgeEntity?.likedMe ?: 0 >= 5) {
                        val favBannerBean = PaymentBannerBean()
                        favBannerBean.bannerType = "PAYMENT_BANNER_INDEX_FAV_ALL"
                        favBannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_LIKE
                        paymentBannerList.add(favBannerBean)
                        isAddFavAll = true
                    }
                }
                if ("PAYMENT_BANNER_INDEX_VISITOR_ITEM" == bannerType && userGender > 0) {
                    val visitorBannerBean = PaymentBannerBean()
                    visitorBannerBean.bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ITEM"
                    visitorBannerBean.userAvatar = userAvatar
                    visitorBannerBean.userGender = userGender
                    visitorBannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_ITEM_VISITOR
                    paymentBannerList.add(visitorBannerBean)
                    isAddVisitorAll = true
                } else {
                    // Any visitor at all (visitedMe above 0) is enough to add the "all visitors"
                    // banner.
                    if (badgeEntity?.visitedMe ?: 0 > 0) {
                        val visitorBannerBean = PaymentBannerBean()
                        visitorBannerBean.bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ALL"
                        visitorBannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_VISITOR
                        paymentBannerList.add(visitorBannerBean)
                        isAddVisitorAll = true
                    }
                }
                // The generic fave banner is only shown when not both special banners were added
                if (!(isAddFavAll == true && isAddVisitorAll == true)) {
                    paymentBannerList.add(bannerBean)
                }
            } else {
                // Only the message entry is upgraded to the new-message style, with the user's
                // avatar and gender, when the screen was opened for messages and userGender is
                // positive; otherwise it is added unchanged.
                if ("PAYMENT_BANNER_INDEX_MESSAGE" == bannerType && userGender > 0 && string(R.string.label_banner_title_message) == string(
                        bannerTitle[index]
                    )
                ) {
                    bannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_NEW_MESSAGE
                    bannerBean.userAvatar = userAvatar
                    bannerBean.userGender = userGender
                    paymentBannerList.add(bannerBean)
                } else {
                    paymentBannerList.add(bannerBean)
                }
            }
        }
        // Ties the banner to this activity's lifecycle before the adapter and indicator are
        // attached.
        paymentBanner.addBannerLifecycleObserver(this)
        paymentBanner.setAdapter(PaymentBannerAdapter(this, paymentBannerList))
        paymentBanner.setIndicator(CircleIndicator(this))

        // If several banners share bannerType, the last match wins.
        paymentBannerList.forEachIndexed { index, bean ->
            if (bean.bannerType == bannerType) {
                bannerIndex = index
            }
        }
        // The carousel is moved to bannerIndex + 1 without animation while the indicator is given
        // bannerIndex; for example, bannerIndex 2 selects item 3 and indicator dot 2. The guard
        // keeps the target below itemCount.
        if (bannerIndex + 1 < paymentBanner.itemCount) {
            paymentBanner.setCurrentItem(bannerIndex + 1, false)
            paymentBanner.indicator.onPageSelected(bannerIndex)
        }
    }


    /**
     * Returns SKU ids from a comma-separated string resource, picking the half-price list when
     * paymentActivity equals PAYMENT_ACTIVITY_HAS_HALF_PRICE. paymentPlan is not read.
     */
    override fun getSkus(paymentPlan: PaymentPlanEntity): MutableList<String> {
        var skuList= mutableListOf<String>()

        if (skuList.size == 0) {
            if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
                val string1 = getString(R.string.google_play_half_price_skus)
                // split does not trim, so the resource must list ids without spaces; "a,b" yields
                // [a, b].
                skuList = string1.split(",").toMutableList()
            } else {
                val string1 = getString(R.string.google_play_skus)
                skuList = string1.split(",").toMutableList()
            }
        }

        return skuList
    }

    override fun getLoadingView(): DataLoadingView {
        return mLoadingView
    }

    /**
     * Shows the SKU grid, then starts the promo observer and the member-count load.
     */
    override fun initPayView(dataList: MutableList<SkuShowTextBean>) {
        rvPayment.apply {
            mAdapter = PaymentItemMMAdapter(R.layout.item_payment_mm, dataList)
            // A tap clears every selection, marks only the tapped item, redraws the whole list and
            // immediately starts the Google Play purchase for that position.
            mAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
                dataList.forEach {
                    it.select = false
                }
                dataList[position].select = true
                mAdapter.notifyDataSetChanged()
                currentSelectItem = position
                toBuyGooglePlay(currentSelectItem)
            })
            adapter = mAdapter
            addItemDecoration(
                GridLayoutDivider.Builder()
                    .setDividerThickness(10.dp2Px())
                    .setSideDividerThickness(10.dp2Px())
                    .drawLREdgesDivider(true)
                    .drawBottomEdgeDivider(true)
                    .build()
            )
        }

        // Runs after the adapter is set, so the promo strip and member count fill in around an
        // already visible grid.
        initPaymentPlan(dataList)

        getAppMemberCount()
    }

    /**
     * Uses the cached member info when present; otherwise it requests it, and on failure shows the
     * error view whose retry calls initBasePayment.
     */
    private fun getAppMemberCount() {
        val appMemberEntity = AppMemberManager.getInstance().appMemberLiveData.value
        if (appMemberEntity != null) {
            showPaymentContent(appMemberEntity)
        } else {
            AppMemberManager.getInstance().requestAppMemberInfo(this, {
                showPaymentContent(it)
            }, {
                mLoadingView.showErrorView()
                mLoadingView.setErrorClickListener {
                    initBasePayment()
                }
            })
        }
    }

    private fun showPaymentContent(appMemberEntity: AppMemberEntity) {
        // Groups thousands, so a count of 1234567 prints as 1,234,567 with the default locale's
        // separator.
        val df = DecimalFormat("#,###")
        tvMemberCount.text = String.format(
            string(R.string.payment_note_with_count),
            df.format(appMemberEntity.memberCount.toInt()),
            appMemberEntity.foundYears
        )
        // The content view is revealed only here, after the member count is filled in.
        mLoadingView.showContentView()
    }

    /**
     * Wires the back arrow and the question icon that shows the half-price explanation tooltip.
     */
    private fun initListener() {
        findViewById<View>(R.id.ivBack).apply {
            click {
                onBackPressed()
            }
        }

        findViewById<View>(R.id.ivQuestion).apply {
            click {
                val value =
                    String.format(string(R.string.label_half_price_notice_three), string(R.string.app_name))
                // Tooltip id 101 anchors below the icon, closes on any touch or after 100000 ms,
                // and joins three notice strings with HTML line breaks.
                Tooltip.make(
                    this@MMPaymentActivity,
                    Tooltip.Builder(101)
                        .anchor(it, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 100000)
                        .maxWidth(300.dp2Px())
                        .text(
                            string(R.string.label_half_price_notice_one) + "<br />"
                                + string(R.string.label_half_price_notice_two) + "<br />"
                                + value
                        )
                        .withArrow(true)
                        .withOverlay(false)
                        .withStyleId(R.style.ToolTipLayoutDefaultStyle_Default)
                        .build()
                ).show()

            }
        }
    }

    /**
     * Software layer rendering is set on the title before its alpha is driven by scroll.
     */
    private fun initTitle() {
        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Fade the title out over the first 70dp of scrolling
        paymentScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val height = 70.dp2Px()
            // Linear fade: with a 70dp height of, say, 210px, scrollY 105 gives alpha 0.5, and
            // anything at or past 210 gives 0.
            val alpha = if (scrollY < height) (1.0F * (height - scrollY) / height) else 0F
            tvTitle.alpha = alpha
        }
    }

    /**
     * Converts one SkuDetails into a display bean. index selects the month count from moth, so
     * SKUs must arrive in the order 12, 6, 3, 1, and an index at or past moth.size is ignored.
     */
    override fun onAddSku(details: SkuDetails, index: Int) {
        if (index >= moth.size) {
            return
        }
        var bean = SkuShowTextBean()
        val price = details.price
        // Billing prices are in micros, so 9990000 becomes 9.99.
        val priceAmount = details.priceAmountMicros / 1000000f
        val paySumPrice = String.format(
            getString(R.string.payment_item_unit_sum_price),
            details.priceCurrencyCode + findUnit(price),
            priceAmount
        )
        bean.sku = details.sku
        bean.sub = details.type.equals(ITEM_TYPE_SUBS, true)
        bean.payTime = String.format(getString(R.string.payment_item), moth[index])
        bean.month = moth[index]
        // Per-month price rounded to two decimals; for example, 59.99 over 12 months gives 4.999,
        // which becomes 5.0.
        val itemPriceMonth = (priceAmount / moth[index] * 100F).roundToInt() / 100.0
        bean.payMoPrice = String.format(
            getString(R.string.payment_item_mo),
            findUnit(price),
            itemPriceMonth
        )
        // Percentage saved against paying the inherited minPrice every month; with minPrice 9.99
        // and 59.99 for 12 months, (119.88 - 59.99) / 119.88 * 100 is about 49.96.
        val itemPriceSave = ((minPrice * moth[index]) - priceAmount) / (minPrice * moth[index]) * 100F
        val paySave = if (boolean(R.bool.free_wording_remove)) {
            ""
        } else {
            String.format(getString(R.string.payment_item_save), itemPriceSave, "%")
        }
        bean.paySave = paySave
        // Introductory fields are filled, and activity is set, only when the SKU has a positive
        // introductory price.
        if (details.introductoryPriceAmountMicros > 0L) {
            val introductoryAmount = details.introductoryPriceAmountMicros / 1000000f
            bean.sumIntroductoryPrice = introductoryAmount
            val introductoryPrice: String = details.introductoryPrice
            bean.introductoryPrice = introductoryPrice
            bean.introductorySumPrice = String.format(
                getString(R.string.payment_item_unit_sum_price),
                details.priceCurrencyCode + findUnit(introductoryPrice),
                introductoryAmount
            )
            bean.activity = true
        }
        bean.paySumPrice = paySumPrice
        bean.price = priceAmount
        bean.unit = findUnit(price)
        // Six- and twelve-month plans get badge text; the others leave topTip unset.
        if (bean.month == 6) {
            bean.topTip = getString(R.string.label_most_popular)
        } else if (bean.month == 12) {
            bean.topTip = getString(R.string.label_best_value)
        }
        // Appends to the inherited skuShowList, so call order sets display order.
        skuShowList.add(bean)
    }

    /**
     * Kept in the same order as moth, one label per month count.
     */
    override val paymentType = arrayOf("12_Months", "6_Months", "3_Months", "1_Month")

    /**
     * Index i here is the month count for the i-th SKU passed to onAddSku.
     */
    override var moth = intArrayOf(12, 6, 3, 1)

    /**
     * Picks the regular total price of the last item that has an introductory price, for use in
     * the renew notice.
     */
    private fun initPaymentPlan(dataList: MutableList<SkuShowTextBean>) {
        var paySumPrice: String? = ""
        dataList.forEach {
            if (it.sumIntroductoryPrice > 0) {
                paySumPrice = it.paySumPrice
            }
        }

        // Bound to this activity's lifecycle, so the strip is re-evaluated on every plan change
        // while the screen is active.
        PaymentPlanManager.getInstance().paymentPlanLiveData.observe(
            this
        ) {
            if (PaymentPlanManager.getInstance().isHalfPricePromoing) {
                halfPriceLayer.visible()
                tvRenew.text =
                    String.format(string(R.string.label_renew_tip), paySumPrice)
                tvOffer.text =
                    String.format(string(R.string.label_offer_ends_in), DateUtils.secToTime(it.promo.remainingTime))
            } else {
                halfPriceLayer.gone()
            }

        }


    }


}
