package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.SchemaMapping
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/**
 * Synchronize compared with the database loads only the database schemas that a model schema goes with
 * (MigrationScriptCompareDialog.compareWithDatabase). A design's schema "Default" has no catalog, the one read from
 * database synced has it (synced.Default): they still go together, else a second comparison found the schema absent
 * and scripted CREATE TABLE again for tables that were there.
 */
class DesignSchemaMappingTest {

    @Test
    fun `a design schema goes with the database schema of its name in the database's catalog`() {
        val design = Project("pgshop", "PostgreSQL").apply { createSchema("Default") }
        val remote = Project("database", "PostgreSQL").createSchema("Default", "synced")

        assertTrue(SchemaMapping().isRemoteSchemaMapped(design, remote))
    }
}
