/*
 * A Koin definition creates a FilterUiModelMapper through its no-argument constructor, using
 * neither the scope nor the parameters.
 */
package com.cyrilix.di

import com.cyrilix.coreviewmodel.data.filters.data.mapper.FilterUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FilterUiModelMapperDefinition : Function2<Scope, ParametersHolder, FilterUiModelMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FilterUiModelMapper {
        // Each call yields a new mapper.
        return FilterUiModelMapper(

        )
    }
}
