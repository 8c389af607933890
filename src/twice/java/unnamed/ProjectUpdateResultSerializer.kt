/*
 * Serializes ProjectUpdateResult as a structure with two string elements: dataNotice at index 0
 * and name at index 1. The descriptor is built once in init and shared by both directions. Writing
 * opens a structure and lets ProjectUpdateResult.write emit the fields. Reading collects whichever
 * elements appear, together with a bit mask of those seen, and hands both to the
 * ProjectUpdateResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ProjectUpdateResultSerializer : GeneratedSerializer<ProjectUpdateResult> {
  public override val descriptor: SerialDescriptor

  /**
   * The order must match the element indices added in init, so both are string serializers.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      StringSerializer,
      StringSerializer,
  )

  public override fun serialize(encoder: Encoder, `value`: ProjectUpdateResult) {
    ProjectUpdateResultSerializer.write(encoder,value)
  }

  public fun write(encoder: Encoder, `value`: ProjectUpdateResult) {
    val serialDesc: SerialDescriptor = descriptor
    val compositeEncoder: CompositeEncoder = encoder.beginStructure(serialDesc)
    // Field writing is delegated to the class itself, between the begin and end calls.
    ProjectUpdateResult.write(value,compositeEncoder,serialDesc)
    compositeEncoder.endStructure(serialDesc)
  }

  public override fun deserialize(decoder: Decoder): ProjectUpdateResult = ProjectUpdateResultSerializer.read(decoder)

  public fun read(decoder: Decoder): ProjectUpdateResult {
    val serialDesc: SerialDescriptor = descriptor
    // Bit 1 marks element 0 as read and bit 2 marks element 1, so reading both gives 3 and reading
    // only name gives 2.
    var bits00: Int = 0
    var local0: String? = null
    var local1: String? = null
    val compositeDecoder: CompositeDecoder = decoder.beginStructure(serialDesc)
    // Formats that promise elements in order read both fields directly, without asking for
    // indices.
    if (compositeDecoder.decodeSequentially()) {
      local0 = compositeDecoder.decodeStringElement(serialDesc,0)
      bits00 = bits00 or 1
      local1 = compositeDecoder.decodeStringElement(serialDesc,1)
      bits00 = bits00 or 2
    }
    else {
      var local0_read: Boolean = true
      while (local0_read) {
        when (val index: Int = compositeDecoder.decodeElementIndex(serialDesc)) {
          -1 -> {
                local0_read = false
              }
          0 -> {
                local0 = compositeDecoder.decodeStringElement(serialDesc,0)
                bits00 = bits00 or 1
              }
          1 -> {
                local1 = compositeDecoder.decodeStringElement(serialDesc,1)
                bits00 = bits00 or 2
              }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    compositeDecoder.endStructure(serialDesc)
    // The constructor gets the mask, so it can tell absent fields apart from decoded ones.
    return ProjectUpdateResult(bits00, local0, local1, null)
  }

  init {
    val serialDesc: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateResult", ProjectUpdateResultSerializer, 2)
    // The boolean marks dataNotice as optional and name as required.
    serialDesc.addElement("dataNotice", true)
    serialDesc.addElement("name", false)
    // Records a class annotation on the descriptor, where code that inspects descriptors can read
    // it.
    serialDesc.pushClassAnnotation(AiToolModelMarkerBirch())
    this.descriptor = serialDesc
  }
}
