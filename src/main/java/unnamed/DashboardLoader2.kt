package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram

// Channels that a chart may carry more than once.
private val repeatableChannels = setOf(EncodingChannel.Y)

// Detaches the "query" element kept under a builder source, if it has one.
fun takeQueryElement(mu: DataSource): KeptElement? {
    if(mu.sourceType != SourceMode.BUILDER) return null
    val lm = mu.extras.elements.firstOrNull { it.tag == "query" } ?: return null
    mu.extras.elements.remove(lm)
    return lm
}

/** Parses [lm] into a [Dashboard] of [diagram]. */
fun parseDashboard(lm: KeptElement, diagram: Diagram): Dashboard =
    createDashboard(lm, diagram)

// Reads the id attribute, treating a blank value as absent.
private fun KeptElement.readId(): String? =
    attributes.firstOrNull { it.first == "id" }?.second?.takeIf { it.isNotBlank() }

// Builds the dashboard root from its start tag, then routes each child by role: the layout,
// the data sources and the variables are filed structurally, while any child that no branch
// claims is retained verbatim in the variable folder so the document round-trips.
private fun createDashboard(lm: KeptElement, diagram: Diagram): Dashboard {
    val pl = AttributeMap(lm)
    val s1 = pl.takeString("id")?.takeIf { it.isNotBlank() }
    val s5 = pl.takeString("name")?.takeIf { it.isNotBlank() }
    // An explicit id wins; otherwise the name, or an empty string when there is none, is made
    // unique against the diagram's dashboards, compared case-insensitively.
    val s7 = s1 ?: Dashboard.makeUniqueName(s5 ?: "") { hasDashboardNamed(diagram, it) }
    // Only the first pane child with a non-blank id becomes the root filters pane; any later pane
    // falls through to the variable and verbatim branches.
    val lm1 = lm.children.firstOrNull { it.tag == "pane" && it.readId() != null }
    // The title falls back to the id, and the root pane id falls back to "root".
    val ms = Dashboard(diagram, s7, s5 ?: s7, lm1?.readId() ?: "root")
    ms.setSortOrder(pl.takeInt("format") ?: ms.typeName)
    ms.setStackField(pl.takeString("connection"))
    // This runs after every recognised attribute has been taken, so only the unrecognised ones are
    // copied.
    ms.variableFolder.attributes.addAll(pl.toPairList())
    val lm2 = lm.children.firstOrNull { it.tag == "sources" }
    // Sources are filed before the other children, so the root pane's components can find their
    // sources by name.
    if(lm2 != null) addSourcesFrom(ms, lm2)
    for(child in lm.children) when {
        child === lm1 -> fillPane(ms.filters, child)
        // The sources element was already handled above and must not be retained a second time.
        child === lm2 -> {}
        addVariable(child, ms) -> {}
        else -> ms.variableFolder.elements.add(child)
    }
    return ms
}

// Carries the wrapper's attributes over and files each source child, retaining it verbatim
// when it is not a recognisable source so nothing is altered.
private fun addSourcesFrom(ms: Dashboard, lm: KeptElement) {
    ms.parameterFolder.attributes.addAll(lm.attributes)
    for(source in lm.children) {
        if(!tryAddSourceUnit(source, ms, null)) ms.parameterFolder.elements.add(source)
    }
}

// Files a source element as a new data source under [mu] or the dashboard, unless its id
// matches the dashboard name or an existing source; nested sources are filed the same way.
private fun tryAddSourceUnit(lm: KeptElement, ms: Dashboard, mu: DataSource?): Boolean {
    lm.readId() ?: return false
    // Only a "source" tag is accepted, and its first id attribute is used even when blank; readId
    // above has already required a non-blank id somewhere on the element.
    val s3 = if(lm.tag == "source") lm.attributes.firstOrNull { it.first == "id" }?.second else null
    // A source whose id equals the dashboard name, or that setValueField does not answer with null
    // for, is refused and left for the caller to retain.
    if(s3 == null || s3.equals(ms.chartKind, ignoreCase = true) || ms.getValueField(s3) != null) return false
    val mu1 = DataSource(ms, mu, s3, "")
    (mu?.childFolder ?: ms.valueField).add(mu1)
    val pl = AttributeMap(lm)
    // The id is taken only so that it is not copied again as a leftover attribute.
    pl.takeString("id")
    fillSourceUnit(mu1, lm, pl) { child -> tryAddSourceChild(ms, mu1, child) }
    return true
}

// Copies the attributes common to every pane component, lets [takeComponent] read the
// kind-specific ones and retains the rest verbatim; [addComponent] claims only the children
// it recognises.
private fun fillComponent(
    ng: TreeNodeUnit,
    lm: KeptElement,
    takeComponent: (AttributeMap) -> Unit,
    addComponent: (KeptElement) -> Boolean,
) {
    val pl = AttributeMap(lm)
    pl.takeString("id")
    ng.title = pl.takeString("title")
    ng.row = pl.takeInt("row")
    ng.column = pl.takeInt("col")
    ng.rowSpan = pl.takeInt("rowspan") ?: ng.rowSpan
    ng.columnSpan = pl.takeInt("colspan") ?: ng.columnSpan
    // Split on single spaces, with the empty pieces from repeated spaces dropped; a missing
    // attribute gives an empty list.
    ng.items = pl.takeString("when")?.split(' ')?.filter { it.isNotEmpty() } ?: emptyList()
    // An attribute that names no known source is left in place and retained verbatim.
    ng.binding = pl.takeParsed("source") { findSourceUnit(ng, it) }
    takeComponent(pl)
    // This must follow takeComponent, so the kind-specific attributes are removed before the rest
    // is copied.
    ng.bindings.attributes.addAll(pl.toPairList())
    for(child in lm.children) {
        if(!addComponent(child)) ng.bindings.elements.add(child)
    }
}

// Parses a pane layout name.
private fun parseLayout(s1: String): LayoutMode? = LayoutFinder.findByName(s1)

// Reads a pane's layout, keeping the current one when it is absent or unknown.
private fun applyPaneAttributes(nj: PaneUnit, pl: AttributeMap) {
    // An unknown layout name stays in the attributes and is retained verbatim.
    nj.layout = pl.takeParsed("layout", ::parseLayout) ?: nj.layout
}

// Fills a pane: sizes the grid, then files its component children in document order.
private fun fillPane(nj: PaneUnit, lm: KeptElement) {
    fillContainer(nj, lm) { pl -> applyPaneAttributes(nj, pl) }
}

// Reads a table's sets, current-row and row-limit attributes.
private fun applyTableAttributes(nb: TableNode, pl: AttributeMap) {
    nb.setStackField(pl.takeString("sets"))
    // A missing or non-strict boolean falls back to nb.enabled, not to the current stacked value.
    nb.setStacked(pl.takeBoolean("current_row") ?: nb.isEnabled)
    nb.setLimit(pl.takeInt("max") ?: nb.limit)
}

// Parses a grid's column or row sizes.
private fun parseColumns(s2: String): List<SourceSpec>? = LengthParser.parseLengths(s2)

private fun parseRows(s3: String): List<SourceSpec>? = LengthParser.parseLengths(s3)

// Reads the grid dimensions and delegates the type-specific parameters to [takeComponent].
private fun applyContainerAttributes(
    takeComponent: (AttributeMap) -> Unit,
    mp: PaneNode,
    pl: AttributeMap,
) {
    // Columns go first and rows second; each call keeps the other dimension's existing sizes.
    pl.takeParsed("columns", ::parseColumns)?.let { mp.setSizes(it, mp.stackField) }
    pl.takeParsed("rows", ::parseRows)?.let { mp.setSizes(mp.isStacked, it) }
    takeComponent(pl)
}

// Files a container child as a variable or as a component; anything else is left for the
// caller to retain verbatim.
private fun addComponentNodeOrChild(mp: PaneNode, lm: KeptElement): Boolean =
    addVariable(lm, mp) || addComponentNode(mp, lm)

// Creates the component that [lm] describes when it is one of the known kinds, attaching it
// to [mp]; anything else is left for the caller to retain verbatim.
private fun addComponentNode(mp: PaneNode, lm: KeptElement): Boolean {
    // A child without a non-blank id is never a component and is retained by the caller.
    val s = lm.readId() ?: return false
    val ng: TreeNodeUnit = when(lm.tag) {
        "chart" -> ChartNode(mp, s, null).also { fillChart(it, lm) }
        "table" -> TableNode(mp, s).also { fillTable(it, lm) }
        "pane" -> PaneUnit(mp as TreeUnit, s).also { fillPane(it, lm) }
        "kpi" -> KpiUnit(mp, s).also { fillKpi(it, lm) }
        "text" -> TextNode2(mp, s).also { fillText(it, lm) }
        "filter" -> Filter2(mp, s).also { fillFilter(it, lm) }
        else -> return false
    }
    mp.chartKind.add(ng)
    return true
}

// Parses a chart's type name.
private fun parseChartType(s1: String): ChartType? = ChartTypeLookup.findByName(s1)

/**
 * Only the exact value "stack" is claimed; any other value remains as a leftover attribute.
 */
private fun parseStack(s2: String): Boolean? = if(s2 == "stack") true else null

// Reads a chart's type, stacking, orientation and legend attributes.
private fun applyChartAttributes(mh: ChartNode, pl: AttributeMap) {
    mh.chartKind = pl.takeParsed("type", ::parseChartType)
    // Stacking is reset to false whenever the attribute is absent.
    mh.isStacked = pl.takeParsed("stack", ::parseStack) ?: false
    mh.stackField = pl.takeString("orientation")
    mh.valueField = pl.takeString("legend")
}

private fun fillChart(mh: ChartNode, lm: KeptElement) {
    fillComponent(mh, lm, { pl -> applyChartAttributes(mh, pl) }, { child -> addChartSeries(child, mh) })
}

// Adds a series for a channel element, refusing a repeat of any channel that is not repeatable.
private fun addChartSeries(lm: KeptElement, mh: ChartNode): Boolean {
    val nr = DataTypeLookup.findType(lm.tag) ?: return false
    val alreadyPresent = mh.fields.any { it.name == nr }
    // A second X, for example, is refused and retained verbatim, while any number of Y channels
    // are added.
    if(alreadyPresent && nr !in repeatableChannels) return false
    // The series are appended in document order.
    mh.fields = mh.fields + buildSeries(lm, nr)
    return true
}

// Keeps the kpi's only series and retains any further element verbatim.
private fun addKpiNode(nd: KpiUnit, lm: KeptElement): Boolean = setKpiValue(lm, nd)

private fun fillTable(nb: TableNode, lm: KeptElement) {
    fillContainer(nb, lm) { pl -> applyTableAttributes(nb, pl) }
}

// Sizes the grid, then files its component children in document order.
private fun fillContainer(
    mp: PaneNode,
    lm: KeptElement,
    takeComponent: (AttributeMap) -> Unit,
) {
    fillComponent(mp, lm, { pl -> applyContainerAttributes(takeComponent, mp, pl) }, { child -> addComponentNodeOrChild(mp, child) })
}

// Files a kpi's value series or retains the element verbatim.
private fun setKpiValue(lm: KeptElement, nd: KpiUnit): Boolean {
    // Only the first value element is taken; any repeat is retained verbatim.
    if(DataTypeLookup.findType(lm.tag) == EncodingChannel.VALUE && nd.kpi == null) {
        nd.kpi = buildSeries(lm, EncodingChannel.VALUE)
        return true
    }
    return false
}

// Reads the filter's sets attribute.
private fun applyFilterAttributes(mx: Filter2, pl: AttributeMap) {
    mx.chartKind = pl.takeString("sets")
}

// A filter claims no child elements.
private fun neverMatch(lm: KeptElement): Boolean = false

private fun fillKpi(nd: KpiUnit, lm: KeptElement) {
    fillComponent(nd, lm, ::applyKpiNothing, { child -> addKpiNode(nd, child) })
}

private fun fillFilter(mx: Filter2, lm: KeptElement) {
    fillComponent(mx, lm, { pl -> applyFilterAttributes(mx, pl) }, ::neverMatch)
}

// A text node reads no attributes of its own.
private fun noOpAttributesUnit(pl: AttributeMap) {}

// A text node contributes further elements verbatim instead of claiming them.
private fun neverMatchNode(lm: KeptElement): Boolean = false

// A text node's content is its element text, trimmed when the element has children.
private fun fillText(nd: TextNode2, lm: KeptElement) {
    fillComponent(nd, lm, ::noOpAttributesUnit, ::neverMatchNode)
    // Text is trimmed only when the element has children, so a leaf's whitespace is preserved
    // exactly.
    nd.setStackField(if(lm.children.isEmpty()) lm.text else lm.text?.trim())
}

// Reads a source's row count and its code element, retaining every other child it does not claim.
private fun fillSourceUnit(
    mu: DataSource,
    lm: KeptElement,
    pl: AttributeMap,
    addChild: (KeptElement) -> Boolean,
) {
    mu.position = pl.takeInt("rows") ?: mu.position
    mu.extras.attributes.addAll(pl.toPairList())
    // Only a bare code element with no attributes and no children is claimed; a source without one
    // gets an empty kind.
    val lm1 = lm.children.firstOrNull { it.tag == "code" && it.attributes.isEmpty() && it.children.isEmpty() }
    mu.kind = lm1?.text ?: ""
    for(child in lm.children) {
        // The claimed code element is skipped so that it is not retained twice.
        if(child === lm1) continue
        if(!addChild(child)) mu.extras.elements.add(child)
    }
}

// Parses a variable's type name.
private fun parseVariableType(s1: String): DataType2? = DataType2.findByLabel(s1)

// Files [lm] as a variable under [nh] when it is a named variable element.
private fun addVariable(lm: KeptElement, nh: TreeNode): Boolean {
    if(lm.tag != "variable") return false
    val pl = AttributeMap(lm)
    // A variable without a name is not claimed and is retained by the caller.
    val s = pl.takeString("name") ?: return false
    val nj = pl.takeParsed("type", ::parseVariableType)
    val s2 = pl.takeString("default")
    val s3 = pl.takeString("label")
    val b = pl.takeBoolean("required") ?: false
    val ng = createColumn(nh, s, nj, s2, s3, b, pl.takeString("of"))
    ng.attributes.attributes.addAll(pl.toPairList())
    // The children are never parsed and are kept whole.
    ng.attributes.elements.addAll(lm.children)
    return true
}

private fun parseTimeUnit(s: String): DatePart? = TypeLookup.find(s)

private fun parseSortOrder(s: String): SortOrder? = ColumnKindLookup.findKind(s)

private fun parseAggregate(s: String): Aggregate? = DataFinder.findByKey(s)

private fun parseLineStyle(s: String): LineStyle? = KpiTypeFinder.findByName(s)

private fun parseAxis(s: String): Side2? = ChannelLookup.findByName(s)

// Builds one encoding channel from its attributes, claiming any leftover child as secondary
// content so the element survives the round trip.
private fun buildSeries(lm: KeptElement, nr: EncodingChannel): BiChannel {
    val pl = AttributeMap(lm)
    val s = pl.takeString("field")
    val s2 = pl.takeString("type")
    val ne = pl.takeParsed(ChannelOption.TIME_UNIT.label, ::parseTimeUnit)
    val nu = pl.takeParsed(ChannelOption.SORT.label, ::parseSortOrder)
    val ma = pl.takeParsed(ChannelOption.AGGREGATE.label, ::parseAggregate)
    val s3 = pl.takeString("format")
    val s4 = pl.takeString(ChannelOption.LABEL.label)
    val s5 = pl.takeString(ChannelOption.COLOR.label)
    val ne1 = pl.takeParsed(ChannelOption.LINE_STYLE.label, ::parseLineStyle)
    val b = pl.takeBoolean(ChannelOption.MARKERS.label)
    val md = pl.takeParsed(ChannelOption.AXIS.label, ::parseAxis)
    // A missing value defaults to false.
    val b2 = pl.takeBoolean(ChannelOption.SHOW_VALUES.label) ?: false
    // A missing value defaults to true.
    val b3 = pl.takeBoolean(ChannelOption.IN_TOOLTIP.label) ?: true
    // This follows every take call, so only the unrecognised attributes are kept.
    val ma1 = BiKeptValue(pl.toPairList(), lm.children)
    return BiChannel(nr, s, s2, ne, nu, ma, s3, s4, s5, ne1, b, md, b2, b3, ma1)
}

// Determines whether a dashboard with the given name already exists in this diagram
// case-insensitively
private fun hasDashboardNamed(diagram: Diagram, s: String): Boolean =
    diagram.dashboards.any { it.chartKind.equals(s, ignoreCase = true) }

private fun tryAddSourceChild(ms: Dashboard, mu: DataSource, lm: KeptElement): Boolean =
    tryAddSourceUnit(lm, ms, mu)

// Looks up the data source a component names.
private fun findSourceUnit(ng: TreeNodeUnit, s: String): DataSource? =
    ng.dashboard.getValueField(s)

// A kpi reads no attributes of its own.
private fun applyKpiNothing(pl: AttributeMap) {}
