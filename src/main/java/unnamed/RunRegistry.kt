/*
 * Keeps the tiles the canvas has drawn for chart and table nodes, keyed by node name and scope,
 * and passes each run stage on to them. accepts is the only place the two maps are filled, so it
 * must see a node first; later calls for an unrecorded key do nothing.
 */
package unnamed

/** Tracks the [DashboardChartTile] and [DashboardTile] matched to drawn nodes
 *  and forwards run events to them. */
class RunRegistry(private val engine: DashboardCanvas) : Planner {

    private val jobsByKey = mutableMapOf<DrawnKey, DashboardChartTile>()
    private val sinksByKey = mutableMapOf<DrawnKey, DashboardTile>()

    private var ready = false

    override fun isReady(): Boolean = ready

    override fun accepts(node: TreeNodeUnit, scope: ScopeNode?): Boolean {
        val kk = DrawnKey(node.name, scope)
        // A found tile is recorded as a side effect and the answer says whether one was found;
        // other node kinds are refused.
        return when (node) {
            is ChartNode -> engine.itemsByKey[kk]?.also { jobsByKey[kk] = it } != null
            is TableNode -> engine.detachedItems[kk]?.also { sinksByKey[kk] = it } != null
            else -> false
        }
    }

    override fun apply(node: ChartNode, scope: ScopeNode?) {
        jobsByKey[DrawnKey(node.name, scope)]?.showLoading()
    }

    override fun layout(node: TableNode, scope: ScopeNode?, columns: List<*>, rows: DataSource, visibleCount: Int) {
        // Column entries that are not ScopeNode are dropped.
        sinksByKey[DrawnKey(node.name, scope)]?.showRows(columns.filterIsInstance<ScopeNode>(), rows, visibleCount)
    }

    override fun complete(node: TreeNodeUnit, scope: ScopeNode?, ly: Completion) {
        val kk = DrawnKey(node.name, scope)
        jobsByKey[kk]?.showResult(ly)
        sinksByKey[kk]?.showFailure(ly)
    }

    override fun applyWith(node: TreeNodeUnit, scope: ScopeNode?, rl: ExportTask) {
        val jb = jobsByKey[DrawnKey(node.name, scope)] ?: return
        val jp = GridBuilder.build(rl)
        jb.showChart(jp)
        val matches = engine.itemBindings.filter { it.target == jb.model }
        // Bindings for this tile's model are removed before their callbacks run, so each one fires
        // only once.
        engine.itemBindings.removeAll(matches)
        for (kg in matches) kg.callback.invoke(jp)
    }

    override fun reset() {
        for (refresh in engine.refreshCallbacks) refresh.invoke()
    }
}
