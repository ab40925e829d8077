package app.media.core.common.uri

import android.content.ContentResolver
import android.net.Uri

val assetPathRegex = Regex("file:\\/\\/android_asset\\/(.*)")

val webUrlRegex =
    Regex("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$")

val resourceRegex = Regex("android\\.resource:\\/\\/.*\\/(\\d+)")

val resourceNameRegex = Regex("android\\.resource:\\/\\/.*\\/.*\\/(\\w+)")

/**
 * Checks if the Uri points to an app asset.
 * If so, returns the path of the file relative to app assets.
 * otherwise null.
 */

fun Uri.getAssetPath(): String? {
    // Any exception is printed and swallowed; callers just see null.
    try {
        if (this.toString().contains(assetPathRegex)) {
            val assetPathMatch = assetPathRegex.find(this.toString())
            return assetPathMatch?.groups?.get(1)?.value
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

/**
 * Checks if the Uri points to a resource file.
 * If so, returns the id of the resource file
 * otherwise null.
 */

fun Uri.getResourceId(): Int? {
    try {
        if (this.toString().contains(resourceRegex)) {
            val resourceIdMatch = resourceRegex.find(this.toString())
            val idString = resourceIdMatch?.groups?.get(1)?.value

            // Digit runs too large for Int give null instead of throwing.
            return idString?.toIntOrNull()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

fun Uri.pointsToAFile(): Boolean {
    return this.scheme == ContentResolver.SCHEME_FILE
}
