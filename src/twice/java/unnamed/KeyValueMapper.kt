/*
 * Produces a MappedValue by selecting from the input and passing the result to the ToolExecutor2's
 * map.
 */
package unnamed

class KeyValueMapper(private val converter: ToolExecutor2,
                     private val selector: (Any) -> Any)  : (Any) -> MappedValue {
	fun map(o: Any): MappedValue {
		val mapper: ToolExecutor2 = converter
		return mapper.map(selector(o))
	}
	
	override fun invoke(p1: Any): MappedValue {
		return map(p1)
	}
}
