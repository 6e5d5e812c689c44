/*
 * Shared LiveData that registration steps post to: a key/value parameter, a single string value,
 * and the name of the finished step.
 */
package com.ralrofen.sign.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RegisterParamViewModel : ViewModel() {

    var registerParam = MutableLiveData<Pair<String, String>>()
    var registerEmailParam = MutableLiveData<String>()
    var registerNext = MutableLiveData<String>()

}
