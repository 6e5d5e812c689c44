/*
 * Drives SelectImagesActivity under Robolectric against the images that FakeMediaProvider is
 * given. The activity lists albums first, pages an album's images 100 at a time, and caps a multi
 * selection at max_selected_size 2. When done it posts the chosen GalleryModel list on the default
 * EventBus and finishes. The test class subscribes to that bus and collects every posted list in
 * posted, so each test can assert exactly one post and its ids. Single mode keeps only the latest
 * picked image, and back steps from the images to the albums before it posts and finishes.
 */
package com.ralrofen.common.activity.photo

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.R
import com.ralrofen.common.activity.photo.adapter.AlbumAdapter
import com.ralrofen.common.activity.photo.adapter.GalleryAdapter
import com.ralrofen.common.widget.gallery.GalleryModel
import com.ralrofen.libs.BaseApplication
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testsupport.FakeMediaProvider
import testsupport.MediaImage
import testsupport.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelectImagesActivityTest {
    /**
     * Each list posted on the default EventBus while registered, in posting order.
     */
    private val posted = ArrayList<List<*>>()

    @Subscribe
    fun onSelection(list: List<*>) {
        posted += list
    }

    @Before
    fun setUp() {
        // Camera: 130 large images (newest) and one too small; Downloads: 2 large, one of them
        // without its file; Tiny: small images only, so no album.
        FakeMediaProvider.install(
            (1L..130L).map { MediaImage(1000 + it, "Camera", 1080, 1920) } +
                MediaImage(2000, "Camera", 320, 480) +
                listOf(MediaImage(1, "Downloads", 800, 800), MediaImage(2, "Downloads", 800, 800, exists = false)) +
                MediaImage(3, "Tiny", 100, 100)
        )
        // Registered here and unregistered in tearDown so one test never receives another's posts.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    /**
     * The same two extras are used by every test: a multi or single selection and a limit of 2.
     */
    private fun start(multi: Boolean): ActivityController<SelectImagesActivity> =
        Robolectric.buildActivity(
            SelectImagesActivity::class.java,
            Intent(BaseApplication.gContext, SelectImagesActivity::class.java)
                .putExtra("support_mutable", multi).putExtra("max_selected_size", 2)
        ).setup()

    /** Lets the refresh layout's animations run. */
    private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * One RecyclerView shows the albums and later, after its adapter is swapped, an album's
     * images.
     */
    private val SelectImagesActivity.recycler get() = findViewById<RecyclerView>(R.id.recycler)

    private fun SelectImagesActivity.clickItem(position: Int) {
        recycler.scrollToPosition(position)
        // The holder exists only after the scroll has laid it out, so the test waits for it before
        // clicking.
        waitUntil { recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun SelectImagesActivity.openAlbum(position: Int) {
        // Opening an album needs the album row to exist first. It is done once the adapter has
        // become a GalleryAdapter with items.
        waitUntil { recycler.adapter!!.itemCount > position }
        clickItem(position)
        waitUntil { recycler.adapter is GalleryAdapter && recycler.adapter!!.itemCount > 0 }
    }

    @Test
    fun albumsThenPagedImagesThenSelectionUpToTheLimitIsPosted() {
        val activity = start(multi = true).get()
        // Three album names were installed, but Tiny holds only 100×100 images and gets no album,
        // so two remain.
        waitUntil { activity.recycler.adapter!!.itemCount == 2 }
        val albums = activity.recycler.adapter as AlbumAdapter
        assertEquals(listOf("Camera", "Downloads"), albums.data.map { it.name })
        assertTrue(activity.toolbar.isShown)

        activity.openAlbum(0)
        val images = activity.recycler.adapter as GalleryAdapter
        // Camera has 131 images. The first page holds 100, newest first, so id 1130 leads.
        assertEquals(100, images.itemCount)
        assertEquals(1130L, images.getItem(0).id)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Load-more pages on (the listener runs loadImages) until a page comes back empty.
        assertTrue(refresh.autoLoadMore())
        // The second page adds the remaining 30. The 320×480 image never shows, so the total stays
        // 130.
        waitUntil { animate(); images.itemCount == 130 }
        waitUntil { animate(); refresh.state == RefreshState.None }
        assertTrue(refresh.autoLoadMore())
        waitUntil { animate(); refresh.state == RefreshState.None }
        // After a page comes back empty, autoLoadMore returns false, so no more loading starts.
        assertFalse(refresh.autoLoadMore())
        assertEquals(130, images.itemCount)

        val done = activity.toolbar.getChildAt(2) as TextView
        assertEquals("DONE", done.text.toString())
        // DONE is the toolbar's third child and is hidden while nothing is selected.
        assertEquals(View.GONE, done.visibility)
        activity.clickItem(0)
        activity.clickItem(1)
        activity.clickItem(2)
        // The third click is over the limit of 2: a toast appears and the selection stays at two.
        assertEquals(activity.getString(R.string.image_selector_many), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, done.visibility)
        done.performClick()
        // One post holds the two picks in click order, 1130 then 1129.
        assertEquals(listOf(1130L, 1129L), posted.single().map { (it as GalleryModel).id })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun singleModeReplacesTheSelectionAndBackReturnsToTheAlbums() {
        val activity = start(multi = false).get()
        activity.openAlbum(1)
        // The Downloads image whose file is missing is left out.
        assertEquals(listOf(1L), (activity.recycler.adapter as GalleryAdapter).data.map { it.id })
        activity.onBackPressed()
        assertTrue(activity.recycler.adapter is AlbumAdapter)
        // Back from the image grid returns to the album list without finishing.
        assertFalse(activity.isFinishing)

        activity.openAlbum(0)
        activity.clickItem(0)
        // In single mode the second click replaces the first, so only 1129 stays selected.
        activity.clickItem(1)
        activity.onBackPressed()
        // The first back returns to the albums. The second posts the selection and finishes the
        // activity.
        activity.onBackPressed()
        assertEquals(listOf(1129L), posted.single().map { (it as GalleryModel).id })
        assertTrue(activity.isFinishing)
    }
}
