/*
 * Probe outcome holding the bound ffmpeg failed to exit within.
 */
package unnamed

import java.time.Duration

data class ProbeTimedOut(val after: Duration) : SessionEvent
