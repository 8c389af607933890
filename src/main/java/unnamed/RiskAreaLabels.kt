package unnamed

/**
 * One bundle, tied to RiskAreaKeys, serves both label kinds.
 */
private val labels = PropertyBundle(RiskAreaKeys::class)

/** The reader-facing label for [riskClass]. */
fun riskClassLabel(riskClass: ToolPermission): String = labels.getString(RiskAreaKeys.riskClassKey(riskClass))

/** The reader-facing label for [area]. */
fun areaLabel(area: ToolCategory): String = labels.getString(RiskAreaKeys.areaKey(area))
