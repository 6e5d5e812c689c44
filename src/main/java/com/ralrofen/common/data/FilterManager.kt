package com.ralrofen.common.data

import com.ralrofen.common.data.entity.FilterEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.utils.json.JsonUtil

/**
 * Keeps the signed-in user's browse filter, saved per user in the preferences. A user without a
 * saved filter starts from the gender, ages and distance they seek. Each get reads a fresh copy:
 * a change counts once it is set.
 */
class FilterManager private constructor() {

    fun getFilterEntity(): FilterEntity {
        val saved: String = SharedPreferenceUtil[KEY_FILTER, ""]
        return (if (saved.isEmpty()) null else JsonUtil.fromJson(saved, FilterEntity::class.java))
            ?: defaultFilter()
    }

    fun setFilterEntity(filter: FilterEntity) {
        SharedPreferenceUtil.put(KEY_FILTER, JsonUtil.toJson(filter))
    }

    private fun defaultFilter(): FilterEntity {
        val user = UserManager.instance.user ?: return FilterEntity()
        return FilterEntity(
            gender = user.matchGender,
            seeking = user.gender,
            minAge = user.matchAge.min,
            maxAge = user.matchAge.max,
            distance = user.matchDistance
        )
    }

    companion object {
        private const val KEY_FILTER = "KEY_BROWSE_FILTER(user_id)"
        private val manager by lazy { FilterManager() }

        @JvmStatic
        fun getInstance(): FilterManager = manager
    }
}
