package unnamed

/**
 * Dbms named "Supabase"; all behaviour comes from PlainExplainDbms.
 */
class SupabaseDbms : PlainExplainDbms("Supabase") {
    companion object
}
