package unnamed

import org.codehaus.groovy.ast.ClassHelper
import org.codehaus.groovy.ast.ClassNode
import org.codehaus.groovy.ast.ModuleNode
import org.codehaus.groovy.classgen.GeneratorContext
import org.codehaus.groovy.control.CompilePhase
import org.codehaus.groovy.control.SourceUnit
import org.codehaus.groovy.control.customizers.CompilationCustomizer

/**
 * Adds imports of the given classes, by their simple names, to the main class of a script,
 * unless that name is already used by an import, a static import or a class of the script.
 */
internal class AutoImportCustomizer(private val imports : List<Class<*>>) : CompilationCustomizer(CompilePhase.CONVERSION) {
    /**
     * The customizer is called for every class in the unit, but only the script's main class
     * receives the imports, so each module gets them once.
     */
    override fun call(unit: SourceUnit, context: GeneratorContext, node: ClassNode) {
        val module = unit.ast
        if (node.name != module.mainClassName) {
            return
        }
        for (c in imports) {
            val simpleName = c.simpleName
            // An existing import, static import or class of the same simple name wins, so a
            // script's own definitions are never shadowed.
            if (!isNameTaken(module, simpleName)) {
                module.addImport(simpleName, ClassHelper.make(c.name))
            }
        }
    }

    private fun isNameTaken(node: ModuleNode, s: String): Boolean {
        // Any single match is enough: explicit import, static import, or a class declared in the
        // same module.
        return (node.getImport(s) != null
                || node.staticImports.containsKey(s)
                || node.classes.stream().filter { it.nameWithoutPackage == s }.findAny().isPresent()
                )
    }
}
