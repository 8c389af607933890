/*
 * Function value reporting whether the caller is running on the JavaFX application thread.
 */
import javafx.application.Platform

object FxThreadCheckRef2 : () -> Boolean  {
    fun isFxApplicationThread2(): Boolean = Platform.isFxApplicationThread()
    override fun invoke(): Boolean =isFxApplicationThread2()
}
