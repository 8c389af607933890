/*
 * Builds a tree of timed plan steps under itself as root, and keeps name/value pairs taken either
 * from an export task's columns or from two given lists. Steps attach either to an explicit parent
 * id or to the nearest earlier step by id. Each new node adds itself to its parent's children when
 * it is built. finish() must run after every step has been added: it fills in missing times,
 * scales rows so that all labeled time spans about 100 rows, and then numbers the labeled steps.
 */
package unnamed

class ExecutionPlan : PlanNode {

    private val names: MutableList<Any?> = ArrayList<Any?>()
    private val values: MutableList<Any?> = ArrayList<Any?>()
    /**
     * Flat list of every added step, in insertion order, used to look steps up by id.
     */
    private val nodes: MutableList<PlanNode> = ArrayList<PlanNode>()

    constructor(task: ExportTask) : super("Execution Plan", null) {
        val colCount = task.getColumnCount()
        var i = 0
        while (i < colCount) {
            names.add(task.getColumnName(i))
            values.add(task.getColumnValue(i))
            ++i
        }
    }

    constructor(names: MutableList<Any?>, values: MutableList<Any?>) : super("Execution Plan", null) {
        this.names.addAll(names)
        this.values.addAll(values)
    }

    fun addNested(step_index: Int, parent_index: Int, title: String?, description: String?, label: String?, time: Double, args: Array<Any?>?) {
        var parent: PlanNode = this
        // The loop does not break, so if several steps share parent_index the last one added wins;
        // with no match the step hangs off this root.
        for (node in nodes) {
            if (node.getId() == parent_index) {
                parent = node
            }
        }
        val node = PlanNode(parent, title, description, label, time, args)
        node.setId(step_index)
        nodes.add(node)
    }

    fun addStep(step_index: Int, title: String?, description: String?, label: String?, time: Double, args: Array<Any?>?) {
        var prevNode: PlanNode? = null
        // Walks backwards from the newest step, so the parent is the most recently added step
        // whose id is below step_index, for example ids 1,3,2 with step_index 4 give parent 2.
        var i = nodes.size - 1
        while (i >= 0) {
            val node = nodes.get(i)
            if (prevNode == null) {
                if (node.getId() < step_index) {
                    prevNode = node
                }
            }
            --i
        }
        if (prevNode == null) {
            prevNode = this
        }
        val node = PlanNode(prevNode, title, description, label, time, args)
        node.setId(step_index)
        nodes.add(node)
    }

    private fun countActive(): Int {
        var acc = 0
        for (node in nodes) {
            if (node.hasLabel()) {
                ++acc
            }
        }
        return acc
    }

    private fun averageActiveTime(): Double {
        var acc = 0.0
        for (node in nodes) {
            if (node.hasLabel() && node.getTime() > 0) acc += node.getTime()
        }
        // Positive times are summed but divided by every labeled step, so labeled times 4, 0 and 2
        // give 6/3 = 2.
        return if (this.countActive() > 0) acc / this.countActive() else 0.0
    }

    private fun fillMissingTimes() {
        // The average is taken before filling, and 1.0 stands in when no labeled step has a
        // positive time.
        val replaceTime = if (this.averageActiveTime() == 0.0) 1.0 else this.averageActiveTime()
        for (node in nodes) {
            if (node.hasLabel() && node.getTime() <= 0) {
                node.setTime(replaceTime)
            }
        }
    }

    fun finish() {
        fillMissingTimes()
        // 100 divided by total labeled time: filled times 4, 2 and 2 give 100/8 = 12.5 rows per
        // time unit, so a step with time 4 gets 50 rows.
        layout(0, if (this.countActive() > 0) 100.0 / (this.countActive() * this.averageActiveTime()) else 1.0)
        assignOrder(0)
    }
}
