/*
 * Base adapter for profile rows, whose items are numeric type strings defined in the companion.
 * getItemType turns each string into a view type. Assigning userEntity triggers initAdapterData,
 * so subclasses can rebuild their rows for the new user.
 */
package com.ralrofen.profile.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.data.entity.UserEntity

open class UserProfileBaseAdapter : BaseProviderMultiAdapter<Any>() {
    companion object {
        const val TYPE_UN_KNOW = "0"
        const val TYPE_TOP_SPACE = "1"
        const val TYPE_IDENTITY = "2"
        const val TYPE_STATE = "3"
        const val TYPE_BASIC_INFO = "4"
        const val TYPE_MOMENTS = "5"
        const val TYPE_USER_HOBBIES_INFO = "6"
        const val TYPE_ABOUT_ME = "7"
        const val TYPE_ABOUT_MATCH = "8"
        const val TYPE_FIRST_DATE = "9"
        const val TYPE_USER_PREFERENCES_INFO = "10"
        const val TYPE_FUN_QUESTIONS = "11"
        const val TYPE_INS_PHOTOS = "12"
        const val TYPE_VIDEOS = "13"
        const val TYPE_POST_COMMENT = "14"
        const val TYPE_SHARE_PRIVATE_ALBUM = "15"
    }

    /**
     * 获取多item的类型，文本类的几种item共用TYPE_ABOUT_ME
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        // String items must parse as integers, and the four text types all collapse to 7. For
        // example, "9" yields 7 while "12" yields 12, and any item that is not a String yields 0.
        return when (val item = data[position]) {
            is String -> {
                if (item == TYPE_USER_HOBBIES_INFO
                    || item == TYPE_ABOUT_ME
                    || item == TYPE_ABOUT_MATCH
                    || item == TYPE_FIRST_DATE
                ) {
                    TYPE_ABOUT_ME.toInt()
                }else {
                    item.toInt()
                }
            }
            else -> {
                TYPE_UN_KNOW.toInt()
            }
        }
    }

    var userEntity: UserEntity? = null
        set(value) {
            field = value
            // Every assignment, including null, rebuilds the adapter data.
            initAdapterData()
        }

    val user: UserEntity
        get() {
            // While userEntity is null, each access returns a new empty UserEntity, so providers
            // can read fields without null checks.
            return userEntity ?: UserEntity()
        }

    /**
     * Empty here; subclasses override it to build their list whenever userEntity is assigned.
     */
    open fun initAdapterData() {

    }
}
