package com.cyrilix.coreviewbinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * Inflates the binding named by the property's type through its static inflate(LayoutInflater).
 */
inline fun <reified T : ViewBinding> AppCompatActivity.viewBinding(): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        T::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as T
    }

fun <T : ViewBinding> AppCompatActivity.viewBinding(inflate: (LayoutInflater) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { inflate(layoutInflater) }

/**
 * Binds the fragment's current view; a new view (after onDestroyView) is bound again.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> {
    var binding: T? = null
    return ReadOnlyProperty { fragment, _ ->
        val view = fragment.requireView()
        binding?.takeIf { it.root === view } ?: bind(view).also { binding = it }
    }
}
