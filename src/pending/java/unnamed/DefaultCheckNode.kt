package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

import java.io.StringWriter

class DefaultCheckNode(val key: String) : UnitExporter {

   private val children: MutableList<UnitExporter> = ArrayList()

   override fun export(unit: AbstractUnit, writer: StringWriter?): Boolean = true

   override val isExecuting: Boolean
      get() = false

   override fun refresh() {}

   override val isMarkedForDeletion: Boolean
      get() = false

   override fun dispose() {}

   override fun toString() = key

   /**
    * Valid only once a message has been set.
    */
   override val isValid get() = message != null

   override val items get() = children

   /** Null until a message is set for the key. */
   var message: String? = null

   /**
    * Keys beginning with a hash mark count as box keys.
    */
   val isBoxKey get() = key.startsWith("#")

   /**
    * Matches any key starting with those two letters, including ordinary words.
    */
   val isParagraphLabel get() = key.startsWith("is")

   override fun isMonochrome(): Boolean {
      return false
   }
}
