/*
 * Builds a CheckBinding from a ProjectRegistry, keeping only the rules that ModelCheckRegistry
 * reports as enabled.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class CheckBindingCompanion private constructor()  {
	constructor(marker: DefaultConstructorMarker?) : this()

	fun create(source: ProjectRegistry): CheckBinding {
		return CheckBinding(ProjectResolver.FACTORY.create(source), EnablementCheckReference(ModelCheckRegistry))
	}
}
