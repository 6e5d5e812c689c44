/*
 * Binds the profile videos row as a nested horizontal RecyclerView. Each bind hides the list and
 * returns when videos is null or empty. Otherwise it builds a fresh child adapter over videos,
 * resets the decorations to one shared divider and logs a view event. A click on a child cover is
 * forwarded to itemVideoClick with the video and its position. Because videos is read at bind
 * time, a new list shows on the next bind.
 */
package com.ralrofen.profile.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.itemdecoration.decorations.LinearLayoutDivider
import com.ralrofen.profile.R

class UserProfileVideosProvider(
    var videos: List<ProfileVideoEntity>? = null,
    private var itemVideoClick: (ProfileVideoEntity, Int) -> Unit,
) : BaseItemProvider<Any>() {
    /**
     * Created lazily and shared by every bound row; it draws 8dp gaps before the first item,
     * between items and after the last.
     */
    private val itemDecoration by lazy {
        LinearLayoutDivider.Builder()
            .setOrientation(RecyclerView.HORIZONTAL)
            .setDividerThickness(8.dp2Px())
            .drawFirstDivider(true)
            .drawLastDivider(true)
            .build()
    }
    override val itemViewType = UserProfileBaseAdapter.TYPE_VIDEOS.toInt()
    override val layoutId = R.layout.item_profile_videos

    override fun convert(helper: BaseViewHolder, item: Any) {
        val recycler = helper.getView<RecyclerView>(R.id.recycler)
        // The early return also skips the analytics event, so the event is only logged when videos
        // are shown.
        if (videos.isNullOrEmpty()) {
            recycler.visible(false)
            return
        } else {
            recycler.visible()
        }

        with(recycler) {
            // A recycled view keeps its layout manager, so one is only created the first time.
            if (layoutManager == null) {
                layoutManager = LinearLayoutManager(this@UserProfileVideosProvider.context, LinearLayoutManager.HORIZONTAL, false)
            }
            // A new adapter per bind replaces whatever list a recycled view held before.
            val adapter = ItemUserProfileVideoChildAdapter()
            adapter.setOnItemClickListener { _, _, position ->
                itemVideoClick.invoke(adapter.getItem(position), position)
            }
            adapter.setList(videos)
            setAdapter(adapter)
            // Clearing all decorations first stops the shared divider from being added again on
            // every rebind and stacking the spacing.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(itemDecoration)
        }
        AnalysisHelper.logEvent("User_Profile_Video_View")
    }

    inner class ItemUserProfileVideoChildAdapter :
        BaseQuickAdapter<ProfileVideoEntity, BaseViewHolder>(R.layout.item_profile_video_item) {
        override fun convert(holder: BaseViewHolder, item: ProfileVideoEntity) {
            holder.getView<ImageView>(R.id.iv).load(item.coverUrl)
        }
    }
}
