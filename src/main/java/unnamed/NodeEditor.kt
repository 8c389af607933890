package unnamed

import javafx.beans.property.ReadOnlyStringProperty
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.geometry.Insets
import javafx.scene.control.ScrollPane
import javafx.scene.layout.StackPane

/**
 * The node editor: the form for the selected node's role, shown in a scroll pane, plus the header
 * text that titles it.
 */
class NodeEditor(
        private val model: DashboardCanvas,
        private val formContext: DataSourcesPane,
        private val onEdit: (Any?) -> Unit
) : StackPane()
{
    private val localizer = Localizer2(NodeEditor::class, this)
    private val formScroll = ScrollPane()
    private val headerText = ReadOnlyStringWrapper("")

    /** The header line above the form - identifies what the form edits. */
    val headerTextProperty: ReadOnlyStringProperty = headerText.readOnlyProperty

    /** The node whose form is showing, paired with that form. */
    private var current: NodeEntry? = null

    init
    {
        id = "nodeEditor"
        padding = Insets(12.0)

        formScroll.id = "nodeForm"
        formScroll.isFitToWidth = true
        formScroll.hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        formScroll.styleClass += "edge-to-edge" // compact widgets sit flush with the scroll pane

        children += formScroll

        // The initial selection is shown before the listener is added, so a node already selected
        // at construction gets its form too.
        showNode(model.selectionProperty.value)
        model.selectionProperty.addListener { _, _, node -> showNode(node) }

        // Hiding the canvas commits what the fields hold, and every model update refreshes the
        // header and the form.
        model.addHideCallback(::applyTypedText)
        model.addUpdateCallback(::showModel)
    }

    /** Refreshes the header and the shown form from the model. */
    fun showModel()
    {
        // With no node selected there is no form, so nothing refreshes and the header stays empty.
        val shown = current ?: return
        headerText.value = headerTextFor(shown.node)
        shown.form.attach()
    }

    /** Commits the text the fields hold into the model. */
    fun applyTypedText()
    {
        current?.form?.detach()
    }

    /** Puts the fields back to showing the model, dropping text edits still pending. */
    fun cancelTypedText()
    {
        current?.form?.refresh()
    }

    /** Builds the form for the newly selected node and puts it in the scroll pane. */
    private fun showNode(node: TreeNodeUnit?)
    {
        // The outgoing form is committed only while its node is still registered in the model; a
        // removed node gets no write-back, but its form is always disposed.
        val previous = current
        if (previous != null)
        {
            if (isRegistered(previous.node))
                previous.form.detach() // commits the pending typed text

            previous.form.dispose()
        }

        // The scroll pane is emptied before the new form is built, so a failing createForm leaves
        // no disposed form on screen.
        formScroll.content = null

        if (node == null)
        {
            current = null
            headerText.value = ""
        }
        else
        {
            val form = createForm(node)
            current = NodeEntry(node, form)
            formScroll.content = form.node
            showModel()
        }
    }

    /** The form for [node]'s role. */
    private fun createForm(node: TreeNodeUnit): ViewPart = when (node)
    {
        is PaneNode -> DashboardNameForm(node, model.host, formContext, onEdit, { model.runWhileBusy(it) }, ::showModel)

        is ChartNode -> ChartEditPane(
                node, model.host, formContext, onEdit,
                { model.findBinding(node) }, { model.addItemBinding(node, it) },
                { model.runWhileBusy(it) }, ::showModel)

        else -> throw IllegalStateException("the node editor has no form for node '${node.label}', a ${node.symbolicName.lowercase()}")
    }

    /** The header line introducing [node] as the thing edited under it. */
    private fun headerTextFor(node: TreeNodeUnit): String
    {
        // The dashboard's own node
        if (node === node.dashboard.filters) return localizer.c("header.dashboard.text", node.dashboard.name)

        val key = when (node)
        {
            is ChartNode -> "header.chart.text"
            is TableNode -> "header.table.text"
            else -> "header.pane.text"
        }

        // The parameter folder, when set, names the node in the header in place of its label.
        val name = node.title ?: node.label

        return localizer.c(key, name)
    }
}
