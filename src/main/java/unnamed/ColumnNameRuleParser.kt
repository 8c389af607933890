/*
 * Turns the rule elements of an XML stream into ColumnNameRule objects, one element at a time. The
 * handler base calls onElementReady for each finished element, and only for a rule element does
 * parseRule read the element's values through get and build a rule. A rule that lacks a required
 * value, or has a bad regexp, value type or number, is logged and skipped, and the rest are still
 * read. The companion reads the rule file from the class path once, on first use, with a fresh
 * parser, and keeps the rules it collected even if reading stops partway.
 */
package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler
import com.alravia.dbschema.schema.ValueType
import org.apache.logging.log4j.LogManager
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * Reads the column-name rules out of a stream.
 */
class ColumnNameRuleParser : AbstractContentHandler() {

    /**
     * Filled in the order the rule elements finish.
     */
    private val parsedRules = ArrayList<ColumnNameRule>()

    val rules: List<ColumnNameRule>
        get() = parsedRules
    /**
     * A null from parseRule means the rule was already logged and dropped, so one bad rule does
     * not stop the rules after it.
     */
    override fun onElementReady(qName: String, lineNumber: Int) {
        if (qName == "rule") {
            parseRule()?.let { parsedRules.add(it) }
        }
    }

    private fun parseRule(): ColumnNameRule? {
        val name = get("name")
        val regexp = get("regexp")
        val valueType = get("value_type")

        // A blank value counts as missing, and the warning names the line through
        // elementLineNumber.
        if (name.isNullOrBlank() || regexp.isNullOrBlank() || valueType.isNullOrBlank()) {
            logger.warn { ruleLineMessage(this) }
            return null
        }

        val pattern = try {
            // The case-insensitive flag lets a rule match a column name in any letter case, and a
            // syntax error drops only this rule.
            Pattern.compile(regexp, Pattern.CASE_INSENSITIVE)
        } catch (e: PatternSyntaxException) {
            logger.warn { invalidRegexpMessage(name, regexp, e) }
            return null
        }

        val type = try {
            // valueOf needs the exact enum constant name, for example "VARCHAR". Any other
            // spelling throws IllegalArgumentException.
            ValueType.valueOf(valueType)
        } catch (e: IllegalArgumentException) {
            logger.warn { invalidValueTypeMessage(name, valueType) }
            return null
        }

        val length: Int?
        val decimal: Int?
        try {
            // Both are parsed in one try, so a bad length or a bad decimal rejects the whole rule.
            // An absent or blank value gives null.
            length = parseIntAttribute("length")
            decimal = parseIntAttribute("decimal")
        } catch (e: NumberFormatException) {
            logger.warn { invalidNumberMessage(name, e) }
            return null
        }

        // For example, types=" varchar2, ,text" gives ["varchar2", "text"]. An absent value gives
        // an empty list, so ColumnTypeResolver uses valueType.
        val typeNames = (get("types") ?: "")
            .split(",")
            .map(String::trim)
            .filter(String::isNotEmpty)

        return ColumnNameRule(
            name = name,
            pattern = pattern,
            typeNames = typeNames,
            valueType = type,
            length = length,
            decimal = decimal,
        )
    }

    /** @throws NumberFormatException if the length or the decimal is no number. */
    private fun parseIntAttribute(attribute: String): Int? =
        get(attribute)?.trim()?.takeIf(String::isNotEmpty)?.toInt()

    /**
     * Finds the column-name rule file and reads it into rules.
     *
     * The rules are read once and kept. A missing file leaves an empty list
     * behind, an unreadable one the rules read before the error.
     */
    companion object RuleLoader {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(RuleLoader::class.java)))

        // readResource runs on the first access to rules, and its result is kept from then on.
        private val lazyRules: Lazy<List<ColumnNameRule>> = lazy { readResource() }

        private val loadedRules: List<ColumnNameRule> get() = lazyRules.value

        val rules: List<ColumnNameRule>
            get() = loadedRules

        /** The rule file, read from the class path. */
        private const val RULE_FILE = "/dbms/column-name-rules.xml"

        private fun readResource(): List<ColumnNameRule> {
            // The leading slash makes the path start at the class path root.
            val stream = ColumnNameRuleParser::class.java.getResourceAsStream(RULE_FILE)
            if (stream == null) {
                logger.error { missingFileMessage() }
                return emptyList()
            }
            val parser = ColumnNameRuleParser()
            try {
                // use closes the stream even when parse throws.
                stream.use { parser.parse(it) }
            } catch (e: Exception) {
                logger.error(e) { unreadableMessage(parser) }
            }
            // After an error this holds the rules read before it.
            return parser.rules
        }

        private fun missingFileMessage(): String =
            "The column-name rule file $RULE_FILE is missing; no column name suggests a data type."

        private fun unreadableMessage(parser: ColumnNameRuleParser): String =
            "The column-name rule file $RULE_FILE stops being readable after ${parser.rules.size} rules."

        private fun invalidRegexpMessage(name: String, regexp: String, e: PatternSyntaxException): String =
            "Column-name rule '$name' has the regexp '$regexp', which is no regular expression: ${e.description}. The rule is ignored."

        private fun invalidValueTypeMessage(name: String, valueType: String): String =
            "Column-name rule '$name' names the value type '$valueType', which is no value type. The rule is ignored."

        private fun invalidNumberMessage(name: String, e: NumberFormatException): String =
            "Column-name rule '$name' has a length or decimal that is no number: ${e.message}. The rule is ignored."

        private fun ruleLineMessage(parser: ColumnNameRuleParser): String =
            "The column-name rule at line ${parser.elementLineNumber} lacks its name, regexp or value_type. The rule is ignored."
    }
}
