/*
 * Stateless; its public constructor ignores the marker and calls the private one.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class DiagramCreateToolCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()
}
