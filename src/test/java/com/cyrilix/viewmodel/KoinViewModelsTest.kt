package com.cyrilix.viewmodel

import androidx.lifecycle.ViewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.superapp.screen.profile.domain.entity.ProfileEditNameScreenArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@RunWith(AndroidJUnit4::class)
class KoinViewModelsTest {
    @Test
    fun everyRegisteredViewModelResolves() {
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }
            .filter { ViewModel::class.java.isAssignableFrom(it.primaryType.java) }.distinct()
        // The edit-name screen hands its arguments over as a parameter; the others ignore it.
        val args = ProfileEditNameScreenArgs("A", "B", "", "", "")
        definitions.forEach {
            val vm = koin.get<Any>(it.primaryType, it.qualifier) { parametersOf(args) }
            assertTrue(it.primaryType.isInstance(vm))
        }
        assertEquals(45, definitions.size)
    }
}
