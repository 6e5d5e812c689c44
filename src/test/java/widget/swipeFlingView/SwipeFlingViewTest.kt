/*
 * Drives SwipeFlingView under Robolectric with a three-item adapter of TextViews, with a listener
 * that logs each callback as a string into events. Each test then compares the whole ordered log,
 * and allowRight controls whether a right exit is accepted. setUp idles the looper after setting
 * the adapter, so every log starts with the first "top 0".
 */
package widget.swipeFlingView

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.drag
import testsupport.idleFor

@RunWith(RobolectricTestRunner::class)
class SwipeFlingViewTest {
    private val events = mutableListOf<String>()
    private lateinit var view: SwipeFlingView
    private var allowRight = true

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = SwipeFlingView(activity)
        activity.setContentView(view)
        view.setOnSwipeFlingListener(object : SwipeFlingView.OnSwipeFlingListener {
            override fun onAdapterEmpty() { events += "empty" }
            // curPositon is read when the callback runs, so the log shows the position at that
            // moment.
            override fun onTopCardViewFinish() { events += "top ${view.curPositon}" }
            override fun setChildView(rootView: View, index: Int, count: Int) {}
            override fun onScroll(view: View, scrollProgressPercent: Float) {}
            override fun onLeftCardExit(dataObject: View?, adapterPosition: Int, isBySwipeGesture: Boolean) {
                // Both numbers are logged so the expected list can show that curPositon has
                // already moved on to adapterPosition when the exit is reported.
                events += "left $adapterPosition ${view.curPositon} $isBySwipeGesture"
            }
            override fun onRightCardExit(dataObject: View?, adapterPosition: Int, isBySwipeGesture: Boolean) {
                events += "right $adapterPosition ${view.curPositon} $isBySwipeGesture"
            }
            override fun canRightCardExit() = allowRight
            override fun canLeftCardExit() = true
        })
        view.setOnItemClickListener(object : SwipeFlingView.OnItemClickListener {
            override fun onItemClicked(itemPosition: Int, dataObject: Any?) { events += "click $itemPosition $dataObject" }
        })
        view.adapter = object : BaseAdapter() {
            val items = listOf("a", "b", "c")
            override fun getCount() = items.size
            override fun getItem(position: Int) = items[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                TextView(parent.context).apply { text = items[position] }
        }
        // Lays out the cards, which reports the first top card as "top 0" before any test step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun exitsMoveOnFirstThenReportTheNextTopOrTheEnd() {
        // Traced against the expected log: the drag of 0 is a tap ("click 0 a"); the drag of 200
        // exits right by gesture ("right 1 1 true", "top 1"); selectLeft(true) gives "left 2 2
        // false" and "top 2"; selectComeBackCard returns to "top 1"; selectLeft gives position 2
        // again; selectRight reaches 3, which equals the count, so "empty" follows.
        drag(view, 0f)
        drag(view, 200f)
        view.selectLeft(true)
        idleFor(500)
        view.selectComeBackCard(true)
        idleFor(500)
        view.selectLeft()
        idleFor(500)
        view.selectRight()
        idleFor(500)
        assertEquals(
            listOf(
                "top 0", "click 0 a", "right 1 1 true", "top 1", "left 2 2 false", "top 2", "top 1",
                "left 2 2 false", "top 2", "right 3 3 false", "empty"
            ), events
        )
    }

    @Test
    fun aRefusedOrShortDragSnapsBack() {
        // canRightCardExit now refuses, so the 200 drag below has to snap back rather than exit.
        allowRight = false
        drag(view, 200f)
        drag(view, -20f)
        // Neither drag is logged as a click or an exit, so only setUp's entry remains.
        assertEquals(listOf("top 0"), events)
        assertEquals(0, view.curPositon)
        // The last child is the top card; a translationX of 0 means it came back to its resting
        // place.
        assertEquals(0f, view.getChildAt(view.childCount - 1).translationX, 0.01f)
    }
}
