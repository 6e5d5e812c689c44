/*
 * Holds observable user-profile state in a ViewModel: a pair of an optional string and user
 * entity, an opening source, a long-valued more-click signal and a hidden flag.
 */
package com.ralrofen.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralrofen.common.data.entity.ListUserEntity

import kotlin.Pair

class UserProfileViewModel : ViewModel() {
    val userInfo = MutableLiveData<Pair<String?, ListUserEntity?>>()
    val openFrom = MutableLiveData<String>()
    val moreClick = MutableLiveData<Long>()
    val userIsHidden = MutableLiveData<Boolean>()
}
