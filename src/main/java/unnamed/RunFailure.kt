/*
 * The Alignment outcome of a run that failed, carrying its error.
 */
package unnamed

class RunFailure(val error: Throwable) : Alignment
