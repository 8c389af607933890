package unnamed

/**
 * Anything that answers to an id: a window, a button, a menu item, a tab.
 * [part] picks which part of the node is meant.
 */
public data class NodeAddress(
  override val idPath: String,
  public val part: ChromeControl?,
) : ScreenAddress
