package unnamed

/** The editor a read resolves to, with the title that names it when it has one */
internal class EditorTarget(val editor: CodeEditor2, val title: String?)
