package unnamed

/**
 * A label together with the action it stands for.
 *
 * @property label the text that names the action.
 * @property action what to call to carry it out.
 */
class PopupSpec(
    val label: String,
    val action: () -> Any?,
)
