/*
 * Pairs a ViewModel class with the function that builds it from CreationExtras, for
 * ViewModelFactory lookup.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

typealias ViewModelInitializer<T> = (CreationExtras) -> T

internal class Initializer<T : ViewModel>
internal constructor(
    internal val clazz: Class<T>,
    internal val initializer: ViewModelInitializer<T>
)
