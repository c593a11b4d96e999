package app.viewmodel

/**
 * [CreationExtras] implementation which also supports mutation of entries it stores.
 *
 * @param[initialExtras] :[CreationExtras] to initialize this instance with
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) :
    CreationExtras() {
    init {
        // Copies the mappings once; later changes to initialExtras are not seen by this instance.
        entries.putAll(initialExtras.entries)
    }

    override fun <T> get(key: Key<T>): T? {
        // Unchecked cast that trusts set() to have stored a T under a Key<T>.
        return entries[key] as T?
    }

    operator fun <T> set(key: Key<T>, value: T) {
        entries[key] = value
    }
}
