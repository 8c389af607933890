/*
 * Function value calling Platform.requestNextPulse, so JavaFX runs a pulse even when nothing else
 * would trigger one.
 */
import javafx.application.Platform

object PulseRequestRef : () -> Unit  {
    fun requestNextPulse2(): Unit = Platform.requestNextPulse()
    override fun invoke(): Unit =requestNextPulse2()
}
