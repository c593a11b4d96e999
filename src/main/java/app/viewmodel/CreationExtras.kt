package app.viewmodel

/**
 * Data used in [ViewModelProvider.Factory] to create ViewModels.
 */
abstract class CreationExtras {

    /**
     * Map of [Key] to values.
     * You set new mappings and obtain already stored values in accordance with a specific [Key] implementation.
     */
    val entries: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Key for the elements of [CreationExtras]
     */
    interface Key<T>

    /**
     * Returns a value associated with [key] or null.
     * The value type must match the type of the value associated with the [key].
     */
    abstract operator fun <T> get(key: Key<T>): T?

    object Empty : CreationExtras() {
        // Every lookup misses, even if entries is filled, because this get never reads the map.
        override fun <T> get(key: Key<T>): T? {
            return null
        }
    }
}
