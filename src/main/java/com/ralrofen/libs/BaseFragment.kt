/*
 * Inflates the layout from getLayoutResId and passes the root to initView. It keeps one loading
 * dialog per view lifetime.
 */
package com.ralrofen.libs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import io.reactivex.FlowableTransformer

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutResId(): Int

    /** Runs once the layout is inflated. */
    open fun initView(root: View) {}

    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutResId()
        // A layout id of 0 gives no view, so onViewCreated and initView never run, and
        // findViewById throws.
        return if (layoutId == 0) null else inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * requireView throws outside the time between onCreateView and onDestroyView.
     */
    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

    fun showLoading() {
        // Without a context or while not added, the call does nothing.
        val context = context ?: return
        if (!isAdded) return
        val dialog = loadingDialog ?: LoadingDialog(context).also { loadingDialog = it }
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun <T> withLoading(): FlowableTransformer<T, T> =
        LoadingDialog.transformer({ showLoading() }, { dismissLoading() })

    override fun onDestroyView() {
        dismissLoading()
        // The dialog is dropped with the view, so the next view builds a new one.
        loadingDialog = null
        super.onDestroyView()
    }
}
