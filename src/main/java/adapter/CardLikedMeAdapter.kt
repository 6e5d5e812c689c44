/*
 * Renders users as small tiles through BaseQuickAdapter with the item_spark_likes_me_card layout.
 * The likes-me placeholder entry shows the current likedMe badge count. Every other entry hides
 * the count and loads its avatar cropped to a circle.
 */
package adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.spark.R
import fragment.CardFragment

class CardLikedMeAdapter : BaseQuickAdapter<ListUserEntity, BaseViewHolder>(R.layout.item_spark_likes_me_card) {
    override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
        val tv = holder.getView<TextView>(R.id.tv_count)
        // The likes-me item is a counter tile showing the likedMe badge count instead of an avatar.
        if (item.userId == CardFragment.CARD_USER_ID_LIKES_ME) {
            tv.visible()
            // The count is read once at bind time from the LiveData's current value, and a null
            // value or null likedMe gives empty text.
            tv.text = BadgeManager.instance.getBadgeLiveData().value?.likedMe?.toString() ?: ""

        } else {
            // The count is hidden explicitly because the holder may be reused from a likes-me tile
            // that showed it.
            tv.gone()
            holder.getView<ImageView>(R.id.sdv_item).load(item.avatar, isCircle = true)
        }
    }
}
