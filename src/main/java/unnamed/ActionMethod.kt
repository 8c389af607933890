package unnamed

/**
 * Marks a method as an action: the menu item, button or card of the same name that the screen's
 * [Localizer2] builds runs it. [value] names the flag that enables the action; empty means always enabled.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ActionMethod(val value: String = "")
