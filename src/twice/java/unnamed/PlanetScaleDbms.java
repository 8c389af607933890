/*
 * BaseDialect subtype named "PlanetScale", with a companion created at class load.
 */
package unnamed;

public final class PlanetScaleDbms extends BaseDialect {
    
    public static final PlanetScaleCompanion Companion = new PlanetScaleCompanion(null);
    
    public PlanetScaleDbms() {
        super("PlanetScale");
    }
    
    /**
     * Reports no plan-explain support, whatever state the dialect is in.
     */
    @Override
    public boolean canExplainPlan() {
        return false;
    }
}
