/*
 * ReferenceRuleF preset that passes true to its parent constructor.
 */
package unnamed;

public final class VerboseSettings extends ReferenceRuleF {
    public VerboseSettings() {
        super(true);
    }
}
