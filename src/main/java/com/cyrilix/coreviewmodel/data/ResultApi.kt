package com.cyrilix.coreviewmodel.data

/** Every answer of the back end: {"result": …}. */
data class ResultApi<T>(val result: T)

data class ResultList<T>(val items: List<T>)
