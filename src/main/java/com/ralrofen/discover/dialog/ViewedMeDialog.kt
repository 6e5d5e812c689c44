/*
 * The title counts every user passed in, while the grid shows at most nine avatars in three
 * columns. The see-who button starts the visitor upgrade and closes the dialog, and the close icon
 * only dismisses it.
 */
package com.ralrofen.discover.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.router.CompPayment
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.discover.R

/**
 * Tells a member who is not gold how many people viewed them, with their photos blurred, and
 * offers the upgrade that shows who they are.
 */
class ViewedMeDialog(activity: Activity, private val users: List<ListUserEntity>) :
    Dialog(activity, R.style.MasonAppTheme_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_viewed_me)
        // The existing window attributes are changed and set back, so only the width changes. With
        // no window, nothing happens.
        window?.attributes = window?.attributes?.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        findViewById<TextView>(R.id.tv_viewed_title).text =
            context.getString(R.string.viewed_me_title, users.size)
        findViewById<RecyclerView>(R.id.rv_viewed).apply {
            layoutManager = GridLayoutManager(context, 3)
            // Nine fills three rows of three. Fewer users leave a short last row, and an empty
            // list leaves the grid empty.
            adapter = object : BaseQuickAdapter<ListUserEntity, BaseViewHolder>(R.layout.item_viewed_me, users.take(9).toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
                    holder.getView<ImageView>(R.id.iv_viewed_avatar).load(item.avatar, "option_circle", true)
                }
            }
        }
        findViewById<TextView>(R.id.btn_see_who).setOnClickListener {
            goUpgrade(pay_from = "Browse_Viewed_Me_Dialog",
                banner_index = CompPayment.Payment.PAYMENT_BANNER_INDEX_VISITOR_ALL)
            // The dialog closes after the upgrade page is started.
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_viewed_close).setOnClickListener { dismiss() }
    }
}
