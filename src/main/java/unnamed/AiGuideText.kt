package unnamed

/**
 * The usage guide for AI clients, alone and followed by a note on timeouts.
 */
object AiGuideText {
    /** The full usage guide. */
    val guideText: String = listOf(
        "DbSchema is a database design tool. These notes explain its concepts, the controls that" +
            " the user keeps over you, and the workflow that its tools expect.",
        "Concepts. A DbSchema project holds a model of a database: its schemas, tables, columns," +
            " keys and relations. The model is not the live database, and editing it changes no" +
            " database. A model may be a logical design, with entities and relations but no DBMS" +
            " data types yet, or a physical one, for one DBMS. A diagram is a view of the one" +
            " model that the project holds, so one table may be depicted on several diagrams." +
            " Removing a table from a diagram keeps it in the model; deleting it removes it from the" +
            " model and from every diagram.",
        "Controls. The user's settings decide which tools run at once, which ask first and which" +
            " are off: each project's preset, the global modes, and each connection's AI access. The" +
            " database tools work only on the connections that connection_list lists, whose AI" +
            " access the user turned on. To give the AI a database, the user ticks \"Allow AI tools" +
            " to access this database connection\" in that connection's dialog, on the Access and" +
            " Model tab. A call to a tool that asks first waits until the user answers in DbSchema's" +
            " confirmation dialog, and the user may decline it. The user's undo takes back placing" +
            " tables on a diagram, taking them off it, and moving or arranging its items; model edits" +
            " have no undo. In a project connected to a database, your first schema edit takes the" +
            " project offline, so your edits change the model only. They reach the database only" +
            " through the synchronization dialog, where the user picks each difference to apply.",
        "Workflow. Call project_list_open first, and pass the project's id to every call that" +
            " takes one. Edit the model. Preview the DDL that the edits generate with ddl_preview." +
            " Then let the user apply the changes through synchronization: database_synchronize" +
            " opens the dialog, and its answer says how the dialog ended.",
    ).joinToString("\n\n")

    /** [guideText] followed by a note on timeouts and on tools that are off. */
    val timeoutNote: String = guideText + "\n\n" +
        "Timeouts and tools that are off. A call that timed out in your client may still run once" +
        " the user answers DbSchema's confirmation, so check the current state before you retry" +
        " it. A tool may be off; its refusal says where the user turns it on."
}
