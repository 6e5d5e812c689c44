/*
 * Shows a profile card that slides in over a dimmed background and can be dragged down to close,
 * with the card's content supplied by a routed fragment in a single-page ViewPager2. The intent is
 * parsed in initBeforeSetContent, before initView reads the gender extras, runs the enter
 * animation, builds the pager and wires the buttons. The wink, like and message buttons, and any
 * clickAction emission from the view model, open the guest register dialog, and its callback
 * finishes the activity. onNewIntent parses the new intent and swaps in a fresh adapter, and
 * dragging fades the background and moves the action buttons along with the card.
 */
package com.ralrofen.discover.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.Space
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.CustomActionDialog
import com.ralrofen.common.viewmodel.WanderAroundUserProfileViewModel
import com.ralrofen.common.widget.DragConstraintLayout
import com.ralrofen.discover.R
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.json.JsonUtil

class WanderAroundUserProfileActivity : BaseActivity() {

    /**
     * Decoded from the JSON extra and re-encoded as JSON for the profile fragment; stays null when
     * the extra is missing.
     */
    private var listUserEntity: ListUserEntity? = null
    /**
     * The explicit "profile_user_id" extra wins over the entity's userId.
     */
    private var userId: String? = null

    private var gender = 0
    private var seekingGender = 0

    private val viewModel: WanderAroundUserProfileViewModel by viewModels()

    val dragView: DragConstraintLayout by bind(R.id.drag_view)
    val vBg: View by bind(R.id.v_bg)
    val sTop: Space by bind(R.id.s_top)
    val cvContent: View by bind(R.id.cv_content)
    private val vpContent: ViewPager2 by bind(R.id.vp_content)
    val ivWink: ImageView by bind(R.id.iv_wink)
    val ivMessage: LottieAnimationView by bind(R.id.iv_message)
    val imgMsg: View by bind(R.id.img_msg)
    val ivLike: ImageView by bind(R.id.iv_like)

    override fun getLayoutId(): Int {
        return R.layout.activity_wander_around_user_profile
    }

    override fun initView() {
        // Lets the layout extend behind the status bar, which is made transparent below.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        intent.apply {
            gender = getIntExtra("user[gender]", 0)
            seekingGender = getIntExtra("user[matchGender]", 0)
        }
        doComeInAnim()
        vpContent.apply {
            // Swiping is turned off; with a single page only programmatic changes matter.
            isUserInputEnabled = false
            adapter = PageAdapter(intent)
        }

        bindActionClick()

        viewModel.run {
            clickAction.observe(this@WanderAroundUserProfileActivity) {
                showRegisterDialog()
            }

            // The view model decides whether the drag-down gesture is currently allowed.
            buttonDrag.observe(this@WanderAroundUserProfileActivity) {
                dragView.setCanDragDown(it)
            }
        }
    }

    private fun doComeInAnim() {
        // Y position of the content card once the enter transition has settled
        var cvContentY = 0f
        dragView.apply {
            bind(cvContent)
            dragView.setDragListener(object : DragConstraintLayout.DragListener {
                override fun onDragChange(dragPercent: Float) {
                    // Background alpha is 0.8 minus the drag fraction, clamped to 0 to 0.8: a drag
                    // of 0.3 gives 0.5, and any drag of 0.8 or more gives 0.
                    val curAlpha = BG_MAX_ALPHA - dragPercent
                    vBg.alpha = curAlpha.coerceIn(0f, BG_MAX_ALPHA)
                    // Offset of the card from its settled position, which the buttons copy so they
                    // move with it; before the enter transition ends the baseline is still 0.
                    val top = (cvContent.y - cvContentY)
                    setViewsTranslationY(
                        top,
                        ivWink,
                        ivMessage,
                        ivLike,
                        imgMsg
                    )
                    // A full drag closes the screen with no exit animation.
                    if (dragPercent >= 1f) {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                }
            })
            // Posted so it runs after the first layout pass, letting the constraint change below
            // be animated from the card's laid-out position.
            post(object :Runnable{
                override fun run() {
                    cvContent.alpha = 0f
                    val cs = ConstraintSet()
                    cs.clone(dragView)
                    // Re-anchors the card's top to the bottom of sTop; the AutoTransition animates
                    // the move with an overshoot of 1.2.
                    cs.clear(cvContent.id, ConstraintSet.TOP)
                    cs.connect(cvContent.id, ConstraintSet.TOP, sTop.id, ConstraintSet.BOTTOM)
                    // The card fades in over 300 ms while it moves.
                    cvContent.animate().duration = 300
                    cvContent.animate().alpha(1f)
                    val transition = AutoTransition()
                    transition.addListener(object : TransitionListenerAdapter() {
                        override fun onTransitionResume(transition: Transition) {
                            super.onTransitionResume(transition)
                        }

                        override fun onTransitionEnd(transition: Transition) {
                            super.onTransitionEnd(transition)
                            // Records the settled Y as the baseline for drag offsets.
                            cvContentY = cvContent.y
                        }
                    })
                    transition.interpolator = OvershootInterpolator(1.2f)
                    TransitionManager.beginDelayedTransition(dragView, transition)
                    cs.applyTo(dragView)
                    // Fades the dim background up to its maximum alpha.
                    vBg.animate().alpha(BG_MAX_ALPHA).start()
                }
            })
        }
    }

    fun setViewsTranslationY(translationY: Float, vararg view: View) {
        view.forEach {
            it.translationY = translationY
        }
    }

    /**
     * Back is handed to dragView.closeView instead of finishing directly; tapping the background
     * takes this path too.
     */
    override fun onBackPressed() {
        dragView.closeView()
    }

    /**
     * Runs before the content view is set, so the entity and userId are ready before initView
     * builds the pager.
     */
    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        initIntent(intent)
        Flog.e("listUserEntity=$listUserEntity\nuserId=$userId")
    }

    /**
     * If a later intent lacks the entity extra, the previously parsed listUserEntity is kept.
     */
    private fun initIntent(intent: Intent) {
        val entityJson = intent.getStringExtra("profile_list_user_entity")
        entityJson?.let {
            listUserEntity = JsonUtil.fromJson(entityJson, ListUserEntity::class.java)
        }
        userId = intent.getStringExtra("profile_user_id")
        if (userId == null) {
            userId = listUserEntity?.userId
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            initIntent(intent)
            // A new adapter recreates the fragment so it receives the newly parsed entity.
            vpContent.adapter = PageAdapter(intent)
        }
    }

    private fun bindActionClick() {
        // Starts the message Lottie animation unless it is already running.
        if (!ivMessage.isAnimating) {
            ivMessage.playAnimation()
        }
        ivWink.click {
            showRegisterDialog("Wink")
        }

        ivLike.click {
            showRegisterDialog("Like")
        }

        ivMessage.click {
            showRegisterDialog("Message")
        }
        vBg.click {
            onBackPressed()
        }
    }

    /**
     * type is null when the dialog is triggered by the view model rather than a button.
     */
    private fun showRegisterDialog(type: String?=null) {

        CustomActionDialog.showGuestRegisterDialog(this, gender, seekingGender, type) {
            finish()
        }
    }

    /**
     * data is used only for its "Page_from" extra; the entity and card height are read when the
     * page is created.
     */
    inner class PageAdapter(val data: Intent?) :
        FragmentStateAdapter(supportFragmentManager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            // Builds the profile fragment through ARouter and copies the postcard extras into its
            // arguments, passing the card's current height as "fragment_height".
            return ARouter.getInstance().build("/profile/userProfile/fragment")
                .withString("profile_list_user_entity", JsonUtil.toJson(listUserEntity))
                .withInt("fragment_height", cvContent.height)
                .withString("Page_from", data?.getStringExtra("Page_from"))
                .let { card -> (card.navigation() as BaseFragment).apply { arguments = card.extras } }
        }

        override fun getItemCount(): Int {
            return 1
        }

    }

    companion object {
        private const val BG_MAX_ALPHA = 0.8f
    }
}
