package unnamed

import kotlin.math.min

/**
 * Returns a view of items, not a copy. Offset is clamped to 0..size and limit to 1..maxLimit; for
 * size 25, offset 20, limit 10 the page is items 20..24 and nextOffset is null.
 */
internal fun paginate(items: List<Any?>, offset: Int, limit: Int, maxLimit: Int): PageResult {
    val start = offset.coerceIn(0, items.size)
    val pageLimit = limit.coerceIn(1, maxLimit)
    // start + pageLimit can overflow only if size and maxLimit near Int.MAX_VALUE; min keeps end
    // at most size.
    val end = min(items.size, start + pageLimit)
    // Offset of the following page, or null when this page reaches the end
    val nextOffset = if (end < items.size) end else null
    return PageResult(items.subList(start, end), items.size, nextOffset)
}
