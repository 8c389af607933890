/*
 * On each frame this class polls the project and rebuilds the validation result through the
 * factory once edits settle. It then notifies the registered listeners. A change is detected by
 * comparing the supplied timestamp and version with the values seen last. Turning checks off drops
 * the result, and the next enabled frame rebuilds at once. Each rebuild also logs counts by
 * category once and logs categories that have disappeared.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import org.apache.logging.log4j.LogManager
import java.util.concurrent.CopyOnWriteArrayList

class ModelCheckRunner(
    private val project: Project,
    private val timestampSupplier: () -> Long,
    private val versionSupplier: () -> Int,
    private val enabledSupplier: () -> Boolean,
    private val resultFactory: (Project) -> ValidationResult,
) : TickListener {
    var currentResult: ValidationResult? = null
        private set
    private var resultGeneration = 0
    /**
     * Copy-on-write lets a listener add or remove listeners while notification runs.
     */
    private val listeners = CopyOnWriteArrayList<() -> Unit>()
    private var lastTimestamp = 0L
    private var lastVersion = 0
    private var dirty = false
    private var logged = false
    /**
     * Categories seen in any earlier result.
     */
    private val knownKeys = LinkedHashSet<String>()
    /**
     * Categories already logged as cleared. Entries are never removed, so each category is logged
     * as cleared at most once.
     */
    private val clearedKeys = LinkedHashSet<String>()

    // Rebuilds only once the model has stayed unchanged for a whole frame after a change.
    override fun onFrame(frame: Long) {
        // Disabling notifies only if a result existed. Because the result becomes null, the first
        // enabled frame afterwards rebuilds immediately.
        if (!enabledSupplier()) {
            clearResult()
            return
        }
        // With no result, as on the first frame, the build runs without waiting for the model to
        // settle.
        if (currentResult == null) {
            rebuildResult()
            return
        }
        val timestamp = timestampSupplier()
        val version = versionSupplier()
        // Example: the timestamp goes from 5 to 6 in frame 1, which records 6 and sets dirty.
        // Frame 2 still sees 6, so it rebuilds. A value that changes every frame postpones the
        // rebuild indefinitely.
        if (timestamp != lastTimestamp || version != lastVersion) {
            lastTimestamp = timestamp
            lastVersion = version
            dirty = true
        } else if (dirty) {
            rebuildResult()
        }
    }

    private fun clearResult() {
        if (currentResult == null) return
        currentResult = null
        resultGeneration += 1
        notifyListeners()
    }

    private fun rebuildResult() {
        // Re-reading the suppliers here keeps the state that was just built from marking the
        // runner dirty again.
        lastTimestamp = timestampSupplier()
        lastVersion = versionSupplier()
        dirty = false
        val result = resultFactory(project)
        currentResult = result
        resultGeneration += 1
        storeResult(result)
        notifyListeners()
    }

    private fun storeResult(result: ValidationResult) {
        val counts = result.countByCategory()
        logOpenChecks(result, counts)
        logClearedChecks(counts)
    }

    private fun logOpenChecks(result: ValidationResult, counts: Map<String, Int>) {
        // The flag is set before the empty-model test, so only the first built result is ever
        // considered. A project whose schemas have no tables at that point is never logged.
        if (logged) return
        logged = true
        if (project.schemas.all { schema -> schema.tables.isEmpty() }) return
        // Counts {a=2, b=1} give " a=2 b=1".
        val summary = counts.entries.joinToString("") { entry -> " ${entry.key}=${entry.value}" }
        LOG.info { "Model checks at open: warnings=${result.getWarningCount()} hints=${result.getHintCount()}$summary" }
    }

    private fun logClearedChecks(counts: Map<String, Int>) {
        // A category present in an earlier result but absent from this one is logged as cleared.
        knownKeys.forEach { key ->
            if (key !in counts && clearedKeys.add(key)) {
                LOG.info { "Model checks cleared: $key" }
            }
        }
        // Added after the comparison, so this result's categories count as known from the next
        // rebuild on.
        knownKeys.addAll(counts.keys)
    }

    private fun notifyListeners() {
        listeners.forEach { it() }
    }


    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
