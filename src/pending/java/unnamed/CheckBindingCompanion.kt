package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class CheckBindingCompanion private constructor()  {
	constructor(marker: DefaultConstructorMarker?) : this()

	/**
	 * The filter asks the check registry whether each check is turned on.
	 */
	fun create(source: ModelSource): CheckBinding {
		return CheckBinding(ProjectRegistry.FACTORY.resolve(source), ModelCheckRegistry::isEnabled)
	}
}
