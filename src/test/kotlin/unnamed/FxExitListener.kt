package unnamed

import javafx.application.Platform
import org.junit.platform.launcher.TestExecutionListener
import org.junit.platform.launcher.TestPlan

/**
 * Stops the JavaFX toolkit, and waits for its thread, before the test JVM exits: a web page still loading
 * (the AI pane's) would otherwise call into WebKit while the process tears WebKit down, and the JVM aborts.
 */
class FxExitListener : TestExecutionListener {
    override fun testPlanExecutionFinished(testPlan: TestPlan) {
        val fxThread = Thread.getAllStackTraces().keys.firstOrNull { it.name == "JavaFX Application Thread" } ?: return
        // Windows are closed first, as a user closes them: taking them down inside the toolkit's exit crashes GTK.
        onFx { javafx.stage.Window.getWindows().toList().forEach { it.hide() } }
        Platform.exit()
        fxThread.join(10_000)
    }
}
