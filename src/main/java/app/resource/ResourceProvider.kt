/*
 * Abstracts access to app resources and content: strings, optionally formatted, plus drawables,
 * integers, identifier lookups by name, and bitmap loading from a URI, which may throw
 * IOException.
 */
package app.resource

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import java.io.IOException

interface ResourceProvider {

    fun getContentResolver(): ContentResolver

    fun getString(resId: Int, vararg args: String): String
    fun getString(resId: Int): String

    fun getDrawable(resId: Int): Drawable?

    @Throws(IOException::class)
    fun loadBitmap(uri: Uri): Bitmap?

    fun getInteger(resId: Int): Int
    fun getResourceId(resName: String, type: String, packageName: String): Int?
    fun getResourceEntryName(resId: Int): String?
}
