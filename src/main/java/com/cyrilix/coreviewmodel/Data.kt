/*
 * Wraps a LiveData of events for one item or a list, and exposes it as event for shared error
 * handling.
 */
package com.cyrilix.coreviewmodel

import androidx.lifecycle.MutableLiveData

sealed class Data<T> (val event:MutableLiveData<T>) {
    data class DataItem<T>(val data: MutableLiveData<Event<T>>) :
        Data<Event<T>>(data)

    data class DataList<T>(val data: MutableLiveData<Event<List<T>>>) :
        Data<Event<List<T>>>(data)

}
