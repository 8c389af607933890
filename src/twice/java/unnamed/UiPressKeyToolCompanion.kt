/*
 * Declares an empty class whose private constructor keeps it from being created outside.
 */
package unnamed

public class UiPressKeyToolCompanion private constructor()
