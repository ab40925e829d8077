/*
 * Exception carrying a message plus an integer statusCode that callers can read back.
 */
package net.syravan.android.clips.account.utils

class ServerException (message: String, val statusCode: Int): Exception(message)
