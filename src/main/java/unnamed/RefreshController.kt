package unnamed

/** Keeps a surface in step with [stateSource]; see [onChanged]. */
public class RefreshController(
    private val stateSource: BooleanOption,
    private val display: IntProperty,
    private val render: (BooleanOption) -> Unit,
    private val isVisible: () -> Boolean,
    private val onHidden: () -> Unit,
    private val onShown: (Int) -> Unit,
    private val onUnavailable: () -> Unit,
    private val isRunning: () -> Boolean,
) {
    private var updating = false

    /** Connects the controller to its source. */
    public fun attach() {
        stateSource.addChangeListener(::onChanged)
    }

    private fun onChanged() {
        // Set while refreshSilently writes the option, so the event that write fires is ignored.
        if (updating) return
        // When the option is off, the surface is rendered and marked unavailable.
        if (!stateSource.getValue()) {
            render(stateSource)
            onUnavailable()
            return
        }
        if (isVisible()) {
            render(stateSource)
            // No second start while one is in progress.
            if (!isRunning()) onShown(display.getValue())
            return
        }
        // When the surface is hidden, it is told so and the option is switched off without
        // re-entering this handler.
        onHidden()
        refreshSilently()
    }

    /** Turns the option off; `updating` keeps the change event this fires from re-entering
     *  [onChanged]. */
    private fun refreshSilently() {
        updating = true
        try {
            stateSource.setValue(false)
        } finally {
            updating = false
        }
    }
}
