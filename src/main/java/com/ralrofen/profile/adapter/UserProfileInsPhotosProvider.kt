/*
 * Binds the profile row that shows a paged strip of photos with page dots beneath it, or hides the
 * row's layers when insPhotos is null or empty. convert sets up the horizontal two-row grid once
 * per recycled view and gives it a fresh child adapter. It then trims and pads the photo list to
 * whole pages of six and builds one dot per page through setCircleTab. A scroll listener calls
 * selectCircle whenever the scroll state changes, so the dot for the page of the last visible item
 * turns black. insPhotos is a var, so each bind reads whatever list the owner last assigned.
 */
package com.ralrofen.profile.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.helper.widget.Layer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.widget.GridPagerSnapHelper
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserProfileInsPhotosProvider(var insPhotos: List<PhotoEntity>? = null, private val insPhotosClick: (PhotoEntity) -> Unit) :
    BaseItemProvider<Any>() {

    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_INS_PHOTOS.toInt()

    override val layoutId: Int = R.layout.item_profile_ins_photos

    override fun convert(helper: BaseViewHolder, item: Any) {
        val layer = helper.getView<Layer>(R.id.layer)
        val layerConnect = helper.getView<Layer>(R.id.layer_connect)
        // Both layers are hidden together here; otherwise layer_connect depends on the cache check
        // further down.
        if (insPhotos.isNullOrEmpty()) {
            layer.visibility = View.GONE
            layerConnect.visibility = View.GONE
        } else {
            layer.visibility = View.VISIBLE
            val llDots = helper.getView<LinearLayout>(R.id.ll_dots)
            val recycler = helper.getView<RecyclerView>(R.id.ins_recycler)
            // Views are recycled, so the layout manager, snap helper and scroll listener are set up
            // once per view. Attaching a second snap helper throws IllegalStateException because a
            // fling listener is already set.
            if (recycler.layoutManager == null) {
                context.run {
                    recycler.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
                    GridPagerSnapHelper(2, 3).attachToRecyclerView(recycler)
                }
                // The listener reads the last visible position rather than the first, so the black
                // dot follows the page the trailing item lands on; with six items per page,
                // position 11 lights dot 1.
                recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        selectCircle((recycler.layoutManager as GridLayoutManager).findLastVisibleItemPosition(), llDots)
                    }
                })
            }
            // A new child adapter is made on every bind, so the click handler resolves positions
            // against the list set in this bind.
            val adapter = UserProfileInsPhotosChildItemAdapter()
            adapter.setOnItemClickListener { _, _, position ->
                insPhotosClick.invoke(adapter.getItem(position))
            }
            recycler.adapter = adapter
            // Only the first 36 photos are kept, which caps the strip at six pages of six; the
            // ArrayList copy gives the padding below a list it can grow.
            val photos = ArrayList(
                insPhotos!!.run {
                    if (insPhotos!!.size > 36) {
                        insPhotos!!.subList(0, 36)
                    } else {
                        insPhotos!!
                    }
                }
            )
            // pad with empty cells so every page holds 6 items
            val size = photos.size
            // Padding only applies above six items: 14 photos leave remainder 2, so 4 blank
            // PhotoEntity cells are added for 18 in total and three dots. Five photos stay five,
            // and 5 / 6 gives zero dots.
            if (size > 6) {
                val remainder = size % 6
                if (remainder != 0) {
                    for (i in 0 until 6 - remainder) {
                        photos.add(PhotoEntity())
                    }
                }
            }
            adapter.setList(photos)
            (CacheManager.getInstance().get("CACHE_KEY_INS_PHOTOS") as ArrayList<*>?).let {
                layerConnect.visible(it == null)
            }
            setCircleTab(context, photos.size / 6, llDots)
        }
    }

    /**
     * 设置下面圆形小黑点
     */
    private fun setCircleTab(context: Context, count: Int, ll: LinearLayout) {
        // These params (wrap-content with a 5dp left margin) are the ones addView attaches, taking
        // the place of the 4dp params set on the image first.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(5.dp2Px(), 0, 0, 0)
        ll.removeAllViews()
        for (n in 0 until count) {
            val iv = ImageView(context)
            val param = LinearLayout.LayoutParams(4.dp2Px(), 4.dp2Px())
            iv.layoutParams = param
            // The first dot starts black to mark page 0, and the rest stay grey until selectCircle
            // runs.
            if (n == 0) {
                iv.setImageResource(R.drawable.bg_black_circle)
            } else {
                iv.setImageResource(R.drawable.bg_grey_circle)
            }
            ll.addView(iv, params)
        }

    }

    /**
     * Maps an item position to a page by integer division by six and blackens only that page's
     * dot; a page index past the last dot leaves every dot grey.
     */
    private fun selectCircle(postion: Int, ll: LinearLayout) {
        for ((i, value) in (0 until ll.childCount).withIndex()) {
            val iv = ll.getChildAt(i) as ImageView
            if (postion / 6 == value) {
                iv.setImageResource(R.drawable.bg_black_circle)
            } else {
                iv.setImageResource(R.drawable.bg_grey_circle)
            }
        }
    }


    /**
     * Blank padding cells have no url, so their image is made invisible rather than gone, keeping
     * the cell's space; load is still called on every cell.
     */
    inner class UserProfileInsPhotosChildItemAdapter : BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_profile_ins_photos_item_item) {
        override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
            holder.getView<ImageView>(R.id.iv).apply {
                if (item.url.isNullOrEmpty()) {
                    invisible()
                } else {
                    visible()
                }
            }.load(item.url)
        }
    }
}
