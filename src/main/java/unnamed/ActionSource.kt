package unnamed

/** The pane that holds a source's query builder: what the builder asks of it. */
interface ActionSource {
    /** Where the builder finds the dashboard's workspace. */
    val workspaceProvider: WorkspaceProvider

    /** The builder changed its query; the pane shows the new SQL. */
    fun onBuilderChanged()

    /** The actions the pane offers, for the builder's toolbar and menus. */
    fun actions(): List<Any>
}
