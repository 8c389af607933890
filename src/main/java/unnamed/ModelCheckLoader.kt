package unnamed

import com.alravia.dbschema.schema.Project

import java.util.Properties

import org.apache.logging.log4j.LogManager

object ModelCheckLoader {

   private val log = ServiceLogger(LogManager.getLogger(classNameOf(ModelCheckLoader::class.java)))

   private val bundle = PropertyBundle(ModelCheckLoader::class)

   /** Loaded on the first message lookup, not at class construction. */
   private val properties: Properties by lazy(::loadProperties)

   fun loadChecks(): List<CheckRule> {
      return CheckCatalog.all().filterIsInstance<CheckRule>()
   }

   fun runChecks(project: Project, select: (CheckRule) -> Boolean): ValidationResult {

      return loadChecks()
         .filter(
            select
         )
         .mapNotNull {
            // A rule whose checkProject gives null is dropped here, and is neither prepared nor
            // reset.
            RuleSetting(it, it.checkProject(project) ?: return@mapNotNull null)
         }.let { settings ->
            // Every selected rule is prepared before the run and reset afterwards, even when the run fails.
            try {
               settings.forEach { it.rule.beforeCheck(project) }
               val isPhysical = !TreeUnitHelper.isLogical(project)
               // One collector per schema, each sharing the same settings; result order follows
               // project.schemas.
               ValidationResult(project.schemas.map { SchemaCollector(settings, isPhysical).collectSchema(it) })
            } finally {
               settings.forEach { it.rule.reset() }
            }
         }
   }

   fun beforeChecks(project: Project) {
      // Covers every loaded rule, unlike runChecks, which prepares only the selected ones.
      loadChecks().forEach {
         it.beforeCheck(project)
      }
   }

   fun resetChecks() {
      loadChecks().forEach(CheckRule::reset)
   }

   fun formatMessage(key: String, vararg args: String): String {
      return bundle.getString(key, *args)
   }

   fun getMessage(key: String): String {
      // A missing key is logged and the key itself is returned, so the caller always gets some
      // text.
      return properties.getProperty(key) ?: run {
         log.warn { "missing key [$key] in the base bundle of the model checks" }
         key
      }
   }

   private fun loadProperties(): Properties {
      val type = ModelCheckLoader::class.java
      // The file is looked up beside this class, named after its simple class name.
      val stream = type.getResourceAsStream(type.simpleName + ".properties")
      if (stream == null) {
         log.error { "the base bundle of the model checks is missing beside " + type.packageName.replace('.', '/') + "/" + type.simpleName }
      }
      val properties = Properties()
      // Reached with a null stream too; the error is only logged, and what loading gives then
      // depends on loadProperties.
      unnamed.loadProperties(properties, stream)
      return properties
   }
}
