/*
 * Drives a promotional subscription screen: it picks store SKU codes from the current payment
 * plan, turns each SkuDetails passed to onAddSku into a display row with a per-month or per-day
 * price, and lets the user select one row and buy it. initView builds a feature banner carousel
 * from parallel icon, title, content and type arrays, adding extra like and visitor cards based on
 * badge counts and the inherited bannerType, userGender and userAvatar. initPayView wires the
 * selectable grid, then watches the payment plan to show a countdown or close the screen, and
 * loads the member count that swaps the loading view for the content. The selected row index is
 * kept in the inherited currentSelectItem, which onAddSku presets, item clicks change and the
 * continue button reads.
 */
package com.ralrofen.payment.activity

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.ralrofen.common.data.entity.AppMemberEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.manager.AppMemberManager
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.router.go
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.MasonClickableSpan
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.PaymentBannerAdapter
import com.ralrofen.payment.adapter.SaveBigItemAdapter
import com.ralrofen.payment.modle.PaymentBannerBean
import com.ralrofen.payment.modle.SkuShowTextBean
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.text.DecimalFormat
import kotlin.math.roundToInt

class BigSavePaymentActivity : BasePaymentActivity() {
    internal val mLoadingView by bind<DataLoadingView>(R.id.loadingView)
    private val rvPayment by bind<RecyclerView>(R.id.rvPayment)
    private val paymentBanner by bind<Banner<PaymentBannerBean, PaymentBannerAdapter>>(R.id.paymentBanner)
    private val tvMemberCount by bind<TextView>(R.id.tvMemberCount)
    private val tvSubTip by bind<TextView>(R.id.tvSubTip)
    private val tvTitle by bind<TextView>(R.id.tvTitle)
    private val paymentScrollView by bind<ScrollView>(R.id.paymentScrollView)
    private val tvOffer by bind<TextView>(R.id.tvOffer)

    private lateinit var mAdapter: SaveBigItemAdapter

    /**
     * Filled only by initBanner and handed to the banner adapter as the same list instance, so its
     * order is the carousel order.
     */
    private val paymentBannerList = mutableListOf<PaymentBannerBean>()
    /**
     * Read in onAddSku with the same index as moth, so the two must be ordered alike.
     */
    private val saveTips = arrayOf("+2 Months free", "+1 Month free", "+10 Days free")

    /**
     * Stays 0 when no banner's type matches bannerType; otherwise it holds the last matching
     * position.
     */
    private var bannerIndex: Int = 0

    /**
     * bannerIcon, bannerTitle, bannerContent and bannerTypeList are parallel: initBanner loops
     * over bannerIcon's indices and reads the same index from the others, so all must keep the
     * same length and order.
     */
    private val bannerIcon = intArrayOf(
        R.drawable.icon_banner_message,
        R.drawable.icon_banner_fav,
        R.drawable.icon_upgrade_banner_match,
        R.drawable.icon_banner_payment_boost,
        R.drawable.icon_banner_search,
        R.drawable.icon_banner_video,
        R.drawable.icon_banner_rematch,
        R.drawable.icon_upgrade_banner_more
    )

    private val bannerTitle = intArrayOf(
        R.string.label_banner_title_message,
        R.string.label_banner_title_fave,
        R.string.label_banner_title_like,
        R.string.label_banner_title_boost,
        R.string.label_banner_title_search,
        R.string.label_banner_title_video,
        R.string.label_banner_title_rematch,
        R.string.label_banner_title_more
    )
    /**
     * Left empty until initView fills it; initBanner indexes into it, so it must not run before
     * that assignment.
     */
    private var bannerContent: IntArray = IntArray(0)

    private val bannerTypeList = arrayOf(
        "PAYMENT_BANNER_INDEX_MESSAGE",
        "PAYMENT_BANNER_INDEX_ADMIRERS",
        "PAYMENT_BANNER_INDEX_SPARK",
        "PAYMENT_BANNER_INDEX_BOOST",
        "PAYMENT_BANNER_INDEX_FILTER",
        "PAYMENT_BANNER_INDEX_VIDEO",
        "PAYMENT_BANNER_INDEX_REMATCH",
        "PAYMENT_BANNER_INDEX_MORE_FEATURE"
    )

    /**
     * Collects the promo plan's 6-, 3- and 1-month codes in that order and skips any that are
     * empty, so a plan with only a 3-month code yields a single-element list.
     */
    override fun getSkus(paymentPlan: PaymentPlanEntity): List<String> {
        val skus: MutableList<String> = mutableListOf()
        if (paymentPlan.promoPlan.android.p6mPriceCode.isNotEmpty()) {
            skus.add(paymentPlan.promoPlan.android.p6mPriceCode)
        }
        if (paymentPlan.promoPlan.android.p3mPriceCode.isNotEmpty()) {
            skus.add(paymentPlan.promoPlan.android.p3mPriceCode)
        }
        if (paymentPlan.promoPlan.android.p1mPriceCode.isNotEmpty()) {
            skus.add(paymentPlan.promoPlan.android.p1mPriceCode)
        }
        // planId and promoId are set even when the fallback list below is returned.
        planId = paymentPlan.promoPlan.android.planId
        promoId = paymentPlan.promo.promoId
        if (skus.size == 0) {
            // Falls back to a comma-separated string resource, split into codes: a value "a,b"
            // becomes ["a", "b"]; the half-price list is chosen only when paymentActivity equals
            // that constant.
            return if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") getString(R.string.google_play_half_price_skus).split(",").toMutableList()
            else getString(R.string.google_play_skus).split(",").toMutableList()
        }
        return skus
    }

    override fun getLayoutId(): Int = R.layout.activity_big_save

    override fun getLoadingView(): DataLoadingView = mLoadingView

    override fun initView() {
        super.initView()
        // These flags let the layout extend under the status bar, which is made transparent on the
        // next line.
        window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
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
        // initBanner needs bannerContent, so the array is assigned before these calls.
        initTitle()
        initBanner()
        initSubTip()
        initListener()
    }

    private fun initPaymentPlan(dataList: MutableList<SkuShowTextBean>) {
        // Observes with this activity as lifecycle owner, so every plan emission while the screen
        // is active re-checks the promo.
        PaymentPlanManager.getInstance().paymentPlanLiveData.observe(this, {
            if (PaymentPlanManager.getInstance().isBigSavePromoing) {
                // While the big-save promo runs, each emission refreshes the countdown from the
                // promo's remaining seconds; once it stops, the screen closes.
                tvOffer.text = String.format(
                    string(R.string.label_offer_ends_in),
                   DateUtils.secToTime( it.promo.remainingTime)
                )
            } else finish()
        })
    }

    private fun initTitle() {
        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Fades the title as the content scrolls: with totalHeight at 210 px, scrollY 105 gives
        // alpha (210 - 105) / 210 = 0.5, and scrollY at or beyond 210 gives 0.
        paymentScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val totalHeight = 70.dp2Px()
            val offsetPercent = if (scrollY < totalHeight) (totalHeight - scrollY) * 1.0F / totalHeight else 0F
            tvTitle.alpha = offsetPercent
        }
    }

    private fun initSubTip() {
        val text = tvSubTip.text.toString()
        val textPrimaryColor = this.color(R.color.text_theme)
        val sequence = SpannableString(text)
        val termsStr = string(R.string.label_Terms)
        // The span is placed at the first occurrence of the terms label, so that label has to
        // appear in tvSubTip's text for setSpan to get a valid range.
        val termsStart = text.indexOf(termsStr)
        val termsSpan = MasonClickableSpan(textPrimaryColor, true, {
            // Opens the in-app web page route with a title and a URL built from a fixed base plus
            // the agreement path resource.
            go("/setting/web_page") {
                withString("web_title", getString(R.string.setting_title_agreement))
                withString(
                    "web_url",
                    "https://www.site.example/" + string(R.string.serviceAgreement_url)
                )
            }
        })
        sequence.setSpan(termsSpan, termsStart, termsStart + termsStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSubTip.let {
            it.text = sequence
            // LinkMovementMethod is what routes taps on the text to the clickable span; without it
            // the terms link would not respond.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.ivBack).click { finish() }
        // Buys whatever row currentSelectItem points at, which onAddSku defaults to the 3-month
        // row and item clicks update.
        findViewById<View>(R.id.tvContinue).click { toBuyGooglePlay(currentSelectItem)}
    }

    private fun initBanner() {
        // Read once from the cached LiveData value; when it is null, neither the all-likes nor the
        // all-visitors card is added.
        val badgeCount = BadgeManager.getInstance().badgeLiveData.value
        for (i in bannerIcon.indices) {
            // The video card is dropped when the need_video_chat flag is false; every other entry
            // always produces at least one card.
            if (!boolean(R.bool.need_video_chat) && bannerTypeList[i] == "PAYMENT_BANNER_INDEX_VIDEO"){
                continue
            } else {
                val bannerBean = PaymentBannerBean()
                bannerBean.content = string(bannerContent[i])
                bannerBean.title = string(bannerTitle[i])
                bannerBean.icon = bannerIcon[i]
                bannerBean.bannerType = bannerTypeList[i]
                bannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_NORMAL
                var isAddFavAll = false
                var isAddVisitorAll = false
                // The fave entry is recognised by comparing its resolved title string, and any
                // like or visitor cards are inserted before it.
                if (string(R.string.label_banner_title_fave) == bannerBean.title) {
                    // A like-item card carrying the user's avatar and gender replaces the
                    // all-likes card when the requested banner is the fave item and userGender is
                    // positive.
                    if ("PAYMENT_BANNER_INDEX_FAV_ITEM" == bannerType
                        && userGender > 0
                    ) {
                        isAddFavAll = true
                        val see5FavsBannerBean = PaymentBannerBean()
                        see5FavsBannerBean.bannerType = "PAYMENT_BANNER_INDEX_FAV_ITEM"
                        see5FavsBannerBean.userGender = userGender
                        see5FavsBannerBean.userAvatar = userAvatar
                        see5FavsBannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_LIKE_ITEM
                        paymentBannerList.add(see5FavsBannerBean)
                    } else {
                        // For example, likedMe 5 adds the all-likes card while likedMe 4 does not.
                        if (badgeCount != null && badgeCount.likedMe >= 5) {
                            isAddFavAll = true
                            val see5FavsBannerBean = PaymentBannerBean()
                            see5FavsBannerBean.bannerType = "PAYMENT_BANNER_INDEX_FAV_ALL"
                            see5FavsBannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_LIKE
                            paymentBannerList.add(see5FavsBannerBean)
                        }
                    }
                    if ("PAYMENT_BANNER_INDEX_VISITOR_ITEM" == bannerType
                        && userGender > 0
                    ) {
                        isAddVisitorAll = true
                        val visitorBannerBean = PaymentBannerBean()
                        visitorBannerBean.bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ITEM"
                        visitorBannerBean.userAvatar = userAvatar
                        visitorBannerBean.userGender = userGender
                        visitorBannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_ITEM_VISITOR
                        paymentBannerList.add(visitorBannerBean)
                    } else {
                        // With visitedMe 0 no visitor card is added, so the generic fave card is
                        // kept below.
                        if (badgeCount != null && badgeCount.visitedMe > 0) {
                            isAddVisitorAll = true
                            val visitorBannerBean = PaymentBannerBean()
                            visitorBannerBean.bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ALL"
                            visitorBannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_VISITOR
                            paymentBannerList.add(visitorBannerBean)
                        }
                    }
                    // The generic fave card stays unless both the fave and the visitor banners were added
                    if (!isAddFavAll || !isAddVisitorAll) {
                        paymentBannerList.add(bannerBean)
                    }
                } else  {
                    // The message card gets the new-message style with avatar and gender only when
                    // the requested banner is the message one and userGender is positive; in
                    // either case the card is added once.
                    if ("PAYMENT_BANNER_INDEX_MESSAGE" == bannerType
                        && userGender > 0 && string(R.string.label_banner_title_message) == string(bannerTitle[i])) {
                        bannerBean.upgradeType = PaymentBannerAdapter.BANNER_TYPE_NEW_MESSAGE
                        bannerBean.userAvatar = userAvatar
                        bannerBean.userGender = userGender
                        paymentBannerList.add(bannerBean)
                    } else {
                        paymentBannerList.add(bannerBean)
                    }
                }
            }
        }
        paymentBanner.addBannerLifecycleObserver(this)
        paymentBanner.setAdapter(PaymentBannerAdapter(this, paymentBannerList))
        paymentBanner.setIndicator(CircleIndicator(this))
        // Finds the card matching the requested bannerType so the carousel can open on it.
        paymentBannerList.forEachIndexed { index, bean ->
            if(bean.bannerType == bannerType) bannerIndex = index
        }
        // The banner is moved to bannerIndex + 1 while the indicator receives bannerIndex, so the
        // two are numbered one apart; the move is skipped when bannerIndex + 1 is not below
        // itemCount.
        if (bannerIndex + 1 < paymentBanner.itemCount) {
            paymentBanner.setCurrentItem(bannerIndex + 1, false)
            paymentBanner.indicator.onPageSelected(bannerIndex)
        }
    }

    override fun initPayView(dataList: MutableList<SkuShowTextBean>) {
        mAdapter = SaveBigItemAdapter(R.layout.item_save_big, dataList)
        // Keeps a single selection: every row is cleared, the tapped one is set, and the whole
        // list is redrawn.
        mAdapter.setOnItemClickListener { _, _, position ->
            dataList.forEach {
                it.isSelect = false
            }
            dataList[position].isSelect = true
            mAdapter.notifyDataSetChanged()
            currentSelectItem = position
        }
        rvPayment.adapter = mAdapter
        // Draws 5 dp gaps between cells, on the left and right edges, and below the last row.
        GridLayoutDivider.Builder().setDividerThickness(5.dp2Px()).setSideDividerThickness(5.dp2Px()).drawLREdgesDivider(true)
            .drawBottomEdgeDivider(true).build().also {
                rvPayment.addItemDecoration(it)
            }
        // The plan observer and the member count are started only once the pay rows exist.
        initPaymentPlan(dataList)
        getAppMemberCount()
    }

    private fun getAppMemberCount() {
        // Uses the cached member info when present, so the request runs only when nothing has been
        // loaded.
        val appMember = AppMemberManager.getInstance().appMemberLiveData.value
        if (appMember != null) {
            showPaymentContent(appMember)
        } else {
            AppMemberManager.getInstance().requestAppMemberInfo(this,
                success = {
                    showPaymentContent(it)
                },
                error = {
                    mLoadingView.showErrorView()
                    mLoadingView.setErrorClickListener {
                        initBasePayment()
                    }
                }
            )
        }
    }

    private fun showPaymentContent(appMember: AppMemberEntity) {
        // Groups digits by thousands: 1234567 is shown as 1,234,567, with the separator taken from
        // the default locale.
        val decimalFormat = DecimalFormat("#,###")
        val numberUsersFormat = String.format(string(R.string.payment_note_with_count), decimalFormat.format(appMember.memberCount.toInt()), appMember.foundYears)
        tvMemberCount.text = numberUsersFormat
        // This is the only place that switches the loading view to content.
        mLoadingView.showContentView()
    }

    override fun onAddSku(details: SkuDetails, index: Int) {
        // Rows whose index has no entry in moth are ignored and never reach skuShowList.
        if (index >= moth.size) return
        val item = SkuShowTextBean()
        val sumPrice = details.price
        // The Billing library reports prices in micro-units, so 5990000 micros becomes 5.99.
        val sumPriceFloat = details.priceAmountMicros / 1000000.0f
        val sumPriceStr = String.format(getString(R.string.payment_item_unit_sum_price), details.priceCurrencyCode+findUnit(sumPrice), sumPriceFloat)
        item.paySumPrice = sumPriceStr
        item.price = sumPriceFloat
        item.unit = findUnit(sumPrice)
        item.sku = details.sku
        item.isSub = details.type.equals(ITEM_TYPE_SUBS, true)
        item.payTime = String.format(getString(R.string.payment_item), moth[index])
        item.month = moth[index]
        item.paySave = saveTips[index]
        // Only 6-, 3- and 1-month rows get a unit price; any other month leaves payMoPrice and
        // topTip unset.
        when (item.month) {
            6 -> {
                // Divides by the months plus two and rounds to cents: 59.99 / 8 = 7.49875, times
                // 100 rounds to 750, giving 7.5.
                val monPrice = (sumPriceFloat / (moth[index] + 2) * 100).roundToInt() / 100.0
                item.payMoPrice = String.format(getString(R.string.payment_item_mo), findUnit(sumPrice), monPrice)
                item.topTip = getString(R.string.label_best_value)
            }
            3 -> {
                // Divides by the months plus one: 29.99 / 4 = 7.4975, times 100 rounds to 750,
                // giving 7.5.
                val monPrice = (sumPriceFloat / (moth[index] + 1) * 100).roundToInt() / 100.0
                item.payMoPrice = String.format(getString(R.string.payment_item_mo), findUnit(sumPrice), monPrice)
                item.topTip = getString(R.string.label_most_popular)
                // The 3-month row starts selected, which is what the continue button buys if the
                // user taps no row.
                currentSelectItem = index
                item.isSelect = true
            }
            1 -> {
                // Divides by the months and then by 40 before rounding to cents: 9.99 / 1 / 40 =
                // 0.24975, times 100 rounds to 25, giving 0.25.
                val dayPrice = ((sumPriceFloat / (moth[index] ) / 40) * 100).roundToInt() / 100.0
                item.payMoPrice = String.format(getString(R.string.payment_item_day), findUnit(sumPrice), dayPrice)
            }
        }
        skuShowList.add(item)
    }
}
