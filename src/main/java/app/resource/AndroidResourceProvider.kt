/*
 * Serves resources and bitmaps from the Application context. Simple lookups delegate to Context
 * and Resources. loadBitmap chooses a loader by URI form and platform version, and the name-based
 * lookups turn not-found results into null.
 */
package app.resource

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore.Images.Media

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso

import java.io.IOException

import app.media.core.common.uri.webUrlRegex

internal class AndroidResourceProvider(
    private val application: Application
) : ResourceProvider {

    private val context = application as Context

    override fun getContentResolver(): ContentResolver = application.contentResolver

    /**
     * args are spread as format arguments into the string resource.
     */
    override fun getString(resId: Int, vararg args: String): String = context.getString(resId, *args)

    override fun getString(resId: Int): String = context.getString(resId)

    override fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    @Throws(IOException::class)
    override fun loadBitmap(uri: Uri): Bitmap? {
        // Web URLs go through Picasso, whose get() loads synchronously and blocks the calling
        // thread; other URIs are read through the ContentResolver.
        return if (webUrlRegex.matches(uri.toString())) {
            val creator = Picasso.get().load(uri)

            creator.get()
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Media.getBitmap(getContentResolver(), uri)
        } else {
            // Copying yields a mutable ARGB_8888 bitmap, since ImageDecoder returns an immutable
            // one by default.
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), uri))
                .copy(ARGB_8888, true)
        }
    }

    override fun getInteger(resId: Int): Int {
        return context.resources.getInteger(resId)
    }

    /**
     * getIdentifier returns 0 when nothing matches, which becomes null here.
     */
    override fun getResourceId(resName: String, type: String, packageName: String): Int? =
        context.resources.getIdentifier(resName, type, packageName)
            .takeUnless { it == 0 }

    override fun getResourceEntryName(resId: Int): String? {
        // A missing id becomes null instead of a thrown NotFoundException.
        return try {
            context.resources.getResourceEntryName(resId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
}
