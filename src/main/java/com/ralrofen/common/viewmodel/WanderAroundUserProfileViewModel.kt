package com.ralrofen.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the guest profile card and the profile page it hosts: [clickAction] carries an action
 * a guest tried on the page (it asks them to register), [buttonDrag] whether the card may be
 * dragged down (only while the page is scrolled to its top).
 */
class WanderAroundUserProfileViewModel : ViewModel() {
    val clickAction = MutableLiveData<String>()
    val buttonDrag = MutableLiveData<Boolean>()
}
