package platform

/** Platform-dependent operations; subclasses supply the implementation. */
abstract class PlatformSupport {
    /** Attaches [exception] to [cause] as a suppressed exception. */
    abstract fun addSuppressed(cause: Throwable, exception: Throwable)
}
