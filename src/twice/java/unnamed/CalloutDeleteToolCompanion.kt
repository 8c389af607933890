/*
 * Declares no members. The constructor that takes a marker only forwards to the private one.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class CalloutDeleteToolCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()
}
