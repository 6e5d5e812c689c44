package model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrofen.common.data.entity.ListUserEntity

/**
 * State of the spark page, shared by SparkFragment and its children: 0 loading, 1 empty, 2 error,
 * 3 cards, 4 waiting, 5 location permission; and the last search result.
 */
class SparkViewModel : ViewModel() {

    private val stateData = MutableLiveData<Int>()

    val stateLiveData: LiveData<Int> = stateData

    val state: Int get() = stateData.value ?: 0

    val cardList = MutableLiveData<MutableList<ListUserEntity>>()

    fun setState(state: Int) {
        stateData.value = state
    }
}
