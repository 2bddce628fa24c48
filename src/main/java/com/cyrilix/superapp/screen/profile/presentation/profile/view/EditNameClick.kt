/*
 * Wraps an edit-name callback as a function object that simply forwards each invocation.
 */
package com.cyrilix.superapp.screen.profile.presentation.profile.view

class EditNameClick(private val onEditNameClick:()->Unit):()->Unit {
    override fun invoke() = onEditNameClick()
}
