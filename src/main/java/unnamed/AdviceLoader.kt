package unnamed

import java.util.Properties
import org.apache.logging.log4j.LogManager

/**
 * Loads the advice rules of a database kind into its [ErrorAdvisor]: the file
 * dbms/NAME/advices.properties, then, when [localized], the file for the current language,
 * whose keys override the base ones. A database kind without such files has no rules.
 */
class AdviceLoader(advisor: ErrorAdvisor, localized: Boolean) {

    init {
        val props = Properties()
        val folder = "/dbms/" + advisor.name() + "/"
        AdviceLoader::class.java.getResourceAsStream(folder + "advices.properties")?.use { loadProperties(props, it) }
        if (localized) {
            val name = "advices_" + currentLanguage().replace('-', '_') + ".properties"
            AdviceLoader::class.java.getResourceAsStream(folder + name)?.use { loadProperties(props, it) }
        }
        AdviceConfigLoader.loadAdvices(props, advisor)
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(AdviceLoader::class.java)))

        /** A key of a rule, "advice.N.x", with N in the first group. */
        private val key = Regex("advice\\.(\\d+)\\..+")

        fun keyPattern(): Regex = key

        fun logger(): ServiceLogger = log

        fun load(advisor: ErrorAdvisor, localized: Boolean) {
            AdviceConfigLoader.runAdvisor(advisor, localized)
        }
    }
}
