/*
 * Turns text into an AggregateType. An exact enum name is used as is. Otherwise the failure is
 * logged and the type is picked by prefix, so "sum_total" gives sum, and text matching no prefix
 * gives count.
 */
package unnamed

class AggregateTypeParser private constructor() {

    private val log = ServiceLogger<AggregateType>()

    fun parse(data: String?): AggregateType {

        try {
            return AggregateType.valueOf(data!!)
        } catch (e: IllegalArgumentException) {
            log.error(e)
            return when {
                data == null -> AggregateType.sum
                data.startsWith("sum") -> AggregateType.sum
                data.startsWith("avg") -> AggregateType.avg
                data.startsWith("min") -> AggregateType.min
                data.startsWith("max") -> AggregateType.max
                data.startsWith("count") -> AggregateType.count
                else -> AggregateType.count
            }
        }
    }
}
