package com.ralrofen.common.activity

import android.os.Bundle
import com.ralrofen.libs.BaseActivity

/**
 * Shows one fragment page full screen: the fragment whose class name comes in the extra [EXTRA_FRAGMENT],
 * with the other extras as its arguments. It hosts pages whose own host screen is not part of this app.
 */
class FragmentHostActivity : BaseActivity() {

    override fun getLayoutId(): Int = 0

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val name = intent.getStringExtra(EXTRA_FRAGMENT) ?: return finish()
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
        fragment.arguments = Bundle(intent.extras ?: Bundle()).apply { remove(EXTRA_FRAGMENT) }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, name).commitNow()
    }

    companion object {
        const val EXTRA_FRAGMENT = "fragment"
    }
}
