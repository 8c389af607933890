/*
 * DBMS definition named "Neon", built on PlainExplainDbms.
 */
package unnamed;

public final class NeonDbms extends PlainExplainDbms {
    public static final NeonCompanion Companion = new NeonCompanion(null);

    public NeonDbms() { super("Neon"); }
}
