/*
 * The Alignment outcome of a successful run; QueryCache keeps the rows of its result.
 */
package unnamed

class SuccessResult(val result: ExportTask) : Alignment
