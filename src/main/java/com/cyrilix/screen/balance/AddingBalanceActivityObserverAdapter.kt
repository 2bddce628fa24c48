/*
 * Wraps a Kotlin function as a LiveData Observer that passes each delivered value straight to it,
 * with equality and hashing based on the wrapped function.
 */
package com.cyrilix.screen.balance

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class AddingBalanceActivityObserverAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any other Observer that is also a FunctionAdapter counts as equal when it wraps the same
        // function.
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
            return function
        }
}
