package app.media.core.common.util

/**
 * Orders dotted version strings token by token. A null argument throws from VersionTokenizer.
 */
class VersionComparator : Comparator<String?> {

    override fun compare(left: String?, right: String?): Int {
        val (leftCompareVersion, rightCompareVersion) = VersionTokenizer(left) to VersionTokenizer(right)

        while (leftCompareVersion.nextToken()) {
            if (!rightCompareVersion.nextToken()) {
                // right is a prefix of left, left is greater unless its remaining tokens are all zero;
                // here we make sure that "1.2.1" is bigger than "1.2"
                while (true) {
                    val (numPart, textPart) = leftCompareVersion.numericPart to leftCompareVersion.textPart
                    if (numPart != 0 || textPart.isNotEmpty()) {
                        // "1.2.1" is bigger than "1.2"
                        return 1
                    }

                    if (!leftCompareVersion.nextToken()) {
                        // "1.2.0" is equal to "1.2"
                        return 0
                    }
                }
            }

            val (leftNumPart, leftTextPart) = leftCompareVersion.numericPart to leftCompareVersion.textPart
            val (rightNumPart, rightTextPart) = rightCompareVersion.numericPart to rightCompareVersion.textPart

            // Numbers compare numerically, so "1.10" is greater than "1.9".
            if (leftNumPart < rightNumPart) {
                return -1
            } else if (leftNumPart > rightNumPart) {
                return 1
            }

            if (leftTextPart.isEmpty() && rightTextPart.isEmpty()) continue

            // A plain token outranks one with a suffix at the same number, so "1.0" is greater
            // than "1.0beta".
            if (leftTextPart.isEmpty()) return 1

            if (rightTextPart.isEmpty()) return -1

            // Suffixes compare lexicographically and case-sensitively, e.g. "alpha" sorts before
            // "beta".
            val textComparisonValue = leftTextPart.compareTo(rightTextPart)
            if (textComparisonValue == 0) continue

            return textComparisonValue

        }
        // Left ran out first, so any non-zero or suffixed token left in right makes right greater.
        if (rightCompareVersion.nextToken()) {
            // left is a prefix of right
            // right is greater unless its remaining tokens are all zero
            while (true) {
                val (num, text) = rightCompareVersion.numericPart to rightCompareVersion.textPart
                if (num != 0 || text.isNotEmpty()) {
                    return -1
                }

                if (!rightCompareVersion.nextToken()) {
                    // both are equal
                    return 0
                }
            }

        } else {
            // both are equal
            return 0
        }
    }
}
