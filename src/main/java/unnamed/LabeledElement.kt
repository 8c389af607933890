package unnamed

/**
 * A shape with its label and its captured element.
 */
class LabeledElement(
    val shape: Shape3,
    val label: String,
    val element: CaptureSource,
)
