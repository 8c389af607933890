/*
 * Keeps the vertical scroll of two editors in step. A change in either viewport becomes a line
 * position, is mapped through the current LineMapping and is applied to the other pane. The
 * syncing flag stops that change from echoing back, and runWithoutSync lets callers move panes
 * without triggering a sync.
 */
package unnamed

import javafx.application.Platform
import javafx.beans.value.ObservableValue

class PaneScrollSync(private val left: CodeEditor2, private val right: CodeEditor2) {
    private var mapping: LineMapping = LineMapping(emptyList(), 0, 0)
    private var syncing = false

    init {
        left.view().viewport().getVerticalValueProperty().addListener(this::onLeftChanged)
        right.view().viewport().getVerticalValueProperty().addListener(this::onRightChanged)
    }

    /** Runs the block once the refresh under way is laid out and the panes have synced. */
    fun afterRefresh(block: () -> Unit) {
        // Platform.runLater queues the block on the FX thread to run after the work already
        // pending there.
        Platform.runLater(block)
    }

    fun setMapping(mapping: LineMapping) {
        this.mapping = mapping
    }

    fun <T> runWithoutSync(block: () -> T): T {
        val was = syncing
        syncing = true
        try {
            return block()
        } finally {
            // Restoring the previous value, not false, keeps a nested call from clearing an outer
            // caller's flag early.
            syncing = was
        }
    }

    private fun onLeftChanged(value: ObservableValue<out Number>, oldValue: Number, newValue: Number) {
        propagate(left, right, newValue.toDouble()) { mapping.mapLeftToRight(it) }
    }

    private fun onRightChanged(value: ObservableValue<out Number>, oldValue: Number, newValue: Number) {
        propagate(right, left, newValue.toDouble()) { mapping.mapRightToLeft(it) }
    }

    private fun propagate(from: CodeEditor2, to: CodeEditor2, position: Double, map: (Double) -> Double) {
        if (syncing) return
        syncing = true
        try {
            val ratio = position / from.lineHeight()
            to.view().viewport().setVerticalValue(map(ratio) * to.lineHeight())
        } finally {
            syncing = false
        }
    }
}
