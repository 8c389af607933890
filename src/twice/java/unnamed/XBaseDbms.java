/*
 * DBMS definition named "XBase", built on DbfDbms.
 */
package unnamed;

public final class XBaseDbms extends DbfDbms {
    public static final XBaseCompanion Companion = new XBaseCompanion(null);

    public XBaseDbms() { super("XBase"); }
}
