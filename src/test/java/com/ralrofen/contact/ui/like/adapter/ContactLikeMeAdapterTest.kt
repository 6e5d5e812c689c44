/*
 * Checks ContactLikeMeAdapter in a two-column RecyclerView. The current user, set through
 * UserManager, decides whether cards are open or masked and whether liking needs a dialog first.
 * The adapter's callbacks only record their calls in order, and delete and unhide call their done
 * function at once. The tests wait for the RecyclerView to bind before reading rows, and they read
 * analytics events and the latest dialog through test shadows.
 */
package com.ralrofen.contact.ui.like.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.R as CommonR
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.contact.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testsupport.resetApp
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class ContactLikeMeAdapterTest {
    /**
     * Callback calls in the order they arrive, checked as a whole list.
     */
    private val calls = ArrayList<String>()
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: ContactLikeMeAdapter

    /**
     * created is in seconds; isNew and online are flags set to 1.
     */
    private val anna = ListUserEntity().apply { userId = "7"; username = "Anna"; gender = 2; created = 1_700_000_000; isNew = 1; online = 1 }
    private val hidden = ListUserEntity().apply { userId = "8"; username = "Zoe"; gender = 2; hidden = 1 }

    @Before
    fun setUp() {
        resetApp()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With no item animator, changes show without animation.
        recycler = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 2); itemAnimator = null }
        activity.setContentView(recycler)
        // The delete and unhide callbacks call done at once, so the adapter's follow-up step runs
        // too; the like callback ignores its second argument.
        adapter = ContactLikeMeAdapter(
            "OPEN_FROM_CONTACT",
            deleteLikeMeUser = { id, done -> calls += "delete $id"; done() },
            likeUser = { id, _ -> calls += "like $id" },
            unhide = { done -> calls += "unhide"; done() }
        )
        recycler.adapter = adapter
    }

    /**
     * Gold comes from member 1. A nonzero hiddenGender marks the viewer as hidden.
     */
    private fun viewer(gold: Boolean, hiddenGender: Int = 0) {
        UserManager.instance.user = UserEntity().apply { setMember(if (gold) 1 else 0); this.hiddenGender = hiddenGender }
    }

    /**
     * Waits until there is one laid out child per user, so every row has a bound holder.
     */
    private fun show(vararg users: ListUserEntity) {
        adapter.setList(users.toList())
        waitUntil { recycler.childCount == users.size }
    }

    /**
     * The !! fails when the position has no bound holder.
     */
    private fun row(i: Int): View = recycler.findViewHolderForAdapterPosition(i)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun goldViewerSeesCardsAndTheButtonsReachTheCallbacks() {
        viewer(gold = true)
        show(anna, hidden)
        assertEquals("Anna", row(0).text(R.id.tv_user_name))
        assertEquals(View.GONE, row(0).visibility(R.id.mask_one))
        assertEquals(View.VISIBLE, row(0).visibility(R.id.tv_new_tip))
        // created in seconds times 1000 gives the milliseconds DateUtils is given.
        assertEquals(DateUtils.timeToMdyString(1_700_000_000_000), row(0).text(R.id.tv_like_on_time))
        // A hidden user shows the hidden_user text instead of a name; the like time becomes
        // INVISIBLE and the like button GONE.
        assertEquals(row(0).context.getString(R.string.hidden_user), row(1).text(R.id.tv_user_name))
        assertEquals(View.INVISIBLE, row(1).visibility(R.id.tv_like_on_time))
        assertEquals(View.GONE, row(1).visibility(R.id.ib_like))

        row(0).findViewById<View>(R.id.ib_like).performClick()
        row(0).findViewById<View>(R.id.ib_delete).performClick()
        assertEquals(listOf("like 7", "delete 7"), calls)
        // After the delete callback calls done, the adapter marks the entity deleted.
        assertTrue(anna.deleted)
        val events = FirebaseAnalytics.getInstance(row(0).context).events.map { it.first }
        // Only the last two events are compared, since other events may come before them.
        assertEquals(listOf("Contacts_Likes_Me_Like", "Contacts_Likes_Me_Dislike"), events.takeLast(2))

        // A holder that showed a hidden user shows the like time again for the next one.
        show(hidden)
        // The reused holder, last bound to a hidden user, is rebound to a visible one and must
        // show the like time again.
        adapter.setData(0, ListUserEntity().apply { userId = "9"; username = "Mia" })
        waitUntil { row(0).text(R.id.tv_user_name) == "Mia" }
        assertEquals(View.VISIBLE, row(0).visibility(R.id.tv_like_on_time))
    }

    @Test
    fun hiddenViewerUnhidesBeforeTheLike() {
        // A viewer with hiddenGender 2 gets a dialog before the like.
        viewer(gold = true, hiddenGender = 2)
        show(anna)
        row(0).findViewById<View>(R.id.ib_like).performClick()
        // Nothing is called until the dialog is answered.
        assertEquals(emptyList<String>(), calls)
        val dialog = ShadowDialog.getLatestDialog()
        // The positive button runs unhide, and its done then sends the like.
        dialog.findViewById<View>(CommonR.id.btPositive).performClick()
        assertEquals(listOf("unhide", "like 7"), calls)
    }

    @Test
    fun otherViewersSeeMaskedCards() {
        // A viewer without gold sees both masks; the name, the buttons and the like time group are
        // GONE.
        viewer(gold = false)
        show(anna)
        assertEquals(View.VISIBLE, row(0).visibility(R.id.mask_one))
        assertEquals(View.VISIBLE, row(0).visibility(R.id.mask_two))
        assertEquals(View.GONE, row(0).visibility(R.id.tv_user_name))
        assertEquals(View.GONE, row(0).visibility(R.id.ib_like))
        assertEquals(View.GONE, row(0).visibility(R.id.ib_delete))
        assertEquals(View.GONE, row(0).visibility(R.id.group_like_on))
    }
}
