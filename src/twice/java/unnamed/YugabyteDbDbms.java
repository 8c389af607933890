/*
 * DBMS definition named "YugabyteDB", built on PlainExplainDbms.
 */
package unnamed;

public final class YugabyteDbDbms extends PlainExplainDbms {
    public static final YugabyteDbCompanion Companion = new YugabyteDbCompanion(null);

    public YugabyteDbDbms() { super("YugabyteDB"); }
}
