/*
 * Creates ViewModels by matching the requested class against the initializers it was built with,
 * then invoking the chosen one with the provided extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory internal constructor(
    private vararg val initializers: app.viewmodel.Initializer<*>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The last initializer registered for the class wins
        val viewModel = initializers
            .filter { it.clazz == modelClass }
            .fold<app.viewmodel.Initializer<*>, T?>(null) { _, it ->
                it.initializer.invoke(extras) as? T
            }
        // If no initializer matches, or the result can't be cast to T, this throws
        // IllegalArgumentException.
        require(viewModel != null) { "No initializer set for given class ${modelClass.name}" }
        return viewModel as T
    }
}
