package com.ralrofen.libs

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.FlowableTransformer

abstract class BaseActivity : AppCompatActivity() {

    /** The content layout; 0 sets none. */
    abstract fun getLayoutId(): Int

    /** Runs after the content view is set. */
    abstract fun initView()

    /** Runs before the content view is set (e.g. to read the intent). */
    open fun initBeforeSetContent() {}

    private var loadingDialog: LoadingDialog? = null

    /**
     * The title bar. The first use puts it above the content view; screens that never use it keep
     * their layout as it is.
     */
    val toolbar: TitleBar by lazy {
        val bar = TitleBar(this)
        val content = findViewById<ViewGroup>(android.R.id.content)
        val children = (0 until content.childCount).map { content.getChildAt(it) }
        content.removeAllViews()
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        column.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        children.forEach { column.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)) }
        content.addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBeforeSetContent()
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
        initView()
    }

    fun showLoading() {
        if (isFinishing || isDestroyed) return
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun <T> withLoading(): FlowableTransformer<T, T> =
        LoadingDialog.transformer({ showLoading() }, { dismissLoading() })

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
