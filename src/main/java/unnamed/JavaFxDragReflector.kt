/*
 * Resolves JavaFX's private drag classes, fields, a constructor, methods and one enum constant by
 * name, checks each member's declared type, makes it accessible, and bundles the results into one
 * JavaFxInternals. The private loaders report a missing member or a type mismatch as a
 * ReflectiveOperationException with a readable message. loadInternals catches those and rethrows
 * them as a DragPuppetException that names the JavaFX version and carries no hints. A refused
 * setAccessible instead becomes the exception that lists the access arguments.
 */
package unnamed

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InaccessibleObjectException
import java.lang.reflect.Method
import javafx.scene.Scene
import javafx.scene.input.Clipboard
import javafx.scene.input.DragEvent
import javafx.scene.input.Dragboard
import javafx.scene.input.TransferMode

/**
 * Every reflective lookup against JavaFX internals the puppet drives.
 *
 * Each lookup checks not just that the member exists but that it is of the
 * type the puppet expects, so a renamed or retyped member fails here, naming
 * itself.
 */
internal object JavaFxDragReflector {
    /**
     * The access to JavaFX's drag internals that a drag needs, as listed when
     * it is missing.
     */
    fun listInternals(): List<String> = JavaFxInternals.addOpensArgs()

    /**
     * Looks up all of them at once. An internal the JVM was not given access
     * to surfaces as the same [DragPuppetException] as a missing one, instead
     * of a raw `InaccessibleObjectException`.
     */
    fun loadInternals(): JavaFxInternals {
        // The lookups all sit in this one try, so the first failure stops the rest, and no partly
        // filled JavaFxInternals is ever built.
        try {
            val dndGestureClass = loadClass("javafx.scene.Scene\$DnDGesture")
            val dragDetectedStateClass = loadClass("javafx.scene.Scene\$DragDetectedState")
            val quantumClipboardClass = loadClass("com.sun.javafx.tk.quantum.QuantumClipboard")
            // The primitive type is needed because loadMethod compares return types exactly. A
            // method returning boolean reports boolean.class, which the wrapper class Boolean
            // would not match.
            val booleanType = Boolean::class.javaPrimitiveType
                ?: error("Kotlin's Boolean has no primitive type")
            return JavaFxInternals(
                sceneField = loadField(Scene::class.java, "dndGesture", dndGestureClass),
                eventConstructor = loadConstructor(dndGestureClass, listOf(Scene::class.java)),
                inputField = loadField(dndGestureClass, "dragDetected", dragDetectedStateClass),
                inputOwner = loadEnumConstant(dragDetectedStateClass, "DONE"),
                nodeField = loadField(dndGestureClass, "dragboard", Dragboard::class.java),
                stageField = loadField(dndGestureClass, "sourceTransferModes", Set::class.java),
                screenMethod =
                    loadMethod(dndGestureClass, "processingDragDetected", Void.TYPE, emptyList()),
                pickMethod = loadMethod(
                    dndGestureClass, "processTargetEnterOver", TransferMode::class.java,
                    listOf(DragEvent::class.java),
                ),
                sceneMethod = loadMethod(
                    dndGestureClass, "processTargetDrop", TransferMode::class.java,
                    listOf(DragEvent::class.java),
                ),
                focusMethod =
                    loadMethod(dndGestureClass, "processDropEnd", Void.TYPE, listOf(DragEvent::class.java)),
                lookupMethod =
                    loadMethod(Clipboard::class.java, "contentPut", booleanType, emptyList()),
                tkField = loadField(
                    Clipboard::class.java, "peer", loadClass("com.sun.javafx.tk.TKClipboard"),
                ),
                tkClass = quantumClipboardClass,
                tkMethod =
                    loadMethod(quantumClipboardClass, "setSupportedTransferMode", Void.TYPE,
                        listOf(Set::class.java)),
                tkStageMethod =
                    loadMethod(quantumClipboardClass, "releaseCurrentDragboard", Void.TYPE, emptyList()),
                tkWindowMethod =
                    loadMethod(quantumClipboardClass, "close", Void.TYPE, emptyList()),
            )
        } catch (notFound: ReflectiveOperationException) {
            // Every loader rethrows within the ReflectiveOperationException family, so a missing
            // class, field, constructor, method or constant, and a type mismatch, all land here.
            // Hints stay null, unlike the inaccessible case below.
            throw DragPuppetException(
                "its JavaFX ${javafxVersion()} lacks a drag internal that the puppet drives: " +
                    notFound.message,
                null,
                notFound,
            )
        } catch (inaccessible: InaccessibleObjectException) {
            // makeAccessible's setAccessible throws this when the package is not opened to this
            // code. create turns it into the exception that lists the missing access.
            throw DragPuppetException.create(inaccessible)
        }
    }

    private fun loadClass(name: String): Class<*> =
        try {
            // Passing false loads the class without running its static initializer. Scene's loader
            // is used so the lookup searches where the JavaFX classes are.
            Class.forName(name, false, Scene::class.java.classLoader)
        } catch (notFound: ClassNotFoundException) {
            throw ClassNotFoundException("there is no class $name", notFound)
        }

    private fun loadField(cls: Class<*>, name: String, type: Class<*>): Field {
        val field =
            try {
                cls.getDeclaredField(name)
            } catch (notFound: NoSuchFieldException) {
                // The rethrown exception keeps the lookup's own exception as its cause, while
                // naming the class and field in readable form.
                throw NoSuchFieldException("there is no field ${cls.cloaked()}.$name").chainCause(notFound)
            }
        // Types are compared for identity, so a near match is rejected too. For example, a field
        // declared as HashSet where Set is expected fails here.
        if (field.type != type) {
            throw NoSuchFieldException(
                "the field ${cls.cloaked()}.$name is of type ${field.type.cloaked()} " +
                    "rather than ${type.cloaked()}",
            )
        }
        // Accessibility is granted only after the type check has passed.
        return field.makeAccessible()
    }

    private fun loadConstructor(cls: Class<*>, parameters: List<Class<*>>): Constructor<*> {
        val ctor =
            try {
                cls.getDeclaredConstructor(*parameters.toTypedArray())
            } catch (notFound: NoSuchMethodException) {
                // joinToString's default separator gives messages such as "there is no constructor
                // X(A, B)".
                val signature = parameters.joinToString { it.cloaked() }
                throw NoSuchMethodException("there is no constructor ${cls.cloaked()}($signature)")
                    .chainCause(notFound)
            }
        return ctor.makeAccessible()
    }

    private fun loadMethod(
        cls: Class<*>,
        name: String,
        returns: Class<*>,
        parameters: List<Class<*>>,
    ): Method {
        // The signature is built before the lookup, so the not-found message and the wrong-return
        // message name the method the same way.
        val signature =
            "${cls.cloaked()}.$name(${parameters.joinToString { it.cloaked() }})"
        val method =
            try {
                cls.getDeclaredMethod(name, *parameters.toTypedArray())
            } catch (notFound: NoSuchMethodException) {
                throw NoSuchMethodException("there is no method $signature").chainCause(notFound)
            }
        // For a void method returnType is Void.TYPE, which is why callers pass Void.TYPE for
        // methods with no result.
        if (method.returnType != returns) {
            throw NoSuchMethodException(
                "the method $signature returns ${method.returnType.cloaked()} " +
                    "rather than ${returns.cloaked()}",
            )
        }
        return method.makeAccessible()
    }

    /**
     * enumConstants is null when cls is not an enum. The elvis turns that case, like a missing
     * name, into a NoSuchFieldException, which loadInternals catches.
     */
    private fun loadEnumConstant(cls: Class<*>, name: String): Any =
        cls.enumConstants?.firstOrNull { (it as Enum<*>).name == name }
            ?: throw NoSuchFieldException("the enum ${cls.cloaked()} has no constant $name")

    /** Sets [cause] as the cause of this exception and returns it, for throwing. */
    private fun ReflectiveOperationException.chainCause(cause: ReflectiveOperationException): ReflectiveOperationException {
        // initCause throws IllegalStateException if a cause is already set. Every receiver here is
        // built with a message-only constructor, so none has one yet.
        initCause(cause)
        return this
    }

    private fun <T : AccessibleObject> T.makeAccessible(): T {
        // This call can throw InaccessibleObjectException when the JVM has not opened the member's
        // package to this code.
        setAccessible(true)
        return this
    }

    /** The class as Java source names it, for the messages. */
    private fun Class<*>.cloaked(): String = typeName

    /**
     * With the property absent, the message reads "its JavaFX of unknown version lacks a drag
     * internal ...".
     */
    private fun javafxVersion(): String = System.getProperty("javafx.version") ?: "of unknown version"
}
