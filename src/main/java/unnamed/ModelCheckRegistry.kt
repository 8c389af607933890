package unnamed

import java.util.concurrent.ConcurrentHashMap

import org.apache.logging.log4j.LogManager

object ModelCheckRegistry {

   private val log = ServiceLogger(LogManager.getLogger(classNameOf(ModelCheckRegistry::class.java)))

   /** Every leaf already warned about, so each missing leaf logs once per VM, not per check run. */
   private val warnedKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

   /**
    * Plain counter with no synchronization; concurrent increments can be lost.
    */
   var runCount = 0
      private set

   /** The boolean Configuration leaf bound to [check]; null, with a single warning per key, when absent. */
   fun lookupCheck(check: CheckRule): BooleanOption? {

      // Any leaf of another type is treated as absent.
      val existing = AppContext.getConfiguration()[check.messageKey]

      if (existing is BooleanOption) {
         return existing
      }

      // add returns false for a key already warned about, and the concurrent set keeps this true
      // across threads.
      if (warnedKeys.add(check.messageKey)) {
         log.warn { "model check [${check.ruleId}] has no Configuration leaf [checks.${check.messageKey}], so it never runs" }
      }

      return null
   }

   fun isEnabled(check: CheckRule): Boolean {
      // Absent leaves count as disabled, so such a rule never runs.
      return lookupCheck(check)?.getValue() == true
   }

   fun incrementRunCount() {
      runCount++
   }
}
