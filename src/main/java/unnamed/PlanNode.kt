/*
 * A node in a tree of plan steps, where building a child adds it to its parent's children. layout
 * hands out row ranges: children are visited from last to first, each starting where the previous
 * one ended. A labeled node starts after its children and spans time × millisRow rows, while an
 * unlabeled node just covers its children. assignOrder numbers labeled nodes in the same reversed
 * post-order.
 */
package unnamed

open class PlanNode {
    private val parent: PlanNode?
    private var id = 0

    private val title: String?
    private val description: String?
    var children: MutableList<PlanNode> = ArrayList<PlanNode>()
        private set
    private var time: Double = 0.0
    private var order = 0
    /**
     * Child nodes start with rows 1–2 until layout runs; the root starts at 0–0.
     */
    private var startRow = 0
    private var endRow = 0
    private val args: Array<out Any?>?
    private var label: String?

    constructor(title: String?, label: String?) {
        this.title = title
        this.parent = null
        this.description = null
        this.args = null
        this.label = label
    }

    constructor(
        parent: PlanNode,
        title: String?,
        description: String?,
        label: String?,
        time: Double?,
        args: Array<out Any?>?
    ) {
        this.parent = parent
        this.title = title
        this.description = description
        this.label = label
        this.args = args
        if (time != null) {
            this.time = time.toDouble()
        }
        parent.children.add(this)
        this.startRow = 1
        this.endRow = 2
    }

    fun setId(i: Int) {
        this.id = i
    }

    fun getId(): Int {
        return this.id
    }

    override fun toString(): String {
        return title!!
    }

    fun getTitle(): String? {
        return this.title
    }

    fun getDescription(): String? {
        return this.description
    }

    fun getLabel(): String? {
        return this.label
    }

    fun getOrder(): Int {
        return this.order
    }

    fun getStartRow(): Int {
        return this.startRow
    }

    fun getEndRow(): Int {
        return this.endRow
    }

    fun hasLabel(): Boolean {
        // Null, empty or whitespace-only labels all count as unlabeled.
        return !label.isNullOrBlank()
    }

    fun getTime(): Double {
        return this.time
    }

    fun setTime(time: Double) {
        this.time = time
    }

    protected fun layout(i: Int, millisRow: Double): Int {
        var row = i
        // Example with millisRow 10, where A (time 2) was added before B (time 3): B gets rows
        // 0–30 and A gets 30–50, and an unlabeled parent spans 0–50.
        for (j in this.children.size - 1 downTo 0) {
            row = this.children.get(j).layout(row, millisRow)
        }
        if (hasLabel()) {
            // The fractional part is truncated, so 2.5 × 10 = 25 but 0.09 × 10 gives 0 rows.
            val endRow = row + (this.time * millisRow).toInt()
            this.startRow = row
            this.endRow = endRow
            return this.endRow
        }
        this.startRow = i
        this.endRow = row
        return this.endRow
    }

    protected fun assignOrder(i: Int): Int {
        var row = i
        // Same reversed order as layout, so in that example B gets order 0 and A gets order 1.
        for (j in this.children.size - 1 downTo 0) {
            row = this.children.get(j).assignOrder(row)
        }
        if (hasLabel()) {
            this.order = row
            row++
        }
        return row
    }
}
