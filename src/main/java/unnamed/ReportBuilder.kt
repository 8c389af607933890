package unnamed

import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Reads a SQL Server XML showplan (what `SET SHOWPLAN_XML ON` answers) into an [ExecutionPlan]: one step per
 * `RelOp` element, nested as the operators are, titled by its physical operator and timed by its own
 * estimated cost (CPU plus I/O).
 */
class ReportBuilder(private val input: InputStream) {

    fun build(): ExecutionPlan {
        val factory = DocumentBuilderFactory.newInstance()
        // The plan comes from the server; no DTD or outside entity is read.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        factory.isNamespaceAware = false
        val document = input.use { factory.newDocumentBuilder().parse(it) }
        val plan = ExecutionPlan(ArrayList(), ArrayList())
        var step = 0
        fun walk(element: Element, parentStep: Int) {
            var next = parentStep
            if (element.tagName == "RelOp") {
                step++
                next = step
                val physical = element.getAttribute("PhysicalOp")
                val logical = element.getAttribute("LogicalOp")
                val cost = (element.getAttribute("EstimateCPU").toDoubleOrNull() ?: 0.0) +
                    (element.getAttribute("EstimateIO").toDoubleOrNull() ?: 0.0)
                val description = listOf(
                    logical,
                    "estimated rows " + element.getAttribute("EstimateRows"),
                    "subtree cost " + element.getAttribute("EstimatedTotalSubtreeCost"),
                ).filter { it.isNotBlank() }.joinToString(", ")
                val args = (0 until element.attributes.length).map { element.attributes.item(it).let { a -> a.nodeName + "=" + a.nodeValue } }
                plan.addNested(step, parentStep, physical, description, physical, cost, args.toTypedArray())
            }
            val children = element.childNodes
            for (i in 0 until children.length) (children.item(i) as? Element)?.let { walk(it, next) }
        }
        walk(document.documentElement, 0)
        return plan
    }
}
