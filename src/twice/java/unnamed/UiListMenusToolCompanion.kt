/*
 * Declares an empty UiListMenusToolCompanion object with no members or state.
 */
package unnamed

public object UiListMenusToolCompanion
