package unnamed

/**
 * The advice shown after a failed connection: the dialog field to check, the database's message,
 * the advice (HTML) and whether the user is asked to change the field; [showDetails] shows the
 * full error instead.
 */
class ConnectionFailureAdvice(
    val field: ConnectionParam,
    val message: String,
    val adviceHtml: String,
    val prompt: Boolean,
    val showDetails: () -> Unit,
)
