/*
 * Shows a user's profile by hosting a ProfileFragment and feeding it through the shared
 * UserProfileViewModel. initIntent reads the target user from the launching intent in one of three
 * ways: directly by id, from a JSON-encoded ListUserEntity, or by index into the search manager's
 * result list. initView then publishes that user and the page source to the view model and wires
 * the back and more buttons. initView reads fields that initIntent fills, so initIntent has to run
 * first. onNewIntent repeats the parse for a reused activity and republishes the user, so
 * observers of userInfo get the new profile.
 */
package com.ralrofen.profile.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import androidx.activity.viewModels
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.manager.SearchListUserProfileManager
import com.ralrofen.common.viewmodel.UserProfileViewModel
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.profile.R
import com.ralrofen.profile.fragment.ProfileFragment
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX

class UserProfileActivity : BaseActivity() {

    private var userId: String? = null

    private var listUserEntity: ListUserEntity? = null

    /**
     * Position in the search result list, where -1 means not opened from search. It is also the
     * default passed to getIntExtra, so it must be -1 before each parse.
     */
    private var indexInList = -1
    private var isFromSearch = false
    private var pageFrom: String? = null

    private val userView by bind<FrameLayout>(R.id.user_profile)
    private val ivBack by bind<ImageView>(R.id.iv_back)
    private val ivMore by bind<ImageView>(R.id.iv_more)
    private val topSpace by bind<Space>(R.id.top_space)
    private val userModel by viewModels<UserProfileViewModel>()
    override fun getLayoutId(): Int = R.layout.activity_user_profile

    override fun initView() {
        // Applied again here with light(false), which replaces the light(true) set in
        // initBeforeSetContent.
        UltimateBarX.with(this)
            .transparent()
            .light(false)
            .applyStatusBar()
        supportFragmentManager.beginTransaction()
            .replace(
                userView.id,
                ProfileFragment().apply {
                    arguments = Bundle().apply {
                        putString("Page_from", this@UserProfileActivity.pageFrom)
                    }
                })
            .commitAllowingStateLoss()
        // Sends the id and the entity together. The id is an empty string when the search index
        // was out of range, and null when neither the intent nor the entity gave one.
        userModel.userInfo.value = Pair(this@UserProfileActivity.userId, listUserEntity)
        userModel.openFrom.value = pageFrom
        ivBack.click {
            onBackPressed()
        }
        ivMore.click {
            userModel.moreClick.value = System.currentTimeMillis()
        }
        topSpace.post {
            // Deferred with post until the view has been laid out, then sized to ScreenUtil's
            // toolbar height so the content clears the bar area.
            topSpace.layoutParams.height = ScreenUtil.getToolbarHeight(this)
        }
        userModel.userIsHidden.observe(this) {
            // The more button is shown only while the user is not hidden.
            ivMore.visible(!it)
        }
    }

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        UltimateBarX.with(this)
            .transparent()
            .light(true)
            .applyStatusBar()
        //从intent中读取参数，userId为空时取listUserEntity中的userId
        initIntent(intent)
        Flog.e("listUserEntity=${listUserEntity}\nuserId=${userId}\nindexInList=${indexInList}")
    }

    private fun initIntent(intent: Intent) {
        listUserEntity = intent.getStringExtra("profile_list_user_entity")?.run {
            JsonUtil.fromJson(this, ListUserEntity::class.java)
        }
        userId = intent.getStringExtra("profile_user_id")
        indexInList = intent.getIntExtra("profile_in_list_index", indexInList)
        // Any index other than -1 marks the launch as coming from search, and in that case the id
        // taken from the intent is replaced below.
        isFromSearch = indexInList != -1
        pageFrom = intent.getStringExtra("Page_from")
        //初始化来自搜索的数据

        if (isFromSearch) {
            // Looks up the id by index in the shared search list. With 3 entries, index 2 gives
            // the third entry's userId, while index 3 or a null list gives an empty string.
            SearchListUserProfileManager.getInstance().listUserEntities.value.run {
                userId = if ((this?.size ?: 0) > indexInList) {
                    SearchListUserProfileManager.getInstance().listUserEntities.value?.get(indexInList)?.userId
                } else ""
            }
        } else {
            if (userId == null) {
                userId = listUserEntity?.userId
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            // Reset first, so that a new intent without an index extra does not reuse the old
            // index and get treated as coming from search.
            indexInList = -1
            initIntent(this)
            // Keeps the search manager's current index in step with the profile now shown.
            if (isFromSearch) SearchListUserProfileManager.getInstance().currentIndex.value =
                indexInList
            userModel.userInfo.value = Pair(userId, listUserEntity)
            userModel.openFrom.value = pageFrom
        }
    }
}
