package app.clips.android.extensions

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Creates this directory and any missing parents. Returns whether the directory exists afterwards.
 */
fun File.ensureDirectory(): Boolean = isDirectory || mkdirs()

/**
 * Copies the whole stream into [output] and closes both. Returns false if reading or writing
 * failed.
 */
fun InputStream.copyToStream(output: OutputStream): Boolean {
    return try {
        use { input -> output.use { input.copyTo(it) } }
        true
    } catch (e: IOException) {
        false
    }
}
