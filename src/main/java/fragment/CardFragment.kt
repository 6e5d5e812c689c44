/*
 * Runs a swipeable deck of user cards. The parent fragment's SparkViewModel supplies card lists,
 * and addSpecialCard appends them to cardDataList with optional upload-photo and likes-me
 * placeholder cards. Swipes and the like, dislike and recall buttons pass through canSwipeRight or
 * canSwipeLeft. The exit callbacks then send real users to doAction, which logs analytics, bumps
 * counters, calls the like, unlike or cancel-like API and reacts to matches. EventBus events can
 * push the top card out from elsewhere, with isSelectByOtherPlace skipping one exit callback. A
 * resource flag picks either a video-chat button or a boost button with a countdown ring.
 */
package fragment

import adapter.SwipeCardAdapter
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.helper.widget.Layer
import androidx.fragment.app.viewModels
import com.ralrofen.common.KEY_SPARK_BOOST_TIP
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.LikeUserResultEntity
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.MatchDialog
import com.ralrofen.common.dialog.VerifyDialog
import com.ralrofen.common.dialog.WinkLimitDialog
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.manager.BoostManager
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.LifecycleHandler
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.spark.R
import data.CardDataManger
import model.SparkViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import widget.swipeFlingView.SwipeFlingView

class CardFragment : BaseFragment() {

    companion object {

        /**
         * Placeholder cards carry the two ids below. Every other userId counts as a real user, and
         * only real users are opened, liked, disliked or recalled.
         */
        fun isRealUser(userId: String): Boolean {
            return !listOf(CARD_USER_ID_UPLOAD_PHOTO, CARD_USER_ID_LIKES_ME).contains(userId)
        }

        //特殊卡片userId：upload photo提示卡片
        const val CARD_USER_ID_UPLOAD_PHOTO = "-1"

        //likes me卡片
        const val CARD_USER_ID_LIKES_ME = "-2"

        //点赞
        const val ACTION_TYPE_LIKE = "ACTION_TYPE_LIKE"

        //不喜欢
        const val ACTION_TYPE_DISLIKE = "ACTION_TYPE_DISLIKE"

        //撤回
        const val ACTION_TYPE_RECALL = "ACTION_TYPE_RECALL"
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_card
    }

    /**
     * Scoped to the parent fragment, so this instance and its cardList and state are shared with
     * the parent rather than created per card fragment.
     */
    private val sparkViewModel by viewModels<SparkViewModel>({ requireParentFragment() })

    private val sfvCard by bind<SwipeFlingView>(R.id.sfvCard)

    private val ivVideo by bind<ImageView>(R.id.iv_video)

    private val ivLike by bind<ImageView>(R.id.ivLike)

    private val ivDislike by bind<ImageView>(R.id.ivDislike)

    private val ivRecall by bind<ImageView>(R.id.ivRecall)

    private val vAction by bind<View>(R.id.vAction)

    private val tvRecallTop by bind<View>(R.id.tvRecallTop)

    private val tvBoostTip by bind<View>(R.id.tvBoostTip)

    private val cpvBoostTime by bind<CircleProgressView>(R.id.cpv_time)

    private val ivBoost by bind<ImageView>(R.id.ivBoost)

    /**
     * Likes whose response was not a match since the last match. It is reset to 0 on a match, and
     * showBoostTip acts only when it is exactly 5.
     */
    private var likeCountUntilMatch = 0

    /**
     * The deck behind the adapter, indexed by sfvCard.curPositon for the top card; placeholder
     * cards sit in it beside real users.
     */
    internal val cardDataList = mutableListOf<ListUserEntity>()

    /**
     * Built on first access in initView from cardDataList, and notifyDataSetChanged is called
     * after the list changes. Its callback opens the hidden-profile dialog.
     */
    private val swipeAdapter by lazy {
        SwipeCardAdapter(requireContext(), cardDataList) {
            showHiddenDialog()
        }
    }

    private val hiddenDialog by lazy {
        CustomAlertDialog.getHiddenProfileDialog(requireContext())
    }

    /**
     * Read once from resources; when true the video button replaces every boost view and
     * showBoostTip does nothing.
     */
    private val needVideo by lazy { boolean(R.bool.spark_need_video) }

    //卡片由外部事件（已like/已拉黑）移出时，跳过一次滑动回调
    private var isSelectByOtherPlace = false

    /**
     * Registers with EventBus here; onDestroy unregisters.
     */
    override fun initView(root: View) {
        EventBusHelper.register(this)
        sfvCard.adapter = swipeAdapter
        sfvCard.setOnItemClickListener(object : SwipeFlingView.OnItemClickListener {
            override fun onItemClicked(itemPosition: Int, dataObject: Any?) {
                Flog.e("itemPosition=$itemPosition")
                // itemPosition indexes cardDataList directly; tapping a placeholder card opens
                // nothing.
                val user = cardDataList[itemPosition]
                if (isRealUser(user.userId)) {
                    goProfile(userItem = user, fromItemTag = "Spark")
                    AnalysisHelper.logEvent("Discover_Spark_Photo_User_profile")
                }
            }
        })
        sfvCard.setOnSwipeFlingListener(onFlingListener)

        // Each emission is appended rather than replacing the deck, so repeated emissions grow it.
        sparkViewModel.cardList.observe(viewLifecycleOwner, { addSpecialCard(it) })

        ivLike.click {
            // A hidden top card shows the hidden dialog instead of swiping. Otherwise the swipe
            // runs only if canSwipeRight allows it, which can itself show a limit dialog.
            if (isHide()) {
                showHiddenDialog()
            } else if (canSwipeRight()) {
                sfvCard.selectRight(true)
            }
        }
        ivDislike.click { if (isHide()) showHiddenDialog() else if (canSwipeLeft()) sfvCard.selectLeft(true) }
        ivRecall.click {
            // Recall is for gold users only. They get the previous card back and, if a real user
            // was last disliked, a cancel-like request is sent for that user.
            val user = UserManager.getInstance().user!!
            if (!user.isGold) {
                goUpgrade(pay_from = "Spark_rewind")
            } else {
                sfvCard.selectComeBackCard(true)
                CardDataManger.getInstance().lastDisLikeUser?.let { doAction(ACTION_TYPE_RECALL, it) }
            }
        }
        // With video on, initBoost never runs, so boostLiveData is not observed.
        if (needVideo) {
            initVideo()
            ivVideo.visible()
            cpvBoostTime.gone()
            ivBoost.gone()
            tvBoostTip.gone()
        } else {
            ivVideo.gone()
            initBoost()
        }
    }

    /**
     * New cards are appended to the existing list. With nothing to show it returns early, so
     * special cards never make up a deck on their own; each special card is added only once.
     */
    private fun addSpecialCard(newCards: List<ListUserEntity>) {
        // Appending before the empty check means a later empty emission still re-checks the
        // placeholders over the existing deck.
        cardDataList.addAll(newCards)
        if (cardDataList.isEmpty()) return
        val user = UserManager.getInstance().user!!
        // The upload-photo card goes to index 0 only while the user has no photos, e.g. [A, B]
        // becomes [upload, A, B].
        if (user.photos.isEmpty() && cardDataList.none { it.userId == CARD_USER_ID_UPLOAD_PHOTO }) {
            cardDataList.add(0, ListUserEntity(userId = CARD_USER_ID_UPLOAD_PHOTO))
        }
        val user1 = UserManager.getInstance().user!!
        // The likes-me card goes last. It is added only for non-gold users who have someone in
        // likedMeList and have not yet seen it; onTopCardViewFinish sets that seen flag.
        if (!user1.isGold && CardDataManger.getInstance().likedMeList.isNotEmpty() && !CardDataManger.getInstance()
                .showedLikesMe() && cardDataList.none { it.userId == CARD_USER_ID_LIKES_ME }
        ) {
            cardDataList.add(ListUserEntity(userId = CARD_USER_ID_LIKES_ME))
        }
        swipeAdapter.notifyDataSetChanged()
    }

    private val onFlingListener = object : SwipeFlingView.OnSwipeFlingListener {
        // Passes state 0 to the shared view model when the deck runs out.
        override fun onAdapterEmpty() {
            sparkViewModel.setState(0)
        }

        override fun onTopCardViewFinish() {
            val topCard = cardDataList[sfvCard.curPositon]
            // The action overlay is shown only when a placeholder card is on top.
            vAction.visible(topCard.userId == CARD_USER_ID_UPLOAD_PHOTO || topCard.userId == CARD_USER_ID_LIKES_ME)
            if (topCard.userId == CARD_USER_ID_LIKES_ME) {
                CardDataManger.getInstance().showedLikesMe(true)
                AnalysisHelper.logEvent("Discover_Spark_Likes_me_View")
            }
        }

        override fun setChildView(rootView: View, index: Int, count: Int) {
            val vInfoBg = rootView.findViewById<Layer>(R.id.layer)
            // count_index is the card's distance from the end. With count 5, index 2 gives 3 and
            // the last_2 background, and index 4 gives 1 and the plain one. Values above 4 leave
            // the background unchanged.
            val count_index = count - index
            if (count_index <= 2) {
                vInfoBg.background = drawable(R.drawable.shape_spark_item_info_bg)
            } else if (count_index == 3) {
                vInfoBg.background = drawable(R.drawable.shape_spark_item_info_last_2_bg)
            } else if (count_index == 4) {
                vInfoBg.background = drawable(R.drawable.shape_spark_item_info_last_1_bg)
            }
        }

        override public fun onScroll(view: View, scrollProgressPercent: Float) {
            Flog.e("scrollProgressPercent=$scrollProgressPercent")
            // Overlay alpha follows drag progress past a 0.1 dead zone. A progress of 0.5 gives
            // like alpha 127, -0.3 gives dislike alpha 76, and 0.05 gives 0 to both.
            view.findViewById<ImageView>(R.id.ivLike).imageAlpha = if (scrollProgressPercent > 0.1) {
                Math.abs(255 * scrollProgressPercent).toInt()
            } else 0
            view.findViewById<ImageView>(R.id.ivDislike).imageAlpha = if (scrollProgressPercent < -0.1) {
                Math.abs(255 * scrollProgressPercent).toInt()
            } else 0
            // Dragging a hidden profile past the dead zone shows the hidden dialog on each such
            // callback.
            if (Math.abs(scrollProgressPercent) > 0.1 && isHide()) {
                showHiddenDialog()
            }
        }

        override fun onLeftCardExit(dataObject: View?, adapterPosition: Int, isBySwipeGesture: Boolean) {
            // One exit caused by onUpdateUserStateEvent is skipped, so no second request goes out
            // for a user already handled elsewhere; the flag is cleared here.
            if (isSelectByOtherPlace) {
                isSelectByOtherPlace = false
                return
            }
            // adapterPosition is read as one past the exited card, so position 3 refers to
            // cardDataList[2].
            if (adapterPosition > cardDataList.size) {
                return
            }
            val data = cardDataList[adapterPosition - 1]
            val userId = data.userId
            if (isRealUser(userId)) {
                // Only left exits of real users set lastDisLikeUser, which the recall button
                // reads.
                CardDataManger.getInstance().lastDisLikeUser = cardDataList[adapterPosition - 1]
                doAction(ACTION_TYPE_DISLIKE, cardDataList[adapterPosition - 1])
            }
        }

        override fun onRightCardExit(
            dataObject: View?, adapterPosition: Int,
            isBySwipeGesture: Boolean
        ) {
            if (isSelectByOtherPlace) {
                isSelectByOtherPlace = false
                return
            }
            if (adapterPosition > cardDataList.size) {
                return
            }
            val data = cardDataList[adapterPosition - 1]
            val userId = data.userId
            // Any right exit clears the recall target, even for a placeholder card.
            CardDataManger.getInstance().lastDisLikeUser = null
            if (isRealUser(userId)) {
                doAction(ACTION_TYPE_LIKE, cardDataList[adapterPosition - 1])
            }
        }

        override fun canRightCardExit(): Boolean {
            return canSwipeRight()
        }

        override fun canLeftCardExit(): Boolean {
            return canSwipeLeft()
        }
    }

    internal fun showHiddenDialog() {
        hiddenDialog.show()
    }

    private fun canSwipeRight(): Boolean {
        // Swipes driven by events skip the quota and hidden checks.
        if (isSelectByOtherPlace) {
            return true
        }
        // With the like quota used up, the swipe is refused and WinkLimitDialog shows the top
        // card's username after StringUtils.deleteSugar.
        if (!ServiceConfigManager.getInstance().canLike()) {
            WinkLimitDialog(requireContext(), StringUtils.deleteSugar(cardDataList[sfvCard.curPositon].username), 1).show()
            return false
        }
        // Called whenever the quota allows a like, whether or not the line below then permits the
        // swipe.
        VerifyDialog.shouldShow(requireContext(), cardDataList[sfvCard.curPositon])
        // The upload-photo card and hidden profiles can't be liked, but the likes-me card can.
        return cardDataList[sfvCard.curPositon].userId != CARD_USER_ID_UPLOAD_PHOTO && !isHide()
    }

    private fun canSwipeLeft(): Boolean {
        if (isSelectByOtherPlace) {
            return true
        }
        // Same card rules as canSwipeRight, without the quota and verify steps.
        return cardDataList[sfvCard.curPositon].userId != CARD_USER_ID_UPLOAD_PHOTO && !isHide()
    }

    private fun doAction(action: String, item: ListUserEntity) {
        AnalysisHelper.logEvent(
            "Discover_Spark_Likes_Dislikes",
            mapOf(
                "gender_receiver" to TypeConfig.getInstance().typeGender.getValueByKey(item.gender),
                "Result" to action
            )
        )
        val userId = item.userId
        // Each branch updates the recall UI and counters and then yields the request. An unknown
        // action returns after logging, with no request sent.
        val rxOb = when (action) {
            ACTION_TYPE_LIKE -> {
                ivRecall.gone()
                showRecallTip(false)
                // Counters are changed in place on the LiveData value without setting a new one. A
                // like adds to both counters and a dislike only to curSparkCnt.
                ServiceConfigManager.getInstance().configLiveDate.value!!.curLikeCnt++
                ServiceConfigManager.getInstance().configLiveDate.value!!.curSparkCnt++
                ApiService.api.likeUser(userId, "spark")
            }
            ACTION_TYPE_RECALL -> {
                ivRecall.gone()
                ApiService.api.cancelLikeUser(userId, "spark")
            }
            ACTION_TYPE_DISLIKE -> {
                // A dislike makes recall available and may show the recall tip for that user.
                ivRecall.visible()
                showRecallTip(true, item)
                ServiceConfigManager.getInstance().configLiveDate.value!!.curSparkCnt++
                ApiService.api.unLikeUser(userId, "spark")
            }
            else -> return
        }
        // The result is ignored if the fragment is detached or being removed, or if its activity
        // is gone, destroyed or finishing.
        rxOb.compose(RxUtil.ioMain()).subscribe(
            HttpResultSubscriber<LikeUserResultEntity>(onSubResult = {
                if (isDetached || isRemoving || activity == null || requireActivity().isDestroyed || requireActivity().isFinishing) return@HttpResultSubscriber
                if (it.matched == 1) {
                    // A match shows MatchDialog on the current activity and resets the streak. A
                    // like without a match extends the streak, while a dislike or recall without a
                    // match changes nothing.
                    BaseApplication.gContext.currentActivity()?.let { activity ->
                        MatchDialog(activity, item, "Spark").show()
                        AnalysisHelper.logEvent("Discover_Spark_Mutual_matches")
                    }
                    likeCountUntilMatch = 0
                } else if (action == ACTION_TYPE_LIKE) {
                    likeCountUntilMatch++
                    showBoostTip()
                }
            })
        )
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        // Cancelling the timer keeps its onFinish from touching views after destruction.
        recallTimer.cancel()
        super.onDestroy()
    }

    /**
     * Passing show as false always hides the tip. Passing true shows it only for a real user who
     * has already liked the current non-gold user.
     */
    private fun showRecallTip(show: Boolean, curUser: ListUserEntity? = null) {
        if (!show) {
            tvRecallTop.gone()
            return
        }
        if (curUser == null || !isRealUser(curUser.userId)) {
            return
        }
        if (UserManager.getInstance().user?.isGold == false && curUser.likedMe == 1) {
            tvRecallTop.visible()
            // Cancelling before starting restarts the full 2-second countdown on repeated
            // dislikes.
            recallTimer.cancel()
            recallTimer.start()
        }
    }

    /**
     * Runs for 2000 ms with 1000 ms ticks that do nothing; only onFinish hides the tip.
     */
    private val recallTimer = object : CountDownTimer(2000, 1000) {
        override fun onFinish() {
            tvRecallTop.gone()
        }

        override fun onTick(p0: Long) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // Events are ignored once the deck position is past the adapter's items.
        if (sfvCard.curPositon >= swipeAdapter.count) {
            return
        }
        // Only the top card reacts, and isLiked is checked before isBlocked. The flag makes the
        // swipe checks pass and the exit callback skip doAction.
        if (cardDataList[sfvCard.curPositon].userId == event.userId) {
            if (event.isLiked == 1) {
                isSelectByOtherPlace = true
                sfvCard.selectRight()
            } else if (event.isBlocked == 1) {
                isSelectByOtherPlace = true
                sfvCard.selectLeft()
            }
        }
    }

    private fun initBoost() {
        // The initial max is the normal boost length; the observer below switches it by boost
        // type.
        cpvBoostTime.setMaxProgress(resources.getInteger(R.integer.normal_boost_max_time))
        ivBoost.click {
            // Gold users start a boost with a loading indicator that the BoostManager callback
            // dismisses. Other users go to upgrade, and the tap is logged in both cases.
            if (UserManager.getInstance().user?.isGold == true) {
                (activity)?.let { activity ->
                    showLoading()
                    BoostManager.getInstance()
                        .startBoost(activity, this, { dismissLoading() })
                }
            } else {
                goUpgrade(pay_from = "Spark_boosts_btn", banner_index = "PAYMENT_BANNER_INDEX_BOOST")
            }
            AnalysisHelper.logEvent("My_My_Boost_Use_Touch", mapOf("from" to "SPARK"))
        }
        BoostManager.getInstance().boostLiveData.observe(viewLifecycleOwner, {
            val isGold = UserManager.getInstance().user?.isGold == true
            // Non-gold users always see the button. Gold users see it only with boosts left or one
            // running, so 0 remaining and no running time hides it.
            ivBoost.visible(!isGold || it.boostsRemainCount > 0 || it.normalBoostsRemainTime > 0 || it.giftBoostsRemainTime > 0)
            // A running gift boost takes precedence over a normal one. While either runs, the
            // button is disabled and the ring shows the remaining time against that type's max.
            when {
                it.giftBoostsRemainTime > 0 -> {
                    ivBoost.setImageResource(R.drawable.icon_boost_spark_loading)
                    ivBoost.isEnabled = false
                    cpvBoostTime.setCurrentProgress(it.giftBoostsRemainTime)
                    cpvBoostTime.setMaxProgress(int(R.integer.gift_boost_max_time))
                    cpvBoostTime.visible()
                }
                it.normalBoostsRemainTime > 0 -> {
                    ivBoost.setImageResource(R.drawable.icon_boost_spark_loading)
                    ivBoost.isEnabled = false
                    cpvBoostTime.setCurrentProgress(it.normalBoostsRemainTime)
                    cpvBoostTime.setMaxProgress(int(R.integer.normal_boost_max_time))
                    cpvBoostTime.visible()
                }
                else -> {
                    ivBoost.setImageResource(R.drawable.icon_boost_spark)
                    ivBoost.isEnabled = true
                    cpvBoostTime.gone()
                }
            }
        })
    }

    private fun initVideo() {
        ivVideo.click {
            // Gold users open chat with the top card's user serialized to JSON unless that profile
            // is hidden; other users go to upgrade.
            if (UserManager.getInstance().user?.isGold == true) {
                if (isHide()) {
                    showHiddenDialog()
                } else {
                    cardDataList[sfvCard.curPositon].let {
                        go("/message/messageChat") {
                            withString("chat_user_item_data_key", JsonUtil.toJson(it))
                            withString("chat_user_open_from", "Spark_Video")
                        }
                    }
                }
            } else {
                goUpgrade(pay_from = "Spark_video_btn")
            }
        }
    }

    private fun showBoostTip() {
        if (needVideo) {
            return
        }
        // Shows only when the streak is exactly 5, so a sixth like without a match doesn't show it
        // again. It also needs today's flag unset and the boost button visible, and hides after
        // 3000 ms.
        if (likeCountUntilMatch == 5 && !KEY_SPARK_BOOST_TIP.showedToday() && ivBoost.visibility == View.VISIBLE) {
            tvBoostTip.visible()
            LifecycleHandler(this).postDelayed({ tvBoostTip.gone() }, 3000)
            KEY_SPARK_BOOST_TIP.showedToday(true)
        }
    }

    private fun isHide(): Boolean {
        // An empty deck, or a position past its end, counts as not hidden.
        if (cardDataList.isEmpty() || cardDataList.size <= sfvCard.curPositon) {
            return false
        }
        val curUser = cardDataList[sfvCard.curPositon]
        // A real user is hidden when the current user hides everyone or hides that user's gender;
        // placeholder cards are never hidden.
        return isRealUser(curUser.userId) && (UserManager.getInstance().user!!.hideAll() || UserManager.getInstance().user!!.hiddenGender == curUser.gender)
    }

}
