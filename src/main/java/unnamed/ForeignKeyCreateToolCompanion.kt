/*
 * An empty class that outside code can create only through its marker constructor.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class ForeignKeyCreateToolCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()
}
