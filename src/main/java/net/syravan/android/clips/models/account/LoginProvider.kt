/*
 * Two required strings that Moshi maps to the JSON keys name and status.
 */
package net.syravan.android.clips.models.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginProvider (
        val name: String,
        val status: String
)
