/*
 * Has no members, and the public constructor ignores its marker argument.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorAccess private constructor()  {
	constructor(marker: DefaultConstructorMarker?) : this()
}
