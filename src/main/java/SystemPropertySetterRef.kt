/**
 * Function value that sets a JVM system property; the block body discards the previous value that
 * System.setProperty returns.
 */
object SystemPropertySetterRef : (String, String) -> Unit  {
    fun setProperty2(key: String, value: String): Unit { System.setProperty(key, value) }
    override fun invoke(p1: String, p2: String): Unit =setProperty2(p1, p2)
}
