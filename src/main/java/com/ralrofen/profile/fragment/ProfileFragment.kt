/*
 * Shows a user's profile as a photos pager over a sections list. The user comes either from a JSON
 * list entity in the arguments or from the activity's UserProfileViewModel, and is refreshed from
 * the server when signed in. load turns a list entity into a UserEntity and hands it to show,
 * which sets the preview flag and the data on both adapters. Every user action passes through
 * guard, so on the guest card it only posts an action name to WanderAroundUserProfileViewModel.
 * Block, report and private-album actions call the API and update the sections adapter only on
 * success.
 */
package com.ralrofen.profile.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompCommon
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.viewmodel.UserProfileViewModel
import com.ralrofen.common.viewmodel.WanderAroundUserProfileViewModel
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.profile.R
import com.ralrofen.profile.adapter.UserProfileAdapter
import com.ralrofen.profile.adapter.UserProfileBaseAdapter
import com.ralrofen.profile.adapter.UserProfilePhotosAdapter

/**
 * The profile page: the photos pager above the sections of UserProfileAdapter. Hosted by
 * UserProfileActivity (the user comes through UserProfileViewModel) and by the guest card of
 * WanderAroundUserProfileActivity (the list entity and the card height come as arguments).
 */
class ProfileFragment : BaseFragment() {

    /**
     * Both view models are scoped to the hosting activity. The guest model is only touched when
     * isGuestCard is true.
     */
    private val viewModel by activityViewModels<UserProfileViewModel>()
    private val guestModel by activityViewModels<WanderAroundUserProfileViewModel>()
    private val nsvProfile by bind<NestedScrollView>(R.id.nsv_profile)
    private val vpPhotos by bind<ViewPager2>(R.id.vp_photos)
    private val rvProfile by bind<RecyclerView>(R.id.rv_profile)

    /**
     * The last shown profile. It stays null until the first show, so every action that needs it
     * returns early before then.
     */
    private var user: UserEntity? = null
    /**
     * The moreClick value already answered. It is seeded in initView, so a value left in the
     * shared model from earlier does not reopen the dialog when the view is recreated.
     */
    private var handledMore = 0L

    /** The guest card passes its height; its actions ask the guest to register. */
    private val isGuestCard get() = arguments?.containsKey("fragment_height") == true

    private val photosAdapter = UserProfilePhotosAdapter()
    /**
     * The section callbacks go through guard, so on the guest card they post Share_Private_Album
     * or Block_Or_Report instead of acting.
     */
    private val profileAdapter by lazy {
        UserProfileAdapter(
            pageFrom = arguments?.getString("Page_from"),
            unHide = { CustomAlertDialog.getHiddenProfileDialog(requireContext()).show() },
            shareMyPrivateAlbum = { guard("Share_Private_Album") { sharePrivateAlbum() } },
            blockOrReportUser = { guard("Block_Or_Report") { showBlockOrReport() } }
        )
    }

    override fun getLayoutResId(): Int = R.layout.fragment_profile

    override fun initView(root: View) {
        // A missing or zero height falls back to the screen width, so the pager is as tall as the
        // screen is wide.
        val height = arguments?.getInt("fragment_height", 0) ?: 0
        vpPhotos.layoutParams.height = if (height > 0) height else ScreenUtil.screenWidth
        vpPhotos.adapter = photosAdapter
        // Only the private-access button is a child click; a tap anywhere else on a photo opens
        // the browser.
        photosAdapter.addChildClickViewIds(R.id.tv_request_private_access)
        photosAdapter.setOnItemChildClickListener { _, _, position ->
            guard("Photo") { onPhotoAction(photosAdapter.getItem(position)) }
        }
        photosAdapter.setOnItemClickListener { _, _, position -> openPhotoBrowser(position) }
        rvProfile.adapter = profileAdapter
        if (isGuestCard) {
            // buttonDrag becomes true exactly when the page cannot scroll further up, that is,
            // when it is at the top.
            nsvProfile.setOnScrollChangeListener { v: NestedScrollView, _, _, _, _ ->
                guestModel.buttonDrag.value = !v.canScrollVertically(-1)
            }
        }
        // A list entity passed in the arguments is shown at once, before any model data arrives.
        arguments?.getString("profile_list_user_entity")?.let {
            load(null, JsonUtil.fromJson(it, ListUserEntity::class.java))
        }
        // The pair holds the id first and a list entity second; load prefers the id for the server
        // request.
        viewModel.userInfo.observe(viewLifecycleOwner) { load(it.first, it.second) }
        viewModel.openFrom.observe(viewLifecycleOwner) { from -> from?.let { profileAdapter.setPageFrom(it) } }
        handledMore = viewModel.moreClick.value ?: 0L
        viewModel.moreClick.observe(viewLifecycleOwner) {
            // Only a change from the handled value opens the dialog. For example, with 5 handled,
            // a new 6 opens it once, and the same 6 delivered again on resubscribe is ignored.
            if (it != handledMore) {
                handledMore = it
                showBlockOrReport()
            }
        }
    }

    /** Shows the list entity at once, then the full profile from the server when signed in. */
    private fun load(id: String?, entity: ListUserEntity?) {
        // The list entity becomes a UserEntity through a JSON round trip that copies fields with
        // matching names, so the page can show something before the server answers.
        entity?.let { JsonUtil.fromJson(JsonUtil.toJson(it), UserEntity::class.java) }?.let { show(it) }
        // A non-empty id wins over the entity's userId. With neither, or when signed out, only the
        // local entity stays on screen.
        val userId = if (id.isNullOrEmpty()) entity?.userId else id
        if (userId.isNullOrEmpty() || !UserManager.instance.isLogin) return
        ApiService.api.getProfileInfo(userId).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, { show(it) }))
    }

    private fun show(entity: UserEntity) {
        user = entity
        // Preview means the viewed profile is the signed-in user's own. Both adapters receive the
        // flag before they receive the data.
        val preview = entity.userId == UserManager.instance.user?.userId
        photosAdapter.isPreview = preview
        profileAdapter.isPreview = preview
        profileAdapter.userEntity = entity
        photosAdapter.setPhotos(entity)
        // Publishes the hidden state of the shown user through the shared model.
        viewModel.userIsHidden.value = entity.isHide()
    }

    /** On the guest card every action asks to register instead. */
    private fun guard(name: String, action: () -> Unit) {
        if (isGuestCard) guestModel.clickAction.value = name else action()
    }

    private fun openPhotoBrowser(index: Int) {
        // The browser gets the adapter's whole photo list with the tapped index, plus the user and
        // the preview flag.
        val photos = photosAdapter.photoBrowserDataSource
        go(CompCommon.PhotoBrowser.PATH) {
            withSerializable(CompCommon.PhotoBrowser.PARAM_PHOTOS, photos)
            withInt(CompCommon.PhotoBrowser.PARAM_INDEX, index)
            withSerializable(CompCommon.PhotoBrowser.PARAM_USER_ENTITY, user)
            withBoolean(CompCommon.PhotoBrowser.IS_PREVIEW, photosAdapter.isPreview)
        }
    }

    private fun onPhotoAction(photo: PhotoEntity) {
        val target = user ?: return
        when {
            // showUpgrade is checked before requestPrivateAccess; a photo with neither does
            // nothing.
            photo.showUpgrade -> goUpgrade(source = "Userprofile_Photo")
            photo.requestPrivateAccess == 1 -> ApiService.api.actionPrivateAlbum(target.userId, "request")
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this, { profileAdapter.setRequestPrivateAccess(photosAdapter) }))
        }
    }

    /** Shares my private album with the viewed user, or takes the share back. */
    private fun sharePrivateAlbum() {
        val target = user ?: return
        // The action is the opposite of the current state: if the viewed user can already see my
        // private album, unshare is sent. On success, the new state goes to the adapter.
        val share = !target.canAccessMyPrivate()
        ApiService.api.actionPrivateAlbum(target.userId, if (share) "share" else "unshare")
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, { profileAdapter.setSharePrivateAlbum(share) }))
    }

    private fun showBlockOrReport() {
        val target = user ?: return
        // The first item reads block or unblock according to the current state; the second item is
        // always report.
        val blocked = target.isBlocked()
        AlertDialog.Builder(requireContext())
            .setTitle(target.username)
            .setItems(arrayOf(string(if (blocked) R.string.unblock_user else R.string.block_user), string(R.string.report_user))) { _, which ->
                when {
                    // which is the item index: 1 is report and 0 is block or unblock.
                    which == 1 -> chooseReportReason(target)
                    // Unblocking is left to the sections adapter, while blocking is requested
                    // here.
                    blocked -> profileAdapter.unblock()
                    else -> ApiService.api.blockUser(target.userId).compose(RxUtil.ioMain())
                        .subscribe(HttpResultSubscriber(this, {
                            // The entity is marked blocked locally and only the state row is
                            // redrawn, located by its type value in the adapter's data.
                            target.blocked = 1
                            profileAdapter.notifyItemChanged(profileAdapter.data.indexOf(UserProfileBaseAdapter.TYPE_STATE))
                        }))
                }
            }
            .setNegativeButton(R.string.label_cancel, null)
            .show()
    }

    /** Lists the server's report reasons; the chosen one's key goes as the report type, its text as the content. */
    private fun chooseReportReason(target: UserEntity) {
        // The reasons list both fills the dialog and is indexed by which, so reasons[which] is
        // always the tapped entry.
        ApiService.api.getReportItems().compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this, { reasons ->
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.report_user)
                .setItems(reasons.map { it.value }.toTypedArray()) { _, which ->
                    ApiService.api.reportUser(target.userId, "", content = reasons[which].value, type = reasons[which].key.toString(), timelineId = "")
                        .compose(RxUtil.ioMain())
                        .subscribe(HttpResultSubscriber(this, { ToastUtils.textToast(string(R.string.report_sent)) }))
                }
                .setNegativeButton(R.string.label_cancel, null)
                .show()
        }))
    }
}
