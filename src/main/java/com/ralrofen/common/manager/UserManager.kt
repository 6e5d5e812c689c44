/*
 * Holds the signed-in user and access token in memory and lazily falls back to JSON copies kept in
 * shared preferences. It also keeps a cache of other users' profiles that is scoped to the current
 * account. Setting either property to a value saves it and asks the message service, if present,
 * to init or reconnect its socket. Setting either to null removes both stored entries. The profile
 * cache keeps its id set and each profile in CacheManager, and background writes lock on the
 * manager like its synchronized methods.
 */
package com.ralrofen.common.manager

import com.ralrofen.common.KEY_LAST_LOGIN_EMAIL
import com.ralrofen.common.R
import com.ralrofen.common.UserProperties
import com.ralrofen.common.data.entity.AccessToken
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.router.provider.MessageProvider
import com.ralrofen.common.router.provider.VideoProvider
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.doAsyncResult
import com.ralrofen.libs.utils.json.JsonUtil

class UserManager private constructor() {

    companion object {
        private const val KEY_CACHE_USER_IDS = "key_cache_user_ids_"
        private const val KEY_CACHE_USER_INFO = "key_cache_user_info_"

        private const val KEY_USER = "KEY_CACHE_USER"
        private const val KEY_TOKEN = "KEY_CACHE_TOKEN"

        private const val MAX_USER_INFO_SIZE = 100

        /**
         * The constructor is private, so this lazily built singleton is the only instance;
         * getInstance exposes it to Java as instanceOf.
         */
        val instance: UserManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserManager() }

        @JvmName("instanceOf")
        fun getInstance(): UserManager = instance
    }

    var user: UserEntity? = null
        get() {
            // An empty stored string means nothing is saved, so null is returned; a parsed value
            // is kept in the field, so preferences are read at most until the first success.
            return field ?: SharedPreferenceUtil.get(KEY_USER, "").let {
                if (it.isNotEmpty()) {
                    field = JsonUtil.fromJson(it, UserEntity::class.java)
                }
                field
            }
        }
        set(value) {
            field = value
            // A non-null user saves both user and current token; null removes both stored entries
            // but leaves the in-memory accessToken field untouched.
            value?.let {
                saveUser()
                saveToken()
            } ?: clear()
        }

    var accessToken: AccessToken? = null
        get() {
            return field ?: SharedPreferenceUtil.get(KEY_TOKEN, "").let {
                if (it.isNotEmpty()) {
                    field = JsonUtil.fromJson(it, AccessToken::class.java)
                }
                field
            }
        }
        set(value) {
            field = value

            //值为空 清理缓存
            value?.run {
                // The token is stored only while a user exists, which the user getter may itself
                // load from preferences; otherwise it lives in memory only.
                if (user != null) saveToken()
            } ?: clear()
        }

    @JvmName("userOf")
    fun getUser(): UserEntity? = user

    private var cacheUserIds: HashSet<String> = hashSetOf()

    val isLogin: Boolean
        get() {
            // True only when both token and user are non-null, and either getter may load from
            // preferences to decide.
            return accessToken?.let { user?.let { true } ?: false } ?: false
        }

    fun signOut() {
        BoostManager.instance.cancelAll()
        PaymentPlanManager.instance.cancelAll()
        MessageProvider.instance.service?.disconnect()
        // The video service is destroyed only when the need_video_chat resource flag is true.
        if (BaseApplication.gContext.boolean(R.bool.need_video_chat))
            VideoProvider.instance.service?.destroy(BaseApplication.gContext.boolean(R.bool.need_video_chat))
        // Each null assignment runs clear, and the explicit clear repeats it; KEY_LAST_LOGIN_EMAIL
        // is not removed, so it outlives sign-out.
        accessToken = null
        user = null
        clear()
    }

    fun saveUser() {
        user?.run {
            SharedPreferenceUtil.put(KEY_USER, JsonUtil.toJson(this))
            SharedPreferenceUtil.put(KEY_LAST_LOGIN_EMAIL, this.email)
            UserProperties().setUserProperties(this)
        }
    }

    private fun saveToken() {
        accessToken?.run {
            SharedPreferenceUtil.put(KEY_TOKEN, JsonUtil.toJson(this))
            //重新初始化 检查是否已连接并重连
            MessageProvider.instance.service?.initSocketOrReconnect(this.accessToken)
        }
    }

    private fun clear() {
        SharedPreferenceUtil.remove(KEY_TOKEN)
        SharedPreferenceUtil.remove(KEY_USER)
    }

    fun userSelfIsHide(hiddenGender: Int = 0): Boolean {
        // Returns true when hideAll holds, or when a non-zero hiddenGender matches the user's,
        // e.g. 2 and 2; the default 0 skips that comparison.
        return user?.hideAll() == true || (hiddenGender != 0 && (instance.user?.hiddenGender == hiddenGender))
    }

    fun profileComplete(): Boolean {
        // Requires every text field non-empty, every numeric choice, both match-age bounds above
        // zero, and both photo lists non-empty; a null user gives false.
        return if (user == null) {
            false
        } else {
            user?.let {
                it.username.isNotEmpty()
                        && it.birthday.isNotEmpty()
                        && it.gender > 0
                        && !it.location.isEmpty()
                        && it.headline.isNotEmpty()
                        && it.about.isNotEmpty()
                        && it.income > 0
                        && it.height > 0
                        && it.body > 0
                        && it.eyes > 0
                        && it.hair > 0
                        && it.sign > 0
                        && it.education > 0
                        && it.ethnicity > 0
                        && it.language > 0
                        && it.politicalBelief > 0
                        && it.religion > 0
                        && it.occupation > 0
                        && it.smoke > 0
                        && it.drink > 0
                        && it.haveChildren > 0
                        && it.wantChildren > 0
                        && it.pet > 0
                        && it.matchAbout.isNotEmpty()
                        && it.matchGender > 0
                        && it.matchAge.max > 0
                        && it.matchAge.min > 0
                        && it.matchRelationship > 0
                        && it.personality > 0
                        && it.hobby > 0
                        && it.favoriteMusic > 0
                        && it.photos.isNotEmpty()
                        && it.privateAlbum.isNotEmpty()
            } ?: false
        }
    }

    // cacheUserIds is read and changed on the caller's thread and on background threads, always
    // under this object's lock.
    @Synchronized
    fun getUserInfo(userId: String): UserEntity? {
        // Cache keys embed the current user's id, so nothing is looked up without a user.
        return if (user == null) {
            null
        } else {
            ((CacheManager.instance.get(getCacheIdsKey()) as HashSet<String>?)?.let {
                cacheUserIds = it
            })

            cacheUserIds.find { (userId == it) }?.let {
                // An id whose profile entry is gone is dropped and the reduced set written back
                // before null is returned.
                return ((CacheManager.instance.get(getCacheUserKey(it)) as UserEntity?).also { info ->
                    if (info == null) {
                        cacheUserIds.remove(it)
                        CacheManager.instance.put(getCacheIdsKey(), cacheUserIds)
                    }
                })
            }
            return null
        }
    }

    fun putUserInfo(userInfo: UserEntity) {
        if (user == null) return
        doAsyncResult {
            // This locks the same monitor as the synchronized methods, so cache writes don't
            // interleave with reads or trimming.
            synchronized(this) {
                ((CacheManager.instance.get(getCacheIdsKey()) as HashSet<String>?)?.let {
                    cacheUserIds = it
                })
                cacheUserIds.add(userInfo.userId)
                CacheManager.instance.put(getCacheUserKey(userInfo.userId), userInfo)
                CacheManager.instance.put(getCacheIdsKey(), cacheUserIds)
            }
        }
        // Runs right away on the caller's thread, so the size it sees may not yet include this id.
        checkUserSize()
    }

    // 超出上限时移除多余的缓存用户信息
    @Synchronized
    private fun checkUserSize() {
        if (cacheUserIds.size > MAX_USER_INFO_SIZE) {
            // With 103 ids, the async block removes the first 3 of this snapshot in HashSet order,
            // along with their profile entries.
            val list = cacheUserIds.toList()
            doAsyncResult {
                synchronized(this) {
                    list.subList(0, cacheUserIds.size - MAX_USER_INFO_SIZE).map {
                        cacheUserIds.remove(it)
                        CacheManager.instance.remove(getCacheUserKey(it))
                    }

                    CacheManager.instance.put(getCacheIdsKey(), cacheUserIds)
                }
            }
        }
    }

    private fun getCacheIdsKey(): String {
        // Appends the current user's id, giving each account its own id set.
        return KEY_CACHE_USER_IDS + user?.userId
    }

    private fun getCacheUserKey(userId: String): String {
        // For owner a and target b this yields key_cache_user_info_a_b.
        return KEY_CACHE_USER_INFO + user?.userId + "_" + userId
    }
}
