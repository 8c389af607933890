/*
 * Pairs a DiagramPane2 source with a CaptureSource target as ChooserCommand.
 */
package unnamed

class ModelAnchor(val source: DiagramPane2, val target: CaptureSource) : ChooserCommand
