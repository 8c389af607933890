package unnamed

/**
 * Callable reference to [System.getenv].
 */
internal object EnvironmentFunction : () -> Map<String, String> {
    /**
     * Returns the whole process environment as a map, which Java documents as unmodifiable.
     */
    override fun invoke(): Map<String, String> = System.getenv()
}
