/*
 * Sealed label whose string form is always its display name.
 */
package unnamed

sealed class CheckLabel {

   abstract val displayName: String

   final override fun toString(): String {
      return displayName
   }
}
