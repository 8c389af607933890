/*
 * Instances come only from the public constructor, which ignores its marker.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class Holder private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()
}
