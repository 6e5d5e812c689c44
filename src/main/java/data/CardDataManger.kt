package data

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday

/**
 * What the spark deck keeps between its pages: the search query, the users who like me, the last
 * disliked user (for rewind) and whether the likes-me card was shown today.
 */
class CardDataManger private constructor() {

    companion object {
        private const val KEY_SPARK_LIKES_ME = "KEY_SPARK_LIKES_ME(user_id)"
        private val INSTANCE by lazy { CardDataManger() }

        @JvmStatic
        fun getInstance(): CardDataManger = INSTANCE
    }

    var likedMeList: List<ListUserEntity> = emptyList()

    var lastDisLikeUser: ListUserEntity? = null

    /**
     * A new map on every read, from the signed-in user's match preferences and location, so a
     * filter dropped for one search is back for the next.
     */
    val searchMap: MutableMap<String, Any>
        get() {
            val map = mutableMapOf<String, Any>()
            val user = UserManager.instance.user ?: return map
            if (user.matchGender != 0) map["find[gender]"] = user.matchGender
            map["find[minAge]"] = user.matchAge.min
            map["find[maxAge]"] = user.matchAge.max
            val location = user.location
            if (location.countryId.isNotEmpty()) map["find[country]"] = location.countryId
            if (location.stateId.isNotEmpty()) map["find[state]"] = location.stateId
            if (location.cityId.isNotEmpty()) map["find[city]"] = location.cityId
            return map
        }

    fun showedLikesMe(): Boolean = showedToday(KEY_SPARK_LIKES_ME)

    fun showedLikesMe(shown: Boolean) {
        if (shown) showedToday(KEY_SPARK_LIKES_ME, true)
    }
}
