/*
 * Maps each list element to an autocomplete entity that matches queries through a caller-supplied
 * predicate.
 */
package com.cyrilix.view.autocomplete.utils

import com.cyrilix.view.autocomplete.ValueAutoCompleteEntity

const val AutoCompleteSearchBarTag = "AutoCompleteSearchBar"

fun <T> List<T>.asAutoCompleteEntities(
    filter: (T, String) -> Boolean
): List<ValueAutoCompleteEntity<T>> = this.map {
    object : ValueAutoCompleteEntity<T> {
        override val value: T = it
        /**
         * The outer lambda parameter gets the wrapped element and the query, so matching logic
         * stays with the caller.
         */
        override fun filter(query: String): Boolean = filter.invoke(this.value, query)
    }
}
