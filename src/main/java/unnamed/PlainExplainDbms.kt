package unnamed

/** The PostgreSQL family (Supabase, Neon, YugabyteDB, TimescaleDB...): PostgreSQL's definition and EXPLAIN. */
open class PlainExplainDbms(dbId: String) : SimpleExplainDbms(dbId, if (dbId == "PostgreSQL") null else "PostgreSQL")
