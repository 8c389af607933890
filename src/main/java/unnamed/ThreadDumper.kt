package unnamed

import com.alravia.common.logging.log4j2_plugins.in_memory_appender.InMemoryAppender
import java.util.Timer
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.control.TextArea
import javafx.scene.control.ToggleButton
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.stage.Modality
import javafx.stage.Window
import org.apache.logging.log4j.LogManager

/**
 * The logs and tool calls window. The logs tab shows the program's recent log lines (the in-memory
 * appender's) and can dump the Java threads into the log every ten seconds, on a timer thread, so a
 * dump is taken even while the FX thread hangs. The tool calls tab shows [journal], or a note when
 * the journal is off. It opens on [view]; closing it stops the dumps.
 */
class ThreadDumper(window: Window, private val journal: Node?, private val view: ToolView) :
    BaseDialog(window, Modality.NONE, "Logs and Tool Calls") {

    private val logArea = TextArea().apply { isEditable = false; isWrapText = false; prefRowCount = 30; prefColumnCount = 110 }
    private var timer: Timer? = null

    init {
        setOnHidden { stopDumps() }
    }

    override fun createContentPane(): Node {
        val dumps = ToggleButton("Dump the threads every 10 s").apply {
            selectedProperty().addListener { _, _, on -> if (on) startDumps() else stopDumps() }
        }
        val logs = BorderPane(logArea).apply {
            top = HBox(8.0, Button("Refresh").apply { setOnAction { refreshLog() } },
                Button("Dump the threads now").apply { setOnAction { dumpJavaThreads(); refreshLog() } }, dumps)
        }
        val tabs = TabPane(
            Tab("Logs", logs).apply { isClosable = false },
            Tab("Tool Calls", journal ?: Label("The tool call journal is off; turn it on in the AI settings.")).apply { isClosable = false },
        )
        tabs.selectionModel.select(if (view == ToolView.Logs) 0 else 1)
        refreshLog()
        return tabs
    }

    override fun createButtons() {
        addCloseButton()
    }

    private fun refreshLog() {
        val events = runCatching { InMemoryAppender.INSTANCE.simpleEvents }.getOrDefault(emptyList())
        logArea.text = events.filterNotNull().joinToString("\n") { e ->
            // The appender's text layout already starts each line with its time and level.
            e.message.trimEnd()
        }
        logArea.positionCaret(logArea.length)
    }

    private fun startDumps() {
        stopDumps()
        timer = Timer("thread-dumps", true).also { it.scheduleAtFixedRate(DumpTimerTask(this), 0L, 10_000L) }
    }

    private fun stopDumps() {
        timer?.cancel()
        timer = null
    }

    /** Writes the stack of every live Java thread into the log. */
    fun dumpJavaThreads() {
        val text = StringBuilder("Java threads:\n")
        for ((thread, stack) in Thread.getAllStackTraces()) {
            text.append('"').append(thread.name).append("\" ").append(thread.state).append('\n')
            stack.forEach { text.append("    at ").append(it).append('\n') }
        }
        log.info { text.toString() }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(ThreadDumper::class.java)))
    }
}
