/*
 * Pages a server list into a RecyclerView. initView looks up the views, sets the layout manager,
 * runs initListView, creates the adapter, wires refresh to page 1 and load-more to the next page,
 * then requests page 1. httpRequest stores the page before building the request, so createRequest
 * can read pageNum. Each answer goes to onSuccess or onFailed and then to onRequestFinish.
 * dataList and the adapter's data can differ, because processDataBeforeAddInAdapter may add
 * entries to what is shown.
 */
package com.ralrofen.common

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.visible
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.Flowable

/**
 * A paged list: pull to refresh and load more (SmartRefreshLayout `srl_content` around the
 * RecyclerView `rv_list`), and an empty state in `list_empty` (layout_list_empty). Pages count
 * from 1. [dataList] holds what the server sent; the adapter shows it after
 * [processDataBeforeAddInAdapter], which may add entries of its own.
 */
abstract class BaseListFragment<T> : BaseFragment() {

    lateinit var rvList: RecyclerView
    lateinit var srlContent: SmartRefreshLayout
    lateinit var adapter: BaseQuickAdapter<T, BaseViewHolder>
    /**
     * Holds only the server's entries; entries added by processDataBeforeAddInAdapter are in
     * adapter.data only.
     */
    val dataList: MutableList<T> = mutableListOf()
    /**
     * The last page asked for; onFailed steps it back when a load-more fails.
     */
    var pageNum = 1
    private var emptyView: View? = null

    /** False stops pull-to-refresh and load-more. */
    @set:JvmName("setCanRefreshOrLoadMoreValue")
    var canRefreshOrLoadMore = true
        set(value) {
            field = value
            // Before initView the setter only stores the value; initView applies it once
            // srlContent exists.
            if (::srlContent.isInitialized) {
                srlContent.setEnableRefresh(value)
                srlContent.setEnableLoadMore(value)
            }
        }

    /**
     * The property setter is renamed on the JVM so this function can keep the name
     * setCanRefreshOrLoadMore without a signature clash.
     */
    fun setCanRefreshOrLoadMore(can: Boolean) {
        canRefreshOrLoadMore = can
    }

    open fun initListView() {}

    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    /** The request for page [pageNum]; null sends nothing. */
    abstract fun createRequest(): Flowable<out HttpResult<out List<T>?>>?

    override fun initView(root: View) {
        rvList = root.findViewById(R.id.rv_list)
        srlContent = root.findViewById(R.id.srl_content)
        emptyView = root.findViewById(R.id.list_empty)
        rvList.layoutManager = createLayoutManager()
        // initListView sees the layout manager already set, but runs before the adapter exists.
        initListView()
        adapter = createAdapter()
        rvList.adapter = adapter
        srlContent.setOnRefreshListener { httpRequest(1) }
        srlContent.setOnLoadMoreListener { httpRequest(pageNum + 1) }
        setCanRefreshOrLoadMore(canRefreshOrLoadMore)
        // The first page loads as soon as the views are set up.
        httpRequest(1)
    }

    open fun httpRequest(pageNum: Int) {
        // Set first because createRequest reads it: a load-more after page 2 sets 3 and then
        // builds the request for page 3.
        this.pageNum = pageNum
        @Suppress("UNCHECKED_CAST")
        val request = createRequest() as Flowable<HttpResult<List<T>?>>? ?: return
        request.compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                // A null list counts as an empty page, so it also ends loading more.
                onSuccess(it ?: emptyList(), pageNum)
                onRequestFinish()
            }, {
                onFailed(pageNum)
                onRequestFinish()
            }, {}))
    }

    /** Adds a page: the first replaces the list. An empty page ends loading more. */
    open fun onSuccess(list: List<T>, pageNum: Int) {
        // An answer that arrives after the view is gone is dropped.
        if (view == null) return
        if (pageNum == 1) {
            dataList.clear()
            adapter.data.clear()
        }
        // Called after page 1 has cleared dataList but before this page is added, so an override
        // sees only the earlier pages there.
        val shown = processDataBeforeAddInAdapter(list)
        dataList.addAll(list)
        if (pageNum == 1) {
            adapter.setList(shown)
            srlContent.finishRefresh()
            // resetNoMoreData turns load-more back on after an earlier page ended it.
            srlContent.resetNoMoreData()
        } else {
            adapter.addData(shown)
        }
        // An empty page ends loading more even on page 1, where the empty state then shows.
        if (list.isEmpty()) srlContent.finishLoadMoreWithNoMoreData() else srlContent.finishLoadMore()
        showEmptyIfNeeded()
    }

    open fun onFailed(pageNum: Int) {
        if (view == null) return
        // A failed refresh keeps the shown list and leaves pageNum at 1.
        if (pageNum == 1) srlContent.finishRefresh(false) else {
            // After page 4 fails, pageNum is 3 again, so the next load-more asks for 4 once more.
            this.pageNum = pageNum - 1
            srlContent.finishLoadMore(false)
        }
    }

    /** Runs after every answer, success or not. */
    open fun onRequestFinish() {}

    open fun processDataBeforeAddInAdapter(list: List<T>): List<T> = list

    private fun showEmptyIfNeeded() {
        val empty = emptyView ?: return
        // Judged by adapter.data, so entries added in processDataBeforeAddInAdapter keep the empty
        // state hidden even when the server sent nothing.
        if (adapter.data.isEmpty()) {
            // The button calls autoRefresh, which fires the refresh listener and requests page 1;
            // the content text is "", so it is hidden.
            customEmptyView(empty, getString(R.string.list_empty_title), { srlContent.autoRefresh() },
                getString(R.string.list_empty_refresh), "")
            empty.visibility = View.VISIBLE
        } else {
            empty.visibility = View.GONE
        }
    }

    /** Fills the empty state [rootView]; an empty text hides its view. */
    open fun customEmptyView(
        rootView: View,
        titleStr: String,
        block: () -> Unit,
        buttonStr: String,
        contentStr: String,
        iconDrawable: Drawable? = null,
        button2Str: String = "",
        button2Fun: (() -> Unit)? = null
    ) {
        fun TextView.show(text: String, click: (() -> Unit)? = null) {
            this.text = text
            visible(text.isNotEmpty())
            // The listener is always replaced, so a view given no action does nothing when tapped
            // instead of keeping an earlier action.
            setOnClickListener { click?.invoke() }
        }
        rootView.findViewById<TextView>(R.id.tv_empty_title).show(titleStr)
        rootView.findViewById<TextView>(R.id.tv_empty_content).show(contentStr)
        rootView.findViewById<Button>(R.id.btn_empty).show(buttonStr, block)
        rootView.findViewById<Button>(R.id.btn_empty2).show(button2Str, button2Fun)
        rootView.findViewById<ImageView>(R.id.iv_empty_icon).apply {
            setImageDrawable(iconDrawable)
            // The icon shows only when a drawable is given.
            visible(iconDrawable != null)
        }
    }
}
