package unnamed

import java.time.Duration

/** The 30-second request timeout, as a `Duration`. */
internal object RequestTimeout {
    val timeout: Duration = Duration.ofSeconds(30)
}
