/*
 * Applies transform to the input and returns whatever set target.getRisksFor yields for the
 * transformed value; invoke calls mapToKeys.
 */
package unnamed

class MappedKeySetFinder(val target: AiToolHandler<Any?, Any?>, val transform: (Any) -> Any) : (Any) -> Set<*> {
    fun mapToKeys(input: Any): Set<*> {
        val mapped = transform(input)
        return target.getRisksFor(mapped)
    }

    override fun invoke(input: Any): Set<*> = mapToKeys(input)
}
