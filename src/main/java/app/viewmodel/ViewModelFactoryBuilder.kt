/*
 * Collects class-to-initializer registrations in order and turns them into a ViewModelFactory.
 * Later registrations for the same class take precedence.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<app.viewmodel.Initializer<*>>()

    /**
     * The factory receives a snapshot array, so initializers added after build don't affect it.
     */
    fun build(): ViewModelProvider.Factory = ViewModelFactory(*initializers.toTypedArray())

    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: ViewModelInitializer<T>
    ) {
        initializers.add(
            Initializer(
                clazz.java,
                initializer
            )
        )
    }
}
