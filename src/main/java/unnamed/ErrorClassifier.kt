package unnamed

import java.sql.SQLException

/**
 * Decides whose fault a failure is, for the log: a database that refused a statement or a
 * connection, or a network failure, is the user's ([OriginKind.USER]); anything else the
 * application's ([OriginKind.APPLICATION]).
 */
object ErrorClassifier {

    /** The user's fault where the cause chain holds a database or network failure. */
    fun classify(e: Throwable?): OriginKind =
        if (e != null && (databaseCause(e) != null || NetworkErrorClassifier.networkFailureHint(e) != null)) OriginKind.USER
        else OriginKind.APPLICATION

    /** The first database failure in the cause chain of [e], or `null` when it holds none. */
    fun databaseCause(e: Throwable): SQLException? =
        generateSequence(e) { it.cause }.filterIsInstance<SQLException>().firstOrNull()
}
