package app.resource

import android.content.ContentResolver
import android.net.Uri

/**
 * The android.resource Uri of one of the app's resources by id, the form resourceRegex reads back.
 */
fun getResourceUri(resId: Int): Uri =
    Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://net.syravan.android.clips/$resId")
