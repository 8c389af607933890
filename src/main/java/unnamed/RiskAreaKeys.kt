package unnamed

/** The keys under which risk classes and [ToolCategory]s are looked up in the label bundle. */

object RiskAreaKeys {
    /**
     * Builds the key from the enum constant name, so renaming a constant needs a matching bundle
     * entry.
     */
    fun riskClassKey(riskClass: ToolPermission): String = "riskClass.${riskClass.name}"
    fun areaKey(area: ToolCategory): String = "area.${area.name}"
}
