/*
 * Bound one-argument reference that forwards each entered number to onNumberEntered on a
 * SubscribeLoginViewModel.
 */
package com.cyrilix.screen.auth

import com.cyrilix.viewmodel.SubscribeLoginViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class NumberEnteredReference(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    SubscribeLoginViewModel::class.java,
    "onNumberEntered",
    "onNumberEntered(I)V",
    0
), (Int) -> Unit {
    /**
     * The number is passed through unchanged, with no range check here.
     */
    override fun invoke(number: Int) {
        (this.receiver as SubscribeLoginViewModel).onNumberEntered(number)
    }
}
