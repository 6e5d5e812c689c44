/*
 * Lists pending private-album requests in a full-screen dialog. It loads on creation and moves a
 * DataLoadingView between loading, content, empty and error states. The accept and reject buttons
 * send one request per tap, and each success removes the row and refreshes the badge count.
 */
package com.ralrofen.user.fragment

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.ManagePhotoUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

/**
 * The members asking to see the user's private album (server status "decide"); each request is accepted or
 * rejected, leaves the list and the album-request badge is reloaded.
 */
class RequestPermissionDialog(context: Context) : Dialog(context, R.style.fullscreen_dialog) {

    private val dataLoading: DataLoadingView
    private val adapter = object : BaseQuickAdapter<ManagePhotoUserEntity, BaseViewHolder>(R.layout.item_request_permission) {
        override fun convert(holder: BaseViewHolder, item: ManagePhotoUserEntity) {
            // Age is appended only when positive: age 25 shows the name followed by ", 25", while
            // age 0 shows the name alone.
            holder.setText(R.id.tv_name, if (item.age > 0) "${item.username}, ${item.age}" else item.username)
            holder.getView<ImageView>(R.id.iv_avatar).load(item.avatar, isCircle = true, placeholder = R.drawable.svg_man_circle)
        }
    }

    init {
        setContentView(R.layout.dialog_request_permission)
        dataLoading = findViewById(R.id.data_loading)
        findViewById<RecyclerView>(R.id.rv_requests).adapter = adapter
        // Both buttons share one listener, which tells them apart by view id.
        adapter.addChildClickViewIds(R.id.tv_accept, R.id.tv_reject)
        adapter.setOnItemChildClickListener { _, view, position ->
            answer(adapter.getItem(position), view.id == R.id.tv_accept)
        }
        findViewById<View>(R.id.tv_close).click { dismiss() }
        // Retrying after an error runs the same load again.
        dataLoading.setErrorClickListener { load() }
        load()
    }

    private fun load() {
        dataLoading.showLoading()
        // Only the first page is requested, and its result replaces the list instead of being
        // appended.
        ApiService.api.getRequestMePrivatePhotoList(1, type = "decide").compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<List<ManagePhotoUserEntity>>(null, {
                adapter.setList(it)
                // An empty answer shows the empty view instead of a blank list.
                if (it.isEmpty()) dataLoading.showEmptyView() else dataLoading.showContentView()
            }, { dataLoading.showErrorView() }))
    }

    private fun answer(user: ManagePhotoUserEntity, accept: Boolean) {
        val api = ApiService.api
        (if (accept) api.accessPrivateAlbum(user.userId) else api.rejectPrivateAlbum(user.userId))
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<BooleanEntity>(null, {
                // The row is removed by its entity object. When it was the last row, the empty
                // view is shown without reloading.
                adapter.remove(user)
                BadgeManager.getInstance().refresh()
                if (adapter.data.isEmpty()) dataLoading.showEmptyView()
            }))
    }
}
