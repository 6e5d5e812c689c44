package com.ralrofen.user.model

import android.graphics.drawable.Drawable

/** One privilege row: its title, its description and its icon, read from the authority_item_* arrays. */
data class AuthorityItemBean(val title: String?, val content: String?, val icon: Drawable?)
