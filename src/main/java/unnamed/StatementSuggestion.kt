package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

/**
 * One entry of the completion popup: the text it inserts, where the caret goes in that text
 * (its end when negative), a detail shown on the right and the model unit it stands for, if any.
 */
class StatementSuggestion(
    private val text: String,
    private val caretOffset: Int = -1,
    private val detail: String? = null,
    private val unit: AbstractUnit? = null,
) {
    fun detail(): String? = detail

    fun unit(): AbstractUnit? = unit

    fun cursorOffset(): Int = caretOffset

    override fun toString(): String = text
}
