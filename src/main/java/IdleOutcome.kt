/*
 * Holds an idle flag, a list of pending entries and a java.time wait duration.
 */
import java.time.Duration

data class IdleOutcome(val idle: Boolean, val pending: List<Any?>, val waited: Duration) {
}
