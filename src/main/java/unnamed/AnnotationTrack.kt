/*
 * Records three kinds of on-screen annotations and renders them for a given time. Pointer moves
 * become click ripples, typable key presses and releases feed one shared caption batch, and
 * highlights and captions added by callers become timelines. All of these draw ids from one
 * counter. collectAt first drops anything expired, then renders in a fixed order. Every method
 * that touches this state is synchronized, and collectNow goes through collectAt.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle
import com.alravia.dbschema.ai.mcp.puppet.video.effect.HighlightStyle

class AnnotationTrack(private val clock: () -> Long) : PointerDevice {

    private var nextId = 0L
    private val timedEffects = mutableListOf<HighlightTimeline>()
    private val pointEvents = mutableListOf<ClickRipple>()
    private var activeCaption: CaptionBatch? = null

    @Synchronized
    override fun moveTo(point: ScreenPoint) {
        nextId++
        pointEvents += ClickRipple(nextId, point, clock())
    }

    @Synchronized
    override fun press(k: KeyChord) {
        // Non-typable keys are ignored on both press and release, so count tracks only typable
        // keys.
        if (!k.isTypable) return
        val now = clock()
        // A batch whose hold and fade have fully elapsed (1500 + 200 ms after its last release)
        // counts as absent, so the next press starts a new batch with a new id.
        val current = activeCaption?.takeIf { !it.isExpired(now) }
        if (current == null) {
            nextId++
            activeCaption = CaptionBatch(nextId, mutableListOf(k.describe())).apply {
                count = 1
            }
        } else {
            current.texts += k.describe()
            current.count += 1
            // Clearing the expiry keeps the batch alive. For example, press a, release it at t,
            // then press b before t + 1700: b is appended and the batch no longer fades.
            current.expiresAt = null
        }
    }

    @Synchronized
    override fun release(k: KeyChord) {
        if (!k.isTypable) return
        val f = activeCaption ?: return
        // Clamped at zero so a release without a matching press cannot make count negative.
        f.count = maxOf(0, f.count - 1)
        if (f.count == 0) {
            f.expiresAt = clock()
        }
    }

    @Synchronized
    fun addHighlight(bounds: ScreenBounds, style: HighlightStyle, trigger: CallWait): Long {
        return schedule(trigger) { effectId, clock -> RectangleHighlight(effectId, clock, bounds, style) }
    }

    @Synchronized
    fun addCaption(style: CaptionStyle, first: String?, second: String?, trigger: CallWait): Long {
        return schedule(trigger) { effectId, clock -> CaptionEffect(effectId, clock, style, first, second) }
    }

    @Synchronized
    fun stampPending() {
        val now = clock()
        for (a in timedEffects) {
            // Only UntilNextCall timelines are stamped, and only once, so repeated calls keep the
            // first fade-out start.
            if (a.trigger == UntilNextCall.INSTANCE && a.fadeOutStart == null) {
                a.fadeOutStart = now
            }
        }
    }

    @Synchronized
    fun clear() {
        timedEffects.clear()
        pointEvents.clear()
        activeCaption = null
    }

    fun collectNow(): List<Progress> = collectAt(clock())

    @Synchronized
    fun collectAt(l: Long): List<Progress> {
        // Pruning happens before rendering, so expired effects are never returned.
        timedEffects.removeAll { isHighlightExpired(l, it) }
        pointEvents.removeAll { isPointExpired(l, it) }
        val f = activeCaption
        if (f != null && f.isExpired(l)) {
            activeCaption = null
        }
        val list = timedEffects.map { it.render(l) }
        val rectangles = list.filterIsInstance<RectangleHighlight>()
        val captions = list.filterIsInstance<CaptionEffect>()
        val active = activeCaption
        // Output order is rectangles, then scheduled captions, then the key caption, then ripples.
        return rectangles + captions + listOfNotNull(active?.toItem(l)) + pointEvents.map { it.render(l) }
    }

    private fun schedule(trigger: CallWait, createEffect: (Long, Double) -> Progress): Long {
        nextId++
        val timeline = HighlightTimeline(nextId, clock(), trigger, createEffect)
        timedEffects += timeline
        // This value is what addHighlight and addCaption return to their callers.
        return timeline.fadeInEnd
    }

    private fun isHighlightExpired(
        l: Long,
        a: HighlightTimeline
    ): Boolean {
        return a.isFadedOut(l)
    }

    private fun isPointExpired(
        l: Long,
        b: ClickRipple
    ): Boolean {
        return b.isExpired(l)
    }

}
