/*
 * DBMS definition named "Supabase", built on PlainExplainDbms.
 */
package unnamed;

public final class SupabaseDbms extends PlainExplainDbms {
    public static final SupabaseCompanion Companion = new SupabaseCompanion(null);

    public SupabaseDbms() { super("Supabase"); }
}
