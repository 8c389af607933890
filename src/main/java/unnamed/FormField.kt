package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.FieldValue
import javafx.scene.Node
import javafx.scene.control.Label

/**
 * One field of the form: the [control] the user edits and the [valueReader] that turns it into the
 * [FieldValue] of the answer.
 *
 * A checkbox carries its question as its own text, so its [label] is null and only the [control]
 * shows in the second column. A text field and a combo box need the [label] in front of them.
 */
internal class FormField(
    val label: Label?,
    val control: Node,
    val valueReader: () -> FieldValue
)
