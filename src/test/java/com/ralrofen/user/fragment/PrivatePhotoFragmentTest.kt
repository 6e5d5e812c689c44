/*
 * Tests PrivatePhotoFragment, hosted in FragmentHostActivity, against a local backend. setUp gives
 * user 1001 three private photos and a pending album request from user 1003. storedAlbum reads the
 * server's album order under the store lock, and shownAlbum reads the signed-in user cached by
 * UserManager. Server calls finish on other threads, so tests wait until both of these agree with
 * the expected order. The grid holds one cell per photo plus one trailing add cell, which opens
 * the picker. The tests cover drag reordering, upload through SelectImagesActivity and
 * UploadPhotoService, delete and move from the gallery dialog, and accepting requests.
 */
package com.ralrofen.user.fragment

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.ralrofen.common.activity.FragmentHostActivity
import com.ralrofen.common.activity.photo.SelectImagesActivity
import com.ralrofen.common.activity.photo.adapter.GalleryAdapter
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.user.R
import com.ralrofen.user.service.UploadPhotoService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.arr
import server.s
import testsupport.FakeMediaProvider
import testsupport.MediaImage
import testsupport.hostFragment
import testsupport.launch
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class PrivatePhotoFragmentTest {
    private lateinit var server: BackendServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // startBackend returns the server, which is kept so tests can seed and read its store
        // directly.
        server = startBackend()
        // Tom (1001) keeps p1001c in his private album; two more are added, and Linda (1003) asks to see it.
        synchronized(server.store) {
            // Seeding happens under the store's lock, the same lock every read in this class
            // takes.
            val album = server.store.users["1001"]!!.arr("privateAlbum")
            for (id in listOf("p1001d", "p1001e")) album.add(JsonObject().apply {
                // The new entries point at URLs under the server's files path, where shownCells
                // later takes the attach id back from.
                addProperty("attachId", id); addProperty("url", "${server.url}files/$id.png"); addProperty("type", 2)
            })
            // A linked set keeps the requesters in insertion order.
            server.store.albumRequests["1001"] = linkedSetOf("1003")
        }
        signIn()
    }

    @After
    fun tearDown() = stopBackend()

    /**
     * hostFragment returns a pair whose first element is the activity controller, and get()
     * returns the started activity.
     */
    private fun open(): FragmentHostActivity = hostFragment<PrivatePhotoFragment>().first.get()

    private fun storedAlbum() = synchronized(server.store) {
        server.store.users["1001"]!!.arr("privateAlbum").map { it.asJsonObject.s("attachId") }
    }

    private fun shownAlbum() = UserManager.instance.user!!.privateAlbum.map { it.attachId }

    @Test
    fun dragSendsTheNewOrderAndTheGridShowsTheServersOrder() {
        val activity = open()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_photos)
        // The grid has 4 children: the three photos plus the add cell.
        waitUntil { grid.childCount == 4 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_tip).visibility)

        // What ItemTouchHelper does for a long-press drag of the first photo over the second and on to the third.
        val touch = (0 until grid.itemDecorationCount).map { grid.getItemDecorationAt(it) }.first { it is ItemTouchHelper }
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(touch) as ItemTouchHelper.Callback
        val holders = (0 until 3).map { grid.findViewHolderForAdapterPosition(it)!! }
        callback.onMove(grid, holders[0], holders[1])
        callback.onMove(grid, holders[0], holders[2])
        // clearView ends the drag, and the test then waits for the server's album to hold the
        // resulting order.
        callback.clearView(grid, holders[0])
        waitUntil { storedAlbum() == listOf("p1001e", "p1001d", "p1001c") }

        // The cached user then takes the server's order, and the cells load it; itemCount stays 4,
        // so nothing was duplicated or lost.
        waitUntil { shownAlbum() == listOf("p1001e", "p1001d", "p1001c") }
        assertEquals(listOf("p1001e", "p1001d", "p1001c"), shownCells(grid))
        assertEquals(4, grid.adapter!!.itemCount)
    }

    @Test
    fun theAddCellOpensThePickerAndThePickedPhotosAreUploadedToTheAlbum() {
        // Granting storage permissions lets the picker read media without asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Installs five 800 by 800 images with ids 7001 to 7005, all in the album "Camera".
        FakeMediaProvider.install((1L..5L).map { MediaImage(7000 + it, "Camera", 800, 800) })
        val activity = open()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_photos)
        waitUntil { grid.childCount == 4 }
        // Position 3 is the add cell that follows the three photos.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // peekNextStartedActivity leaves the recorded start in place; nextStartedActivity then
        // takes it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SelectImagesActivity::class.java.name, started.component!!.className)

        // The album "Camera", then five taps: the fifth is past the four a pick may hold; two are taken back.
        val picker = launch(SelectImagesActivity::class.java, started).get()
        val cells = picker.findViewById<RecyclerView>(com.ralrofen.common.R.id.recycler)
        fun tap(i: Int) {
            // RecyclerView binds only visible positions, so each tap scrolls first and waits for a
            // holder.
            cells.scrollToPosition(i)
            waitUntil { cells.findViewHolderForAdapterPosition(i) != null }
            cells.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
        tap(0)
        // Tapping the first album switches the list to a GalleryAdapter with that album's five
        // images.
        waitUntil { cells.adapter is GalleryAdapter && cells.adapter!!.itemCount == 5 }
        (0..4).forEach(::tap)
        assertEquals(picker.getString(com.ralrofen.common.R.string.no_more_than_4), ShadowToast.getTextOfLatestToast())
        // Tapping 2 and 3 again deselects them, which leaves two images picked.
        tap(2); tap(3)
        // The toolbar's third child is clicked as the confirm action.
        picker.toolbar.getChildAt(2).performClick()

        // Robolectric records the service start without running it, so the test builds the service
        // from that intent and starts it.
        val start = shadowOf(app).nextStartedService
        assertEquals(UploadPhotoService::class.java.name, start.component!!.className)
        Robolectric.buildService(UploadPhotoService::class.java, start).create().startCommand(0, 1)
        // 5 = the three seeded photos plus the two picked; the grid's 6 items include the add
        // cell.
        waitUntil { storedAlbum().size == 5 }
        waitUntil { grid.adapter!!.itemCount == 6 && shownAlbum() == storedAlbum() }
        val url = synchronized(server.store) { server.store.users["1001"]!!.arr("privateAlbum")[4].asJsonObject.s("url") }
        // The last stored URL ends in a file name the server actually received.
        assertTrue(server.store.files.containsKey(url.substringAfterLast('/')))
    }

    @Test
    fun aTappedPhotoOpensTheGalleryWhereItIsDeletedOrMadePublic() {
        val activity = open()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_photos)
        waitUntil { grid.childCount == 4 }
        // Position 1 is p1001d, so the gallery opens on the second of three.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val gallery = ShadowDialog.getLatestDialog()
        assertEquals("2/3", gallery.findViewById<TextView>(R.id.tv_index).text.toString())

        gallery.findViewById<View>(R.id.tv_delete).performClick()
        // Deleting p1001d leaves c and e, and the gallery then shows p1001e as 2/2.
        waitUntil { storedAlbum() == listOf("p1001c", "p1001e") && shownAlbum() == storedAlbum() }
        waitUntil { grid.childCount == 3 }
        assertEquals("2/2", gallery.findViewById<TextView>(R.id.tv_index).text.toString())

        // Moving p1001e takes it out of the private album and appends it to the user's public
        // photos.
        gallery.findViewById<View>(R.id.tv_move).performClick()
        waitUntil { storedAlbum() == listOf("p1001c") && shownAlbum() == storedAlbum() && grid.childCount == 2 }
        assertEquals("p1001e", UserManager.instance.user!!.photos.last().attachId)
    }

    @Test
    fun theRequestBadgeCountsRequestsAndTheDialogAcceptsThem() {
        // The badge manager is refreshed so it fetches the counts that include the seeded request.
        BadgeManager.getInstance().refresh()
        val activity = open()
        waitUntil { BadgeManager.getInstance().getBadgeLiveData().value?.newRequestedPriAlbum == 1 }
        // badgeNumber reads the fragment's private badge by reflection.
        assertEquals(1, badgeNumber(activity.supportFragmentManager.fragments.first() as PrivatePhotoFragment))

        activity.findViewById<View>(R.id.ll_request).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<RecyclerView>(R.id.rv_requests)
        waitUntil { rows.childCount == 1 }
        // The row shows the requester's name and age; the age is read from the store rather than
        // written into the test.
        assertEquals("Linda Harris, ${synchronized(server.store) { server.store.users["1003"]!!.s("age") }}",
            rows.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())

        rows.getChildAt(0).findViewById<View>(R.id.tv_accept).performClick()
        // Accepting removes the row, clears the badge count and records a share from 1001 to 1003
        // on the server.
        waitUntil { rows.adapter!!.itemCount == 0 && BadgeManager.getInstance().getBadgeLiveData().value?.newRequestedPriAlbum == 0 }
        assertTrue(synchronized(server.store) { server.store.shares["1001"]!!.contains("1003") })
    }

    /** The photos the grid's cells load (the model of each cell's Glide request). */
    private fun shownCells(grid: RecyclerView): List<String> {
        // Waiting for layout and adapter updates to settle makes holders exist for every position
        // read below.
        waitUntil { !grid.isLayoutRequested && !grid.hasPendingAdapterUpdates() }
        // itemCount - 1 skips the trailing add cell.
        return (0 until grid.adapter!!.itemCount - 1).map { i ->
            val cell = grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<ImageView>(R.id.iv_photo)
            // Glide keeps its request in this view tag; its private model is the URL, reduced here
            // from ".../files/p1001c.png" to "p1001c".
            val request = cell.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
            val model = request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request)
            model.toString().substringAfterLast('/').removeSuffix(".png")
        }
    }

    /**
     * Reads the private privateAlbumBadge field and then that object's private number field, since
     * neither is exposed.
     */
    private fun badgeNumber(fragment: PrivatePhotoFragment): Int {
        val badge = PrivatePhotoFragment::class.java.getDeclaredField("privateAlbumBadge").apply { isAccessible = true }.get(fragment)
        return badge.javaClass.getDeclaredField("number").apply { isAccessible = true }.getInt(badge)
    }
}
