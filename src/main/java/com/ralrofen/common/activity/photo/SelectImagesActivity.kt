/*
 * Lets the user pick photos from device albums, using one RecyclerView that switches between a
 * two-column album grid and a four-column image grid by swapping adapter, layout manager and item
 * decoration. Tapping an album switches to the image grid, stores the album name and fetches its
 * first page; later pages arrive through the refresh layout's load-more callback. The selection
 * list starts from a JSON intent extra, is given to the image adapter, and changes on each image
 * tap. Back from images returns to the album grid at its recorded scroll offset, while back from
 * albums or tapping done posts the selection on the event bus and finishes.
 */
package com.ralrofen.common.activity.photo

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.R
import com.ralrofen.common.activity.photo.adapter.AlbumAdapter
import com.ralrofen.common.activity.photo.adapter.GalleryAdapter
import com.ralrofen.common.event.SelectedMutablePhotoEvent
import com.ralrofen.common.router.CompCommon
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.gallery.GalleryDataHelper
import com.ralrofen.common.widget.gallery.GalleryModel
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Locale

class SelectImagesActivity : BaseActivity() {
    private val recycler: RecyclerView by bind(R.id.recycler)
    private val refreshLayout: SmartRefreshLayout by bind(R.id.refresh_layout)
    private lateinit var selectImages: MutableList<GalleryModel>
    private var maxSelectedSize = 4
    private var page = 0
    internal var albumName: String? = null
    /**
     * Running sum of vertical scroll deltas of the album grid, added to only while isCanRecord is
     * true.
     */
    private var mRvScrollY = 0
    private var isCanRecord = true
    private var supportMutable = false

    private val albumItemDecoration: GridLayoutDivider by lazy {
        GridLayoutDivider.Builder()
            .drawable(R.drawable.decoration_16_transparent)
            .build()
    }

    private val albumAdapter: AlbumAdapter by lazy {
        AlbumAdapter().apply {
            setOnItemClickListener { _, _, position ->
                switchImages()
                // The name is set before loadImages because that call returns early on a null
                // name; page is already 0 from loadAlbums or switchAlbum, so page 0 is fetched.
                albumName = getItem(position).name
                loadImages()
            }
        }
    }

    private val imageAdapter: GalleryAdapter by lazy {
        GalleryAdapter().apply {
            setOnItemClickListener { _, _, position ->
                selectPhoto(getItem(position))
            }
        }
    }
    private val albumLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(this, 2)
    }
    private val imageLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(this, 4)
    }
    private val imageItemDecoration: GridLayoutDivider by lazy {
        GridLayoutDivider.Builder()
            .drawable(R.drawable.decoration_8_transparent)
            .build()
    }
    private var rightView: View? = null
    override fun getLayoutId(): Int = R.layout.activity_select_images

    override fun initView() {
        selectImages =
            JsonUtil.fromJson<MutableList<GalleryModel>>(
                intent.getStringExtra(CompCommon.AddPhoto.SELECT_PHOTOS),
                object : TypeToken<MutableList<GalleryModel>>() {}.type
            ) ?: mutableListOf()
        supportMutable = intent.getBooleanExtra(CompCommon.AddPhoto.SUPPORT_MUTABLE, false)
        maxSelectedSize = intent.getIntExtra(CompCommon.AddPhoto.MAX_SELECTED_SIZE, 4)
        toolbar.left(R.drawable.icon_back).click { onBackPressed() }
        toolbar.center(string(R.string.title_select_images))
        rightView = toolbar.right(string(R.string.label_done).uppercase(Locale.getDefault())).apply {
            click { setResultImages() }
        }
        recycler.addItemDecoration(albumItemDecoration)
        recycler.layoutManager = GridLayoutManager(this, 2)
        recycler.adapter = albumAdapter
        loadAlbums()
        // Load-more stays disabled from loadAlbums until a first image page has arrived, so this
        // fires only while an album's images are shown.
        refreshLayout.setOnLoadMoreListener {
            loadImages()
        }
        // Remember the album list scroll offset so it can be restored when returning from an album
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isCanRecord) {
                    mRvScrollY += dy
                }
            }
        })
        imageAdapter.setSelects(selectImages)
        rightView?.visible(selectImages.isNotEmpty())
    }

    private fun loadAlbums() {
        GalleryDataHelper.getAlbum(BaseApplication.gContext) {
            albumAdapter.setList(it)
        }
        page = 0
        refreshLayout.setEnableLoadMore(false)
    }

    internal fun loadImages() {
        // Clearing on page 0 before the asynchronous fetch keeps the previous album's images from
        // showing while the new ones load.
        if (page == 0) {
            imageAdapter.setList(null)
        }
        // With no album chosen, the load-more indicator is still ended so it does not stay
        // spinning.
        if (albumName == null) {
            refreshLayout.finishLoadMore()
            return
        }
        GalleryDataHelper.getImages(BaseApplication.gContext, albumName!!, page) {
            refreshLayout.finishLoadMore()
            // For example, the first callback replaces the list, enables load-more and moves page
            // from 0 to 1. A later load-more appends page 1, and an empty page disables further
            // loading without advancing page.
            if (page == 0) {
                imageAdapter.setList(it)
                refreshLayout.setEnableLoadMore(true)
            } else {
                imageAdapter.addData(it)
            }
            if (it.isNotEmpty()) {
                page++
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    internal fun selectPhoto(photo: GalleryModel) {
        // Photos are matched by id, so tapping a selected photo removes it in either mode.
        val model = selectImages.find { it.id == photo.id }
        if (model != null) {
            selectImages.remove(model)
        } else {
            // In multiple mode the list is capped at maxSelectedSize. With the default of 4 and
            // four photos chosen, a fifth tap shows the four-photo toast; any other limit gets the
            // general message.
            if (supportMutable) {
                if (selectImages.size >= maxSelectedSize) {
                    if (maxSelectedSize == 4) {
                        ToastUtils.textToast(string(R.string.no_more_than_4))
                    } else {
                        ToastUtils.textToast(string(R.string.image_selector_many))
                    }
                } else {
                    selectImages.add(photo)
                }
            } else {
                // Single mode keeps at most one photo by replacing the previous pick.
                selectImages.clear()
                selectImages.add(photo)
            }
        }
        // A full refresh is used because one tap can change marks on several cells, such as the
        // old and new pick in single mode.
        imageAdapter.notifyDataSetChanged()
        rightView?.visible(selectImages.isNotEmpty())
    }

    private fun switchAlbum() {
        recycler.removeItemDecoration(imageItemDecoration)
        recycler.addItemDecoration(albumItemDecoration)
        recycler.layoutManager = albumLayoutManager
        recycler.adapter = albumAdapter
        refreshLayout.setEnableLoadMore(false)
        page = 0
        // Scrolls the album grid by the recorded offset; recording resumes only after this scroll
        // has been requested.
        recycler.nestedScrollBy(0, mRvScrollY)
        isCanRecord = true
    }

    internal fun switchImages() {
        recycler.removeItemDecoration(albumItemDecoration)
        recycler.addItemDecoration(imageItemDecoration)
        recycler.layoutManager = imageLayoutManager
        recycler.adapter = imageAdapter
        // Scrolling in the image grid must not change the saved album offset, so recording stops
        // here.
        isCanRecord = false
    }

    private fun setResultImages() {
        // The selection is returned through an event post, not an activity result; a multiple pick also as
        // SelectedMutablePhotoEvent with the page's photo type, which the album pages upload.
        EventBusHelper.post(selectImages)
        // The photo type comes from the intent and defaults to 0 when absent.
        if (supportMutable) EventBusHelper.post(SelectedMutablePhotoEvent(intent.getIntExtra(CompCommon.AddPhoto.PHOTO_TYPE, 0), selectImages))
        finish()
    }

    override fun onBackPressed() {
        // The attached adapter shows which grid is visible: album grid means leave with the
        // result, image grid means go back to albums.
        if (recycler.adapter is AlbumAdapter) {
            setResultImages()
        } else {
            switchAlbum()
        }
    }
}
