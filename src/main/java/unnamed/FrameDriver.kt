package unnamed

import java.lang.ref.WeakReference

/**
 * Calls every registered [TickListener] once per JavaFX pulse, from one shared [FrameTimer2].
 * Listeners are held weakly, so a pane that is gone drops out. A listener registered with
 * afterOthers (the default, as the minimap that mirrors a diagram) runs after those registered
 * without it (the panes that paint content). [run] stops the timer and forgets every listener
 * when the UI is torn down.
 */
object FrameDriver {
    private val first = ArrayList<WeakReference<TickListener>>()
    private val last = ArrayList<WeakReference<TickListener>>()
    private var timer: FrameTimer2? = null

    fun register(listener: TickListener, afterOthers: Boolean = true) {
        (if (afterOthers) last else first).add(WeakReference(listener))
        if (timer == null) {
            timer = FrameTimer2().also { it.start() }
        }
    }

    fun onPulse(now: Long) {
        // The live listeners are collected before any runs, so one that registers another does
        // not disturb the sweep.
        val live = collect(first) + collect(last)
        live.forEach { it.onFrame(now) }
    }

    private fun collect(list: MutableList<WeakReference<TickListener>>): List<TickListener> {
        val iterator = list.iterator()
        val live = ArrayList<TickListener>(list.size)
        while (iterator.hasNext()) {
            val listener = iterator.next().get()
            if (listener == null) iterator.remove() else live.add(listener)
        }
        return live
    }

    fun run() {
        timer?.stop()
        timer = null
        first.clear()
        last.clear()
    }
}
