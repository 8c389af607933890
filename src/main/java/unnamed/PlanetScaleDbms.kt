package unnamed

class PlanetScaleDbms : BaseDialect("PlanetScale") {

    /**
     * Explain plan is turned off for this dialect.
     */
    override fun canExplainPlan(): Boolean = false

    companion object
}
