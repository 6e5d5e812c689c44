/*
 * Binds a TYPE_USER row from one ListUserEntity.
 */
package com.ralrofen.discover.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.discover.R

/** One user in a browse list: photo, name and age, place, and the message and like buttons. */
class SearchListNormalProvider : BaseItemProvider<ListUserEntity>() {

    override val itemViewType: Int = SearchListAdapter.TYPE_USER

    override val layoutId: Int = R.layout.item_search_user

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        helper.getView<android.widget.ImageView>(R.id.iv_avatar).load(item.avatar, "option_corner")
        helper.setText(R.id.tv_name, context.getString(R.string.search_user_name_age, item.username, item.age))
        // Empty parts are dropped so that no stray commas appear. City "", state "CA" and country
        // "US" give "CA, US", and all empty parts give an empty text.
        val place = listOf(item.location.city, item.location.state, item.location.country)
            .filter { it.isNotEmpty() }.joinToString(", ")
        helper.setText(R.id.tv_location, place)
        // The like icon's selected state follows isLiked and is set anew on every bind, because
        // rows are recycled.
        helper.getView<android.view.View>(R.id.iv_like).isSelected = item.isLiked
    }
}
