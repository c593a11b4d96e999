package app.util.compat

import platform.PlatformSupport

/**
 * Platform support that attaches [exception] to [cause] as a
 * [suppressed][Throwable.addSuppressed] exception.
 */
open class SuppressingStrategy : PlatformSupport() {
    /**
     * Records exception on cause through the standard Throwable suppression list.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
