/*
 * Four non-null strings bound to the snake_case JSON keys given in their Json annotations, so the
 * property names differ from the names in the JSON.
 */
package net.syravan.android.clips.account.framework.api.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenRequest(
    @Json(name = "grant_type") val grantType: String,
    @Json(name = "refresh_token") val refreshToken: String,
    @Json(name = "client_id") val clientId: String,
    @Json(name = "client_secret") val clientSecret: String
)
