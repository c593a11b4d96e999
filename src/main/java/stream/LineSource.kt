package stream

import java.io.EOFException

/** A source read line by line. */
interface LineSource {
    /**
     * Reads up to the next line break and returns the line without it. Throws [EOFException] when
     * the source ends first or no line break comes within [limit] characters.
     */
    @Throws(EOFException::class)
    fun readLineStrict(limit: Long): String
}
