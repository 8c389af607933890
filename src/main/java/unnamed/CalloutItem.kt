/*
 * Pairs a callout card node with an optional image anchor.
 */
package unnamed

import javafx.scene.layout.Region

class CalloutItem(val node: Region, val anchor: Anchor2?)
