package unnamed

object ErrorMessageComparator {

    // Digits are stripped so messages that differ only in numbers compare equal.
    fun isSameError(e1: Throwable, e2: Throwable): Boolean {
        // Errors of different exception classes never share a group.
        if (e1::class != e2::class) return false
        // Example: "row 12 failed" and "row 40 failed" both become "row  failed" and compare
        // equal.
        val m1 = e1.message?.replace(Regex("\\d+"), "")?.trim() ?: ""
        val m2 = e2.message?.replace(Regex("\\d+"), "")?.trim() ?: ""
        return m1.equals(m2, ignoreCase = true)
    }

}
