/*
 * A CallLimit that carries an explicit Duration as its limit.
 */
package unnamed

import java.time.Duration

class ExplicitTimeout(val timeout: Duration) : CallLimit
