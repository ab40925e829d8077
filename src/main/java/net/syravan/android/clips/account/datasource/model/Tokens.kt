/*
 * Holds an access token and a refresh token as two mutable strings.
 */
package net.syravan.android.clips.account.datasource.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tokens(var accessToken: String, var refreshToken: String)
