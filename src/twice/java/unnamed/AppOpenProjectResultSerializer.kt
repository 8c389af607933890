/*
 * Converts AppOpenProjectResult to and from any kotlinx.serialization format through seven named
 * elements. The descriptor fixes each element's name, index, optional flag and description
 * annotation. write hands the field output to AppOpenProjectResult.writeSelf, and read rebuilds
 * the object field by field, recording in a bitmask which elements arrived. childSerializers lists
 * the element serializers in the descriptor's index order, and the two list elements take theirs
 * from AppOpenProjectResult.lazyChildSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectResult
import com.alravia.dbschema.ai.mcp.puppet.tool.app.OpenedProject
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AppOpenProjectResultSerializer:GeneratedSerializer<AppOpenProjectResult>{
  /**
   * Elements get indices 0 to 6 in the order they are added, and each pushAnnotation attaches to
   * the element added just before it. So opened and windows are the required elements, and windows
   * carries no description. Reordering the addElement calls shifts the indices that read and
   * childSerializers depend on.
   */
  override val descriptor:SerialDescriptor=PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectResult",this,7).apply{
    addElement("opened",false)
    pushAnnotation(AiToolDescriptionAnnotation19("Whether a new workspace was opened"))
    addElement("window",true)
    pushAnnotation(AiToolDescriptionAnnotation19("The new workspace window; absent if nothing was opened or windows.blockedOn is set"))
    addElement("project",true)
    pushAnnotation(AiToolDescriptionAnnotation19("The opened project; absent if nothing was opened or windows.blockedOn is set"))
    addElement("windows",false)
    addElement("idle",true)
    pushAnnotation(AiToolDescriptionAnnotation19("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
    addElement("pending",true)
    pushAnnotation(AiToolDescriptionAnnotation19("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
    addElement("openedWindowTree",true)
    pushAnnotation(AiToolDescriptionAnnotation19("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"))
    // AiToolModelProbe attaches to the class as a whole, not to openedWindowTree.
    pushClassAnnotation(AiToolModelProbe())
  }

/**
 * Brackets writeSelf between beginStructure and endStructure so the format opens and closes one
 * object around the fields.
 */
fun write(encoder:Encoder,`value`:AppOpenProjectResult){
    val structEncoder=encoder.beginStructure(descriptor)
    AppOpenProjectResult.writeSelf(`value`,structEncoder,descriptor)
    structEncoder.endStructure(descriptor)
  }

fun read(decoder:Decoder):AppOpenProjectResult{
    // Each bit of seenItems marks an element that was read.
    var seenItems=0
    var loopCondition=true
    // These are the values for elements that never arrive: false for opened, null for every other
    // element.
    var opened:Boolean=false
    var window:WindowInfo?=null
    var project:OpenedProject?=null
    var windows:WindowsChanged?=null
    var idle:Boolean?=null
    var pending:List<*>?=null
    var openedWindowTree:List<*>?=null
    val structDecoder=decoder.beginStructure(descriptor)
    val lazySerializers=AppOpenProjectResult.lazyChildSerializers()
    // Formats that promise every element in index order take this branch and read all seven
    // without asking for indices, so seenItems ends at 0x7F.
    if(structDecoder.decodeSequentially()){
      opened=structDecoder.decodeBooleanElement(descriptor,0)
      seenItems=seenItems or 0x1
      window=structDecoder.decodeNullableSerializableElement(descriptor,1,WindowInfoSerializer,window)
      seenItems=seenItems or 0x2
      project=structDecoder.decodeNullableSerializableElement(descriptor,2,OpenedProjectSerializer,project)
      seenItems=seenItems or 0x4
      windows=structDecoder.decodeSerializableElement(descriptor,3,WindowsChangedSerializer,windows)
      seenItems=seenItems or 0x8
      idle=structDecoder.decodeNullableSerializableElement(descriptor,4,Boolean.serializer(),idle)
      seenItems=seenItems or 0x10
      // Elements 5 and 6 take their list serializers from lazyChildSerializers by index, so those
      // indices must match the descriptor.
      pending=structDecoder.decodeNullableSerializableElement(descriptor,5,lazySerializers[5].value as DeserializationStrategy<List<*>?>,pending)
      seenItems=seenItems or 0x20
      openedWindowTree=structDecoder.decodeNullableSerializableElement(descriptor,6,lazySerializers[6].value as DeserializationStrategy<List<*>?>,openedWindowTree)
      seenItems=seenItems or 0x40
    } else {
      // Otherwise the elements come in any order and any subset. For example, input holding only
      // opened and windows sets bits 0x1 and 0x8, leaving seenItems at 0x9.
      while(loopCondition){
        when(val elementIndex=structDecoder.decodeElementIndex(descriptor)){
          0->{
            opened=structDecoder.decodeBooleanElement(descriptor,0)
            seenItems=seenItems or 0x1
          }
          1->{
            window=structDecoder.decodeNullableSerializableElement(descriptor,1,WindowInfoSerializer,window)
            seenItems=seenItems or 0x2
          }
          2->{
            project=structDecoder.decodeNullableSerializableElement(descriptor,2,OpenedProjectSerializer,project)
            seenItems=seenItems or 0x4
          }
          3->{
            // Unlike window and project, windows uses the non-nullable element call, which matches
            // its required flag.
            windows=structDecoder.decodeSerializableElement(descriptor,3,WindowsChangedSerializer,windows)
            seenItems=seenItems or 0x8
          }
          4->{
            idle=structDecoder.decodeNullableSerializableElement(descriptor,4,Boolean.serializer(),idle)
            seenItems=seenItems or 0x10
          }
          5->{
            pending=structDecoder.decodeNullableSerializableElement(descriptor,5,lazySerializers[5].value as DeserializationStrategy<List<*>?>,pending)
            seenItems=seenItems or 0x20
          }
          6->{
            openedWindowTree=structDecoder.decodeNullableSerializableElement(descriptor,6,lazySerializers[6].value as DeserializationStrategy<List<*>?>,openedWindowTree)
            seenItems=seenItems or 0x40
          }
          -1->{
            // An index of -1 means the structure has no more elements; any index outside 0..6
            // throws UnknownFieldException instead.
            loopCondition=false
          }
          else->throw UnknownFieldException(elementIndex)
        }
      }
    }
    structDecoder.endStructure(descriptor)
    // seenItems goes first so the constructor can tell absent elements from ones read as false or
    // null; the trailing null fills the last parameter.
    return AppOpenProjectResult(seenItems,opened,window,project,windows,idle,pending,openedWindowTree,null)
  }

/**
 * The order must match the descriptor indices, with nullable wrappers for the five optional
 * elements and plain serializers for the required opened and windows.
 */
override fun childSerializers():Array<KSerializer<*>>{
    val lazySerializers=AppOpenProjectResult.lazyChildSerializers()
    return arrayOf<KSerializer<*>>(Boolean.serializer(),WindowInfoSerializer.nullable,OpenedProjectSerializer.nullable,WindowsChangedSerializer,Boolean.serializer().nullable,(lazySerializers[5].value as KSerializer<Any>).nullable,(lazySerializers[6].value as KSerializer<Any>).nullable)
  }

override fun serialize(encoder:Encoder,`value`:AppOpenProjectResult) = write(encoder,`value`)
  override fun deserialize(decoder:Decoder) = read(decoder)
}
