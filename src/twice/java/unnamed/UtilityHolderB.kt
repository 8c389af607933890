/*
 * Declares a private class whose only member is an empty companion object.
 */
package unnamed

private class UtilityHolderB {
    companion object
}
