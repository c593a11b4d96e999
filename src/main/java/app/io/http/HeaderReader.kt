package app.io.http

import headers.HeaderSet
import java.io.EOFException
import okio.BufferedSource

/**
 * Reads headers.
 *
 * @param source the source the data are being read from
 */
class HeaderReader(private val source: BufferedSource) {

    companion object {
        const val MAX_LINE_LENGTH: Long = 256 * 1024L
    }

    /**
     * A single budget shared by every line this reader reads, so it caps the total header size,
     * not each line.
     */
    private var remaining = MAX_LINE_LENGTH

    /**
     * Reads header lines up to the first empty line and returns them.
     */
    @Throws(EOFException::class)
    fun readHeaders(): HeaderSet {
        val headers = HeaderSet.Builder()

        while (true) {
            val line = readLine()
            // The empty line ends the header block and is not added.
            if (line.isEmpty()) break
            headers.addLine(line)
        }
        return headers.build()
    }

    /**
     * Reads a single line and subtracts its length from the remaining limit.
     */
    @Throws(EOFException::class)
    fun readLine(): String {
        // Passing the budget left lets the source stop reading past the total limit.
        val currentLine = source.readUtf8LineStrict(remaining)
        remaining -= currentLine.length
        return currentLine
    }
}
