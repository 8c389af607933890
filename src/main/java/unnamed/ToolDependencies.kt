/*
 * Bundles what the tools need: a project resolver built from the registry, a licence check that
 * compares an edition through LicenseFacade, and a loader that turns a DBMS name into its import
 * tag list.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

public class ToolDependencies(
    public val connectionProvider: ProjectResolver,
    public val predicate: FeatureLicense,
    public val tagsLoader: (String) -> List<String>,
) {
    public companion object ToolDependenciesFactory {
        public fun create(registry: ProjectRegistry): ToolDependencies =
            ToolDependencies(
                connectionProvider = ProjectResolver.FACTORY.create(registry),
                predicate = FeatureLicense { edition: LicenseEdition ->
                    LicenseFacade.isEditionAtLeast(edition)
                },
                tagsLoader = { dbms: String -> Dbms.Companion.get(dbms).importTagsList() },
            )
    }
}
