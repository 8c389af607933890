package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Turns the JSON form of a throwable tree into a report; any malformed node aborts the whole parse
 * with ToolFailureException.
 */
object ThrowableReportParser {

    /** Builds a report from a throwable tree, or null when the tree is malformed or its root is a reference. */
    fun toReport(root: JsonObject): ThrowableReport? {
        val tree = try {
            parseNode(root)
        } catch (e: ToolFailureException) {
            return null
        }
        // A root that is only a reference has nothing to render on its own.
        if (tree !is ThrowableValue) return null
        return ThrowableReport(tree.className, tree.message, ThrowableTextWriter(tree).render())
    }

    /** The throwables this tree carries, indexed by their identity, so a reference finds its target. */
    fun indexById(root: ThrowableValue): Map<Int, ThrowableValue> {
        val byId = mutableMapOf<Int, ThrowableValue>()
        fun collect(element: ElementHandle?) {
            if (element !is ThrowableValue) {
                return
            }
            // putIfAbsent keeps the first throwable met for an id, visiting the cause before the
            // suppressed list, so a duplicate id never replaces it.
            byId.putIfAbsent(element.id, element)
            collect(element.cause)
            element.suppressed.forEach { collect(it) }
        }
        collect(root)
        return byId
    }

    /** "java.io.IOException: boom", or the class name alone when the message is null. */
    fun headline(value: ThrowableValue): String {
        return if (value.message == null) value.className else "${value.className}: ${value.message}"
    }

    /**
     * "myloader/com.example@1.0/com.example.Dao.execute(Dao.java:42)".
     * Classloader, then module with its version, then class and method. The classloader prefix is
     * omitted when empty or when the classloader is platform or app; the module prefix is omitted
     * when there is no module.
     */
    fun describeFrame(frame: StackFrame): String {
        return buildString {
            // A null or empty classloader name, or one in ignoredPackages, adds no prefix.
            if (!frame.classLoaderName.isNullOrEmpty() && frame.classLoaderName !in ignoredPackages) {
                append(frame.classLoaderName).append('/')
            }
            frame.moduleName?.let { module ->
                append(module)
                // A version without a module is dropped, since it is only written after a module
                // name.
                frame.moduleVersion?.let { version -> append('@').append(version) }
                append('/')
            }
            append(frame.className).append('.').append(frame.methodName)
            append('(').append(formatLocation(frame)).append(')')
        }
    }

    /** The frame's source location in stack-trace notation: "Native Method" for -2, "Unknown Source" without a file. */
    private fun formatLocation(frame: StackFrame): String {
        val fileName = frame.fileName
        return when {
            // -2 is checked first, so a native frame reads "Native Method" even when it names a
            // file.
            frame.lineNumber == -2 -> "Native Method"
            fileName == null -> "Unknown Source"
            // Any other negative line number prints the file alone, e.g. "Dao.java" rather than
            // "Dao.java:-1".
            frame.lineNumber < 0 -> fileName
            else -> "$fileName:${frame.lineNumber}"
        }
    }

    private fun parseNode(obj: JsonObject): ElementHandle {
        // A missing @type reads as null and falls through to the failure branch.
        return when (val kind = optionalString(obj, "@type")) {
            "VALUE" -> ThrowableValue(
                id = requiredInt(obj, "id"),
                className = requiredString(obj, "className"),
                message = optionalString(obj, "message"),
                frames = parseFrames(obj["frames"]),
                // An absent link is exactly as final as an explicit null.
                cause = parseCause(obj["cause"]),
                suppressed = parseSuppressed(obj["suppressed"]),
            )

            "REFERENCE" -> TargetReference(requiredInt(obj, "targetId"))
            else -> throw ToolFailureException("a throwable node carries the @type \"$kind\", which is neither VALUE nor REFERENCE")
        }
    }

    // An absent link is exactly as final as an explicit null.
    private fun parseCause(element: JsonElement?): ElementHandle? {
        return when {
            element == null || element is JsonNull -> null
            element is JsonObject -> parseNode(element)
            else -> throw ToolFailureException("a throwable node's cause is neither null nor a JSON object")
        }
    }

    // An absent or null suppressed value reads as an empty list.
    private fun parseSuppressed(element: JsonElement?): List<ElementHandle> {
        if (element == null || element is JsonNull) {
            return emptyList()
        }
        if (element !is JsonArray) {
            throw ToolFailureException("a throwable node's suppressed value is not a JSON array")
        }
        return element.map { node ->
            if (node !is JsonObject) {
                throw ToolFailureException("a throwable node's suppressed list holds something that is not a JSON object")
            }
            parseNode(node)
        }
    }

    private fun parseFrames(element: JsonElement?): List<StackFrame> {
        // Unlike cause and suppressed, frames must be present: an absent or null value fails the
        // parse.
        if (element !is JsonArray) {
            throw ToolFailureException("a throwable node's frames value is not a JSON array")
        }
        return element.map { node ->
            if (node !is JsonObject) {
                throw ToolFailureException("a throwable node's frames list holds something that is not a JSON object")
            }
            parseFrame(node)
        }
    }

    private fun parseFrame(obj: JsonObject): StackFrame {
        return StackFrame(
            className = requiredString(obj, "className"),
            methodName = requiredString(obj, "methodName"),
            fileName = optionalString(obj, "fileName"),
            lineNumber = requiredInt(obj, "lineNumber"),
            moduleName = optionalString(obj, "moduleName"),
            moduleVersion = optionalString(obj, "moduleVersion"),
            classLoaderName = optionalString(obj, "classLoaderName"),
        )
    }

    // A missing key, a JSON null and a value that is not a primitive all read as absent.
    private fun optionalString(obj: JsonObject, key: String): String? {
        val primitive = obj[key] as? JsonPrimitive ?: return null
        // A JSON null primitive gives null here too.
        return primitive.contentOrNull
    }

    // A node's or a frame's className, methodName and lineNumber are required: a missing one fails
    // the parse instead of passing as a real value.
    private fun requiredString(obj: JsonObject, key: String): String {
        return optionalString(obj, key)
            ?: throw ToolFailureException("the throwable tree carries a node or a frame with no \"$key\"")
    }

    private fun requiredInt(obj: JsonObject, key: String): Int {
        val primitive = obj[key] as? JsonPrimitive
        // A fraction, a string or a number beyond the Int range fails rather than being truncated.
        val number = primitive?.intOrNull
            ?: throw ToolFailureException("the throwable tree carries a node or a frame whose \"$key\" is not a whole number")
        return number
    }

     /**
      * Classloader names that get no prefix in a frame line.
      */
     private val ignoredPackages: Set<String> = setOf("app", "platform")
}
