package com.cyrilix.coreviewmodel

/**
 * What a request's LiveData holds. Loading, Waiting and Pending are single values: `Event.Loading()`
 * gives the same object that `Event.Loading ->` matches. Open rather than sealed: the screens match
 * only the kinds they handle, without an else branch.
 */
abstract class Event<out T> {
    class Success<T>(val data: T) : Event<T>()
    class SuccessList<T>(val data: List<T>) : Event<List<T>>()
    class Error<T>(val error: com.cyrilix.coreviewmodel.data.error.Error) : Event<T>()
    class Unauthorized<T>(val message: String) : Event<T>()
    object Waiting : Event<Nothing>() {
        operator fun invoke() = this
    }
    object Pending : Event<Nothing>()
    object Loading : Event<Nothing>() {
        operator fun invoke() = this
    }

    /** The payload of a Success or SuccessList, else null. */
    @Suppress("UNCHECKED_CAST")
    fun peekContent(): T? = when (this) {
        is Success<*> -> data as T
        is SuccessList<*> -> data as T
        else -> null
    }
}
