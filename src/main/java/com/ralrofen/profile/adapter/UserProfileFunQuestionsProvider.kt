package com.ralrofen.profile.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.profile.R

/**
 * The fun-questions row (type 11). The adapter declares it but neither registers nor lists it.
 */
class UserProfileFunQuestionsProvider : BaseItemProvider<Any>() {
    override val itemViewType = UserProfileBaseAdapter.TYPE_FUN_QUESTIONS.toInt()
    override val layoutId = R.layout.item_profile_fun_questions

    override fun convert(helper: BaseViewHolder, item: Any) {}
}
