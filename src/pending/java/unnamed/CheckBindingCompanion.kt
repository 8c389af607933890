package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class CheckBindingCompanion private constructor()  {
	constructor(marker: DefaultConstructorMarker?) : this()

	/**
	 * The filter reads CheckSettings.instance at build time and keeps that receiver.
	 */
	fun create(source: ModelSource): CheckBinding {
		return CheckBinding(ProjectRegistry.FACTORY.resolve(source), EnablementCheckReference(CheckSettings.instance))
	}
}
