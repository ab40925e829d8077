package util.kotlin.extensions

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Creates this directory and any missing parents. Returns whether the directory exists afterwards.
 */
fun File.ensureExists(): Boolean = isDirectory || mkdirs()

/**
 * Compresses the bitmap into [file]. Returns false if it could not be written.
 */
fun Bitmap.saveToFile(file: File, format: Bitmap.CompressFormat, quality: Int): Boolean {
    return try {
        FileOutputStream(file).use { compress(format, quality, it) }
    } catch (e: IOException) {
        false
    }
}
