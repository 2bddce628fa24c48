/*
 * Bound reference that calls onDeleteClick on a SubscribeLoginViewModel wherever a no-argument
 * callback is expected.
 */
package com.cyrilix.screen.auth

import com.cyrilix.viewmodel.SubscribeLoginViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class DeleteClickReference(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    SubscribeLoginViewModel::class.java,
    "onDeleteClick",
    "onDeleteClick()V",
    0
), () -> Unit {
    /**
     * The cast happens on each call, not at construction, so a wrong receiver fails here.
     */
    override fun invoke() {
        (this.receiver as SubscribeLoginViewModel).onDeleteClick()
    }
}
