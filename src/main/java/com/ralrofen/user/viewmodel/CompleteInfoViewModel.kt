package com.ralrofen.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by CompleteInfoActivity and its pages: each page posts (form field, text) when its Next is tapped. */
class CompleteInfoViewModel : ViewModel() {
    val aboutInfo = MutableLiveData<Pair<String, String>>()
}
