/*
 * Shows the user's private photo album as a draggable grid, with a badge for new private-album
 * requests, a gallery viewer, and an entry point for adding photos. The photo list comes from the
 * current user in UserManager and is the same list instance held by ManagePhotoAdapter, so changes
 * are made in place and followed by notifyDataSetChanged. A drag reports a move, which is sent to
 * the server as a full id order; the album the server returns replaces the local list. Picking
 * photos posts SelectedMutablePhotoEvent, which starts UploadPhotoService. The EventBus handlers
 * only refresh the adapter and the tip.
 */
package com.ralrofen.user.fragment

import android.Manifest
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.AlbumEntity
import com.ralrofen.common.data.entity.BadgeEntity
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.ChangeAlbumOrderEvent
import com.ralrofen.common.event.ChangePrivatePhotoToPublicEvent
import com.ralrofen.common.event.ChangePublicPhotoToPrivateEvent
import com.ralrofen.common.event.DeletePhotoEvent
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.event.SelectedMutablePhotoEvent
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompCommon
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.action.Action
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.ralrofen.libs.permission.PermissionFactor
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.adapter.ManagePhotoAdapter
import com.ralrofen.user.dialog.GalleryPhotoDialog
import com.ralrofen.user.service.UploadPhotoService
import com.ralrofen.user.utils.ManagePhotoItemTouchHelperCallback

import com.ralrofen.libs.extend.bind

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.QBadgeView

class PrivatePhotoFragment : BaseFragment() {
    private val rvPhotos by bind<RecyclerView>(R.id.rv_photos)
    private val tvRedPoint by bind<TextView>(R.id.tv_red_point)
    private val tvTip by bind<TextView>(R.id.tv_tip)

    private lateinit var privateAlbumBadge: QBadgeView
    /**
     * Passed to ManagePhotoAdapter by reference, so reassigning this field would leave the adapter
     * showing the old list. The event handlers below only call notifyDataSetChanged, so they show
     * new data only when this same list object has been changed.
     */
    private var privatePhotoList: MutableList<PhotoEntity> = ArrayList()
    private lateinit var manageAdapter: ManagePhotoAdapter

    override fun getLayoutResId() = R.layout.fragment_private_photo

    /**
     * initPhotoList must run before isShowTip, which reads privatePhotoList. Registering here is
     * paired with unregistering in onDestroyView.
     */
    override fun initView(root: View) {
        EventBusHelper.register(this)
        initPhotoList()
        initListener()
        intBadge()
        isShowTip()
    }

    private fun intBadge() {
        privateAlbumBadge = QBadgeView(activity).apply {
            bindTarget(tvRedPoint)
            setGravityOffset(-2.dp2Px().toFloat(), -2.dp2Px().toFloat(), false)
            setBadgeGravity(Gravity.CENTER)
            setShowShadow(false)
            setBadgeTextSize(9f, true)
            setBadgePadding(3f, true)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each
        // emission sets the badge to newRequestedPriAlbum.
        BadgeManager.getInstance()
            .badgeLiveData
            .observe(viewLifecycleOwner, Observer<BadgeEntity> {
                it.newRequestedPriAlbum.also { num ->
                     privateAlbumBadge.setBadgeNumber(num)
                }
            })
    }

    private fun initListener() {
        findViewById<View>(R.id.ll_request).click {
            RequestPermissionDialog(it.context).show()
        }
    }

    private fun initPhotoList() {
        privatePhotoList = UserManager.getInstance().user?.privateAlbum ?: ArrayList()
        manageAdapter = ManagePhotoAdapter(rvPhotos.context, privatePhotoList)
        manageAdapter.setOnItemClickListener(object : ManagePhotoAdapter.OnClickEventListener {
            override fun onItemClick(position: Int) {
                // A position at or past the photo count is treated as a request to add photos, not
                // as a photo to view.
                if (position >= privatePhotoList.size) {
                    jumpAddPhoto()
                } else {
                    viewPhoto(position)
                }
            }
        })
        manageAdapter.setOnActionListener(object : ManagePhotoAdapter.OnActionListener {
            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                changePhotoOrder(fromPosition, toPosition)
            }
        })
        rvPhotos.adapter = manageAdapter
        rvPhotos.addItemDecoration(GridLayoutDivider.Builder()
                .setDividerThickness(10.dp2Px())
                .setSideDividerThickness(10.dp2Px())
                .drawLREdgesDivider(true)
                .drawBottomEdgeDivider(true)
                .build())
        // The drag callback reports moves back through the adapter's OnActionListener, which ends
        // in changePhotoOrder.
        val callback: ItemTouchHelper.Callback = ManagePhotoItemTouchHelperCallback(manageAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(rvPhotos)
    }

    /**
     * Works on a copy, so the local list stays as it was until the server answers. Only the two
     * positions are swapped, without shifting the items between them. For example, ids [a,b,c]
     * moved from 0 to 2 send [c,b,a].
     */
    private fun changePhotoOrder(fromPosition: Int, toPosition: Int) {
        val newList = ArrayList<PhotoEntity>()
        newList.addAll(privatePhotoList)
        Collections.swap(newList, fromPosition, toPosition)
        val orderedIds = ArrayList<String>()
        newList.forEach {
            orderedIds.add(it.attachId)
        }
        showLoading()
        // PHOTO_TYPE_PRIVATE is the photo type this fragment uses for every request, dialog and
        // event filter.
        ApiService.getApi()
            .changePhotoOrder(CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE, orderedIds)
            .compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber<AlbumEntity>(this@PrivatePhotoFragment, {
                dismissLoading()
                // Uses clear and addAll rather than assigning a new list, so the adapter keeps the
                // same instance. The server's photo order is taken as final.
                privatePhotoList.clear()
                privatePhotoList.addAll(it.photos)
                manageAdapter.notifyDataSetChanged()
                // Writes the new order back to the user model and posts ChangeAlbumOrderEvent to
                // other subscribers. This is skipped when there is no user.
                UserManager.getInstance().user?.apply {
                    privateAlbum = privatePhotoList
                }
                EventBusHelper.post(ChangeAlbumOrderEvent())
                isShowTip()
            }, {
                // On failure the loading indicator is closed and privatePhotoList keeps its
                // previous contents.
                dismissLoading()
            }))
    }

    private fun isShowTip() {
        // The tip is hidden when there are zero or one photos and shown for two or more.
        tvTip.visibility = if (privatePhotoList.size <= 1) View.GONE else View.VISIBLE
    }

    private fun viewPhoto(position: Int) {
        context?.let {
            GalleryPhotoDialog(it, privatePhotoList).also { dialog ->
                dialog.setCurrentPosition(position)
                dialog.setPhotoType(CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE)
                dialog.show()
            }
        }
    }

    private fun jumpAddPhoto() {
        // At most 4 photos per selection, fewer if the album has less room left
        val maxSelectedPhoto = when {
            // Gives min(4, remaining slots). For example, if the limit leaves 2 free slots, 2 is
            // passed. With 10 free slots, 4 is passed.
            int(R.integer.private_album_num) - privatePhotoList.size < 4 -> {
                int(R.integer.private_album_num) - privatePhotoList.size
            }
            else -> 4
        }
        // The add-photo route is run through DelayAction gated by a PermissionFactor for storage
        // read and write. The lambda given to the factor opens the photo access dialog.
        DelayAction.getInstance()
            .addFactor(PermissionFactor(this, arrayListOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                { CustomAlertDialog.showPhotoAccessDialog(requireContext()) },
                false))
            .setAction(object : Action {
                override fun execute() {
                    // Opens the add-photo screen with descriptions shown, multi-select enabled,
                    // the private type, and the computed selection limit.
                    CompCommon.AddPhoto.PATH.go {
                        withBoolean(CompCommon.AddPhoto.DES_SHOW, true)
                        withBoolean(CompCommon.AddPhoto.SUPPORT_MUTABLE, true)
                        withInt(CompCommon.AddPhoto.PHOTO_TYPE, CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE)
                        withInt(CompCommon.AddPhoto.MAX_SELECTED_SIZE, maxSelectedPhoto)
                    }
                }
            }).execute()
        // Logged on every tap of the add cell, whatever the permission outcome, because it runs
        // right after execute() is called.
        AnalysisHelper.logEvent("Photo_Private_Grid_Upload_Touch")
    }

    /**
     * Only private-type selections are handled. The photos are serialized to JSON under
     * "photoList" and the type is passed to UploadPhotoService. Nothing is started if the fragment
     * has no activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedMutablePhotoEvent) {
        if (event.photoType == CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE) {
            val intent = Intent(activity, UploadPhotoService::class.java)
            val photoJson = Gson().toJson(event.photos)
            intent.putExtra("photoList", photoJson)
            intent.putExtra("type", CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE)
            activity?.startService(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploadSuccessEvent(event: PhotoUploadSuccessEvent) {
        if (event.photoType == CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE) {
            // The adapter refreshes only for private uploads, but the tip is rechecked for any
            // upload.
            manageAdapter.notifyDataSetChanged()
        }
        isShowTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePhotoSuccessEvent(event: DeletePhotoEvent) {
        if (event.photoType == CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE) {
            manageAdapter.notifyDataSetChanged()
        }
        isShowTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePublicPhotoToPrivateEvent(event: ChangePublicPhotoToPrivateEvent) {
        manageAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePrivatePhotoToPublicEvent(event: ChangePrivatePhotoToPublicEvent) {
        manageAdapter.notifyDataSetChanged()
    }

    /**
     * Unregisters to balance the register call in initView, so events stop reaching a fragment
     * without a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }
}
