/*
 * Names a project and its preset, printed as ConfirmationProject.
 */
package unnamed

data class ProjectRef(val name: String, val presetName: String) {
    override fun toString(): String = "ConfirmationProject(name=$name, presetName=$presetName)"
}
