/*
 * Wraps a profile-delete callback as a function object that forwards each invocation.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

class ProfileDeleteClick(private val onProfileDelClick:()->Unit): () -> Unit {
    override fun invoke() = onProfileDelClick()
}
