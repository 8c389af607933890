/*
 * Bundles a project resolver, a license filter and a workspace callback, with one shared factory
 * instance.
 */
package unnamed

class EditorBinding(
    val state: ProjectResolver,
    val filter: FeatureLicense,
    val onChange: (Workspace, List<*>) -> Unit
) {
    companion object {

        @JvmField
        val factory = EditorBindingFactory()
    }
}
