/*
 * Shows one result row in two read-only tabs: a tree view of the values and the same row as
 * indented JSON. showResult fills both tabs from the task's columns, clear empties both, and
 * showText puts raw text into the JSON tab alone.
 */
package unnamed

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import javafx.scene.control.Tab
import javafx.scene.control.TabPane

class ResultTabPane : TabPane() {

	private val treeView: ResultTreeView = ResultTreeView(null).setNodeId("result-json-pane-treeView")
	private val jsonEditor: CodeEditor2 = CodeEditor2(SyntaxLanguage.Json, true).setNodeId("result-json-pane-jsonEditor")

	private val tabFactory = Localizer2(ResultTabPane::class, this)

	init {
        jsonEditor.setEditable(false)
        FxSupport.installEditFilter(treeView, tabFactory)
        getTabs().add(Tab(tabFactory.getString("treeTab.text"), treeView).apply { id = "treeTab"; isClosable = false })
        getTabs().add(Tab(tabFactory.getString("jsonTab.text"), jsonEditor).apply { id = "jsonTab"; isClosable = false })
    }

	fun clear() {
        treeView.setRoot(null)
        jsonEditor.setContent(null)
    }

	fun showResult(task: ExportTask, values: RowValues) {
        treeView.showValues(task, values)
        // Builds a JSON object with one field per non-null column, named by the column's name; a
        // repeated name overwrites the earlier field.
        val root = Companion.mapper.createObjectNode()
        for (rp in task.columns()) {
            if (rp != null) {
                val value = values.getValue(rp)
                when (value) {
    is String -> {
        val s = value.trim()
        try {
            // Strings holding a JSON object or array are embedded as structure, so " [1,2] "
            // becomes an array. "42" parses to a number and is kept as the original untrimmed
            // string, as is text that fails to parse.
            val node = Companion.mapper.readTree(s)
            if (node.isObject || node.isArray) {
                root.set<JsonNode?>(rp.name, node)
            } else {
                root.put(rp.name, value)
            }
        } catch (ex: Exception) {
            root.put(rp.name, value)
        }
    }
    is Number -> {
        root.putPOJO(rp.name, value)
    }
    is Boolean -> {
        root.put(rp.name, value)
    }
    is java.sql.Array -> {
        try {
            // The SQL array's elements are serialized; if fetching them fails, the array's string
            // form is stored instead.
            root.putPOJO(rp.name, value.getArray())
        } catch (ex: Exception) {
            root.put(rp.name, value.toString())
        }
    }
    else -> {
        try {
            root.putPOJO(rp.name, value)
        } catch (ex: Exception) {
            root.put(rp.name, if (value == null) null else value.toString())
        }
    }
}

            }
        }
        try {
            jsonEditor.setContent(Companion.mapper.writeValueAsString(root))
        } catch (ex: Throwable) {
            jsonEditor.setContent("""
                    ${tabFactory.getString("jsonLoadError.text")}
                    ${StackTraces.describe(ex)}
                    ${StackTraces.render(ex)}
                    """.trimIndent())
        }
    }

	fun showText(value: Any?) {
        val text = if (value == null) "" else value.toString()
        jsonEditor.setContent(text)
    }

	companion object {
		private val mapper: ObjectMapper by lazy {
            ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT)
        }
	}

}
