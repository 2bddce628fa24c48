/*
 * Bound reference that calls onClearAllClick on a SubscribeLoginViewModel wherever a no-argument
 * callback is expected.
 */
package com.cyrilix.screen.auth

import com.cyrilix.viewmodel.SubscribeLoginViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class ClearAllClickReference(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    SubscribeLoginViewModel::class.java,
    "onClearAllClick",
    "onClearAllClick()V",
    0
), () -> Unit {
    /**
     * The receiver is cast only when invoked, so a wrong receiver fails here.
     */
    override fun invoke() {
        (this.receiver as SubscribeLoginViewModel).onClearAllClick()
    }
}
