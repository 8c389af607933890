/*
 * Builds a tree mirroring a value's structure. Maps, lists and arrays become child items, built
 * recursively, and other values become leaves. A root can be built from a row, with one child for
 * each column of the task. Expanding or collapsing any item is passed up the parent chain through
 * propagateExpanded, which subclasses may override.
 */
package unnamed

import javafx.scene.control.TreeItem

open class ValueTreeItem : TreeItem<NodeValue> {

    constructor(rl: ExportTask, rw: RowValues?): super() {
        isExpanded = true

        rw?.let {
            for (rp in rl.columns()) {
                getChildren().add(ValueTreeItem(NodeValue(rp, rw.getValue(rp))))
            }
        }
    }

    constructor(qw: NodeValue): super(qw) {
        if(qw.value is MutableMap<*,*>) {
            // Children are named by each key's toString.
            for (p in  (qw.value as MutableMap<*,*>).entries)
                children.add(ValueTreeItem(NodeValue(p.key.toString(), p.value, false)))
        } else if (qw.value is MutableList<*>) {
            (qw.value as MutableList<*>).forEachIndexed { i,v -> children.add(ValueTreeItem(NodeValue("[$i]", v, true)))}
        } else if (qw.value != null && qw.value!!::class.java.isArray) {
            for (i in 0 until java.lang.reflect.Array.getLength(qw.value)) {
                children.add(ValueTreeItem(NodeValue("[$i]", java.lang.reflect.Array.get(qw.value, i), true)))
            }
        }

        expandedProperty().addListener{_,_,f -> propagateExpanded(this, f)}
    }

    protected open fun propagateExpanded(qe: ValueTreeItem, z: Boolean)  {
        (parent as? ValueTreeItem)?.propagateExpanded(qe, z)
    }

    /**
     * Joins names from the root down with dots, for example "items.[0].name". Items with a null
     * value, such as a row root, are skipped.
     */
    val path: String
        get() {
            var s = ""
            var qe: ValueTreeItem? = this
            while(qe != null) {
                qe.value?.let {
                    s = "" + it.toString() + (if (s.length > 0) "." else "") + s
                }
                qe = qe.parent as? ValueTreeItem
            }
            return s
        }
}
