/*
 * Wraps a thrown exception as a Completion, exposed through its exception field.
 */
package unnamed

class ErrorResult(
    val exception: Throwable,
) : Completion
