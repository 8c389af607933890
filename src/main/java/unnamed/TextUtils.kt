package unnamed

object TextUtils {
	// Collapses each run of whitespace into one space, stopping once 200 characters are built
	fun collapseWhitespace(s: String?): String? {
		if (s == null) return null
		val b = StringBuilder()
		var lastWasSpace = false
		var i = 0
		// Stops once 200 characters are built, so the result is at most 200 long; leading and
		// trailing whitespace become one space, not removed.
		while (i < s.length && b.length < 200) {
			val c = s[i]
			when (c) {
				'\n', '\r', '\t', ' ' -> {
					if (!lastWasSpace) {
						b.append(' ')
					}
					lastWasSpace = true
				}
				else -> {
					b.append(c)
					lastWasSpace = false
				}
			}
			i++
		}
		return b.toString()
	}
}
