package app.media.core.common.util

import java.util.regex.Pattern

object NumberParser {

    /**
     * This keeps the text before the first match, e.g. "12 ms" with "ms" and 1000 gives 12000.
     * Non-numeric text throws.
     */
    fun splitAndParseLong(str: String, pattern: String, multiplier: Int): Long {
        // eliminate whitespaces of the first part
        // String.trim() would remove all Unicode whitespaces, so only characters up to ' ' are trimmed

        return str.split(Pattern.compile(pattern)).toTypedArray()[0].trim { it <= ' ' }.toLong() * multiplier
    }
}
