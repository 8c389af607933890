/*
 * Holds a project resolver, a feature license and a key supplier; the factory builds one from a
 * ProjectRegistry, checking editions through LicenseFacade and drawing keys from
 * TreeUnitHelper.randomUuid.
 */
package unnamed

class ModelKeyHolder(
    val model: ProjectResolver,
    val connectionRef: FeatureLicense,
    val keySupplier: () -> String,
) {
    companion object ModelKeyHolderFactory {
        fun create(project: ProjectRegistry): ModelKeyHolder = ModelKeyHolder(
            model = ProjectResolver.FACTORY.create(project),
            connectionRef = FeatureLicense { edition -> LicenseFacade.isEditionAtLeast(edition) },
            keySupplier = TreeUnitHelper::randomUuid,
        )
    }
}
