package unnamed

class RelationSpec(val context: Shape3, val name: String, val reference: ShapeRef, val kind: Direction2, val options: Set<RelationOption>, val items: List<RelationItem>, val isRequired: Boolean, val isReadOnly: Boolean) {

    var label: String? = null
    val attributes: MutableMap<Any, Any?> = LinkedHashMap()
}
