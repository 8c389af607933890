/*
 * DBMS definition named "Xata", built on PlainExplainDbms.
 */
package unnamed;

public final class XataDbms extends PlainExplainDbms {
    public static final XataCompanion Companion = new XataCompanion(null);

    public XataDbms() { super("Xata"); }
}
