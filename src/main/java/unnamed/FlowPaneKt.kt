/*
 * Fluent helpers that set a FlowPane's gaps or add children, each returning the same pane so calls
 * can be chained.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.layout.FlowPane

fun FlowPane.applyDefaultSpacing(): FlowPane {
    hgap = 10.0
    vgap = 10.0
    return this
}

fun FlowPane.applySpacing(spacing: Double): FlowPane {
    hgap = spacing
    vgap = spacing
    return this
}

fun FlowPane.applyCompactSpacing(): FlowPane {
    hgap = 8.0
    vgap = 5.0
    return this
}

/**
 * Visibility is checked once here; a node hidden now is skipped and not added if shown later.
 */
fun FlowPane.addVisibleNodes(vararg nodes: Node): FlowPane {
    nodes.forEach { if (it.isVisible) children.add(it) }
    return this
}
