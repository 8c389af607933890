/*
 * DBMS definition named "Starburst", built on TrinoBaseDbms.
 */
package unnamed;

public final class StarburstDbms extends TrinoBaseDbms {
    public static final StarburstCompanion Companion = new StarburstCompanion(null);

    public StarburstDbms() { super("Starburst"); }
}
