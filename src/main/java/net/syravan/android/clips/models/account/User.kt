/*
 * Account profile: email, name, login provider list and creation Date, all required and non-null.
 */
package net.syravan.android.clips.models.account

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class User (
        val email: String,
        val name: String,
        val loginProviders: List<LoginProvider>,
        val createdAt: Date
)
