package unnamed

import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.stage.PopupWindow
import javafx.stage.Window

/**
 * Records the windows added to and removed from the window list while it is being watched.
 */
internal class WindowWatcher(private val windowsSource: () -> ObservableList<Window>) {

    private val addedWindows = mutableListOf<Window>()
    private val removedWindows = mutableListOf<Window>()
    /**
     * One change may carry several added and removed runs, so every run is walked with next().
     */
    private val listener = ListChangeListener<Window> { change ->
        while (change.next()) {
            if (change.wasAdded()) addedWindows.addAll(change.addedSubList)
            if (change.wasRemoved()) removedWindows.addAll(change.removed)
        }
    }

    fun startWatching() {
        windowsSource().addListener(listener)
    }

    fun stopWatching() {
        windowsSource().removeListener(listener)
    }

    fun currentAdded(): List<Window> {
        // Copies, so later changes to the list do not alter a list already handed out.
        return addedWindows.toList()
    }

    fun currentRemoved(): List<Window> {
        return removedWindows.toList()
    }

    /** Whether [window] was added while watching and is not a popup. */
    fun containsWindow(window: Window): Boolean {
        // Compared by identity, and popups never count, even ones added while watching.
        return window !is PopupWindow && addedWindows.any { it === window }
    }
}
