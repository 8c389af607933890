/*
 * Creates a Project with a default diagram carrying a callout, optionally adds a starting schema,
 * and looks up callout text for a DBMS name.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Project

object ProjectFactory {
    fun createProject(projectTitle: String, dbmsName: String, calloutText: String): Project {
        val project = Project(projectTitle, dbmsName)

        project.createDiagram("Default Diagram").createCallout(calloutText, DoublePoint2(50.0, 50.0))

        // First match wins: a DBMS flagged for a default schema gets a schema named Default;
        // otherwise LogicalDesign gets one named after the title; any other DBMS gets none.
        when {
            Dbms.forName(dbmsName).useDefaultSchema.isTrue() -> {
                val schemaName = "Default"
                if (Dbms.forName(dbmsName).queriesUsesCatalogAndSchema.isTrue()) {
                    project.createSchema(Dbms.forName(dbmsName).defaultSchema.stringValue(), schemaName)
                } else {
                    project.createSchema(schemaName)
                }
            }

            "LogicalDesign" == dbmsName ->
                project.createSchema(projectTitle)
        }
        return project
    }

    fun getCallout(dbmsName: String): String {
        val messages = PropertyBundle(NewProjectDialog2::class)
        messages.setQualifier(dbmsName)
        var callout = "logicalDesignCallout"
        if ("LogicalDesign" != dbmsName) {
            callout = "designOfflineCallout"

        }
        // Looks up a key such as designOfflineCallout.text and falls back to the literal Callout
        // when it is absent.
        return messages.findString("$callout.text") ?: "Callout"
    }
}
