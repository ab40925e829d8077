/*
 * Pairs a required User with a userId that may be null or absent.
 */
package net.syravan.android.clips.models.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Session (var user: User,
                    var userId: String?)
