package unnamed

import java.util.concurrent.TimeUnit

/**
 * Listener that, at most every 800 ms, updates the highlight around the
 * caret of a focused, unlocked SQL editor and opens the completion when
 * [AutoCompleteUtil] says so.
 */
class AutoCompleteTrigger : EditorAttachListener {
    private var lastTriggerTime = 0L
    override fun attach(w: CodeEditor2) {
        val currentTime = System.nanoTime()
        // System.nanoTime is compared with 800 ms converted to nanoseconds; lastTriggerTime starts
        // at zero, so the first call passes.
        if (w.isFocused &&
            currentTime > lastTriggerTime + TimeUnit.MILLISECONDS.toNanos(800) &&
            w.language() == SyntaxLanguage.SQL &&
            !w.isLocked
        ) {
            val doc = w.document()
            // Runs only once the caret leaves the current highlight, so typing inside it does not
            // re-trigger.
            if (!doc.highlight.containsPosition(doc.caret)) {
                doc.highlight.setPosition(doc.caret)
                if (AutoCompleteUtil.shouldTrigger(doc.highlight.start, doc)) {
                    AutoCompleteUtil.open(w)
                } else {
                    doc.highlight.clear()
                }
            }
            // The timer restarts after every qualifying call, even when the caret was still inside
            // the highlight.
            lastTriggerTime = currentTime
        }
    }
}
