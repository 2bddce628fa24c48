/*
 * Acts as a lazy factory for FilterItem. Each call asks the Koin scope bound to the held component
 * for a FilterItem, passing along the stored qualifier and the optional parameter producer.
 */
package com.cyrilix.screen

import android.content.ComponentCallbacks
import com.cyrilix.adapter.items.FilterItem
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves FilterItem from the Koin scope of the given component.
 */
@OptIn(KoinInternalApi::class)
class FilterItemInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FilterItem {

    override fun invoke(): FilterItem {
        // Resolution happens only at call time, so the component's scope must exist by then.
        return componentCallbacks.getKoinScope().get(
            clazz = FilterItem::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
