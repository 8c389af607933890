/*
 * Implements the AiToolDescription annotation as a plain object so that serializer descriptors can
 * carry a description string.
 */
package unnamed

class FieldDescriptionImpl(
  override val value:String
):AiToolDescription{
  override fun equals(other:Any?):Boolean{
    if(other !is AiToolDescription) return false
    if(value != other.value) return false
    return true
  }

  override fun hashCode():Int{
    // Follows the annotation hash rule: 127 times the member name's hash, xor the value's hash.
    var result="value".hashCode() * 127
    result=result xor value.hashCode()
    return result
  }

  override fun toString():String = "@com.alravia.dbschema.ai.tool.schema.AiToolDescription(value=${value})"

  fun annotationType():Class<out Annotation> = AiToolDescription::class.java
}
