/*
 * Holds one page of items, the total item count and a nullable offset for the following page.
 */
package unnamed

internal class PageResult(val items: List<Any?>, val totalCount: Int, val nextOffset: Int?)
