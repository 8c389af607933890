package unnamed

/** The keys under which risk classes and [Area]s are looked up in the label bundle. */

object RiskAreaKeys {
    /**
     * Builds the key from the enum constant name, so renaming a constant needs a matching bundle
     * entry.
     */
    fun riskClassKey(riskClass: Permission): String = "riskClass.${riskClass.name}"
    fun areaKey(area: Area): String = "area.${area.name}"
}
