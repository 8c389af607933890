package unnamed

/**
 * What a scroll to a diagram element gives back: the element as located after the scroll, and
 * whether the pane moved ([flag] is false where the element was already in place).
 */
data class FocusResult(val target: CaptureSource, val flag: Boolean)
