package headers

/** Header lines in the order read, looked up by name ignoring case. */
class HeaderSet private constructor(val lines: List<String>) {

    /** The value of the last header called [name], or null. */
    operator fun get(name: String): String? =
        lines.lastOrNull { it.substringBefore(':').trim().equals(name, true) }?.substringAfter(':')?.trim()

    class Builder {
        private val lines = mutableListOf<String>()

        fun addLine(line: String) = apply { lines += line }

        // The lines are copied, so later addLine calls on this builder leave sets already built
        // unchanged.
        fun build() = HeaderSet(lines.toList())
    }
}
