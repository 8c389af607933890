package unnamed

import com.alravia.dbschema.diagram.model.Attribute

/** One attribute together with the details kept beside it. */
class AttributeEntry(
    val attribute: Attribute,
    val path: List<String>,
    val primary: Boolean,
    val reference: CaptureSource?,
    val values: List<AddressKind>,
)
