/*
 * Builds an EditorBinding for a registry: the resolver comes from ProjectResolver.FACTORY, the
 * filter passes each edition to LicenseFacade.isEditionAtLeast, and the callback constructs a
 * GeneratorView from the workspace and list.
 */
package unnamed

class EditorBindingFactory {
    fun create(registry: ProjectRegistry): EditorBinding {

        return EditorBinding(
            ProjectResolver.FACTORY.create(registry),
            FeatureLicense { edition -> this.accepts(edition) },
            { s, l -> this.attachItems(s, l) }
        )
    }

    private fun accepts(m: LicenseEdition): Boolean =
        LicenseFacade.isEditionAtLeast(m)

    private fun attachItems(hn: Workspace, list: List<*>) {
        GeneratorView(hn, list)
    }
}
