package unnamed

/**
 * Marks a tool's argument or result class as stable: the named-object tools' beans, whose
 * serialized form AI clients rely on.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Stable
