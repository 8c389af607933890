package unnamed

import java.lang.ref.WeakReference

/**
 * Calls every registered [TickListener] once per JavaFX pulse, from one shared [FrameTimer2].
 * A listener registered as weak drops out once nothing else holds it; [run] stops the timer and
 * forgets every listener when the UI is torn down.
 */
object FrameDriver {
    private val listeners = ArrayList<Any>()
    private var timer: FrameTimer2? = null

    fun register(listener: TickListener, weak: Boolean = true) {
        listeners.add(if (weak) WeakReference(listener) else listener)
        if (timer == null) {
            timer = FrameTimer2().also { it.start() }
        }
    }

    fun onPulse(now: Long) {
        val iterator = listeners.iterator()
        val live = ArrayList<TickListener>(listeners.size)
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val listener = if (entry is WeakReference<*>) entry.get() as TickListener? else entry as TickListener
            if (listener == null) iterator.remove() else live.add(listener)
        }
        // Listeners run after the sweep, so one that registers another does not disturb it.
        live.forEach { it.onFrame(now) }
    }

    fun run() {
        timer?.stop()
        timer = null
        listeners.clear()
    }
}
