package unnamed

/** What a new line of the shape [context] to [reference] carries: its operations ([options]) and the names of its columns ([items]). */
class RelationSpec(val context: Shape3, val name: String, val reference: ShapeRef, val kind: Direction2, val options: Set<CrudOperation2>, val items: List<String>, val isRequired: Boolean, val isReadOnly: Boolean) {

    var label: String? = null
    val attributes: MutableMap<Any, Any?> = LinkedHashMap()
}
