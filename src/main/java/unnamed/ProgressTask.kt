package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A single task shown in progress lists, with its status, start time and time of the last status change.
 *
 * The text may contain newlines, whitespaces and indentation. [toString] flattens them to a single line and
 * [describeStart] prefixes the text with the start time. */
class ProgressTask(val text: String, private val detail: String) {

    /** Current status of the task. */
    var status: TaskState = TaskState.running
        private set

    /** Start time in milliseconds, taken once when the task gets created. */
    val startedAt: Long = System.currentTimeMillis()

    /** Time of the last status change in milliseconds, set on creation and by [update]. */
    var updatedAt: Long = System.currentTimeMillis()
        private set

    /** Optional note set together with the status. */
    private var note: String? = null

    /**
     * Changes the status of the task and replaces its note.
     */
    fun update(status: TaskState, note: String?): ProgressTask {
        this.status = status
        this.note = note
        this.updatedAt = System.currentTimeMillis()
        return this
    }

    /** Single line version of the task text, with whitespaces flattened. */
    override fun toString(): String = text
            .replace("\\s\\s+".toRegex(), " ")
            .replace("\n".toRegex(), " ")

    /** The task text prefixed with the start time. */
    fun describeStart(): String = timeFormat.format(startedAt) + " " + text

    companion object {
        /**
         * SimpleDateFormat is not thread-safe and this instance is shared by all tasks.
         */
        private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    }
}
