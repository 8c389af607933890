/*
 * Holds no members; both constructors produce an empty instance.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class ShapeUpdateToolCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()
}
