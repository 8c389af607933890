package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Script

/**
 * Selects a unit as a click in the workspace's project tree does: a saved editor of a diagram (SQL
 * script, query, data browse) opens in the tab of its diagram, or its open tab comes to the front.
 */
object TreeSelection2 {
    fun select(provider: WorkspaceProvider, unit: TreeUnit) {
        val diagram = (unit as? DiagramUnit)?.diagram ?: return
        val entry = provider.workspace.openDiagram(diagram)
        when (unit) {
            is Script -> if (!entry.selectOpen { (it as? SqlEditor)?.document === unit }) entry.addEditor(unit)
            is QueryModel -> if (!entry.selectOpen { (it as? QueryBuilderTab)?.query === unit }) entry.openQuery(unit)
            is Dashboard -> if (!entry.selectOpen { (it as? DashboardPane)?.abstractUnit === unit }) entry.openDashboard(unit)
            is Browse -> if (!entry.selectOpen { (it as? DiagramPane)?.browse === unit }) entry.openBrowse(unit)
        }
    }
}
