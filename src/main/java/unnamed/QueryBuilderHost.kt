package unnamed

/**
 * The Query Builder of one query ([QueryBuilderTab]): the tree of its tables, joins and columns ([DiagramPanel]
 * shows it), the id its panels take, and the update of its SQL, which [UpdateTask] runs off the JavaFX thread.
 */
interface QueryBuilderHost {
    fun getBuilderEditor(): BuilderEditor

    fun getPanelId(): String

    /** The editor that shows the query's SQL ([ToolsPanel]). */
    fun getPreviewEditor(): CodeEditor2

    /** Works the query's SQL out anew and shows it. */
    fun runUpdate()
}
