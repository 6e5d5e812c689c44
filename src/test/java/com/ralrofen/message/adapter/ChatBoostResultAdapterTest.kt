/*
 * Binds ChatBoostResultAdapter to a RecyclerView in a bare activity and checks the user name shown
 * on each row, including that "Venmo" in a name is shown as "***".
 */
package com.ralrofen.message.adapter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.message.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class ChatBoostResultAdapterTest {
    @Test
    fun rowsShowTheReachedUsersWithCleanNames() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(recycler)
        val adapter = ChatBoostResultAdapter(R.layout.item_chat_boost_result)
        recycler.adapter = adapter
        adapter.setList(listOf(
            ListUserEntity().apply { userId = "1"; username = "Anna" },
            ListUserEntity().apply { userId = "2"; username = "Venmo Bob" }
        ))
        // Both rows must be laid out before their holders can be read.
        waitUntil { recycler.childCount == 2 }
        fun name(i: Int) = recycler.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tvUserName).text.toString()
        assertEquals("Anna", name(0))
        // "Venmo Bob" is shown as "*** Bob", while "Anna" is shown unchanged.
        assertEquals("*** Bob", name(1))
    }
}
