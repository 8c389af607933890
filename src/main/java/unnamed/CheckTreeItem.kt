package unnamed

/**
 * A single row in the check result tree. Carries its own label, icon, subtitle, and detail
 * so any row can be rendered generically; its text is its label.
 */

sealed class CheckTreeItem {

   abstract val label: String

   abstract val icon: NodeFactory

   abstract val subtitle: String

   abstract val detail: String

   /**
    * Final, so no row type can make its text differ from its label.
    */
   final override fun toString(): String {
      return label
   }
}
