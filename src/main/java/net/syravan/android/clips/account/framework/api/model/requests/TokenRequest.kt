/*
 * Four non-null strings under snake_case JSON keys, like RefreshTokenRequest but with code where
 * that class has refresh_token.
 */
package net.syravan.android.clips.account.framework.api.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenRequest(
    @Json(name = "grant_type") val grantType: String,
    @Json(name = "code") val code: String,
    @Json(name = "client_id") val clientId: String,
    @Json(name = "client_secret") val clientSecret: String
)
