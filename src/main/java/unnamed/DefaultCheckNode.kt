package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

import java.io.StringWriter

/**
 * One argument of a rule runner: the tag's name and the value the user gave it.
 */
class DefaultCheckNode(val name: String) : UnitExporter {

   private val children: MutableList<UnitExporter> = ArrayList()

   override fun validate(unit: AbstractUnit, writer: StringWriter?): Boolean = true

   override val isReady: Boolean
      get() = false

   override fun process() {}

   override val isMarkedForDeletion: Boolean
      get() = false

   override fun reset() {}

   override fun toString() = name

   /**
    * Valid only once a value has been set.
    */
   override fun isValid() = value != null

   override fun hasErrors(): Boolean = !isValid()

   override val items get() = children

   /** Null until a value is set for the argument. */
   var value: String? = null

   /**
    * Names beginning with a hash mark count as box keys.
    */
   val isBoxKey get() = name.startsWith("#")

   /**
    * Matches any name starting with those two letters, including ordinary words.
    */
   val isParagraphLabel get() = name.startsWith("is")

   override fun isEnabled(): Boolean {
      return false
   }
}
