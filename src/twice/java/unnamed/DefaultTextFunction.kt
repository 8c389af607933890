package unnamed

/**
 * The default display text of a value.
 */
internal object DefaultTextFunction : (Any?) -> String {
  /**
   * Delegates to defaultItemText, so its null handling applies here unchanged.
   */
  private fun defaultText(value: Any?): String = defaultItemText(value)
    override fun invoke(p1: Any?): String {
        return defaultText(p1)
    }
}
