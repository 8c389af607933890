package unnamed

/**
 * One bundle, tied to RiskAreaKeys, serves both label kinds.
 */
private val labels = PropertyBundle(RiskAreaKeys::class)

/** The reader-facing label for [riskClass]. */
fun riskClassLabel(riskClass: Permission): String = labels.getString(RiskAreaKeys.riskClassKey(riskClass))

/** The reader-facing label for [area]. */
fun areaLabel(area: Area): String = labels.getString(RiskAreaKeys.areaKey(area))
