/*
 * Splits a version string into dot-separated tokens, each read as a leading number followed by the
 * text after it. Callers call nextToken repeatedly and read numericPart and textPart after each
 * true result; both are reset to 0 and empty on every call.
 */
package app.media.core.common.util

class VersionTokenizer(versionString: String?) {

    private val _versionString: String = requireNotNull(versionString) { "versionString is null" }

    private val _length = _versionString.length

    var numericPart = 0
    var textPart: String = ""
        private set

    private var _position = 0

    fun nextToken(): Boolean {
        numericPart = 0
        textPart = ""

        if (_position >= _length) {
            return false  // Reached end of string
        }

        var charAtPosition = _versionString[_position]

        // Codes 48 to 57 are the characters '0' to '9'. For example, token "12b" gives numericPart
        // 12 and textPart "b".
        while (_position < _length && charAtPosition.code >= 48 && charAtPosition.code <= 57) {
            numericPart = numericPart * 10 + _versionString[_position].code - 48
            _position++

            if (_position < _length) charAtPosition = _versionString[_position]
        }

        val begin = _position

        while (_position < _length && _versionString[_position] != '.') {
            _position++
        }
        val end = _position

        textPart = _versionString.substring(begin, end)

        if (_position < _length)
            _position++ // Skip the period

        return true
    }
}
