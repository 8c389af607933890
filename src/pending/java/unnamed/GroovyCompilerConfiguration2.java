package unnamed;

import com.alravia.dbschema.generator.engine.generators.Generator;
import com.alravia.dbschema.generator.engine.generators.GroovyGeneratorBaseClass;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.CompilationCustomizer;
import org.codehaus.groovy.control.customizers.ImportCustomizer;

/**
 * Groovy compiler settings for generator scripts: verbose output, a fixed script base class and a
 * default import.
 */
public final class GroovyCompilerConfiguration2 extends CompilerConfiguration {

   public GroovyCompilerConfiguration2() {
      this.setVerbose(true);
      // Every compiled script extends GroovyGeneratorBaseClass, so it can call the base class
      // members without qualifying them.
      this.setScriptBaseClass(GroovyGeneratorBaseClass.class.getName());
      ImportCustomizer customizer = new ImportCustomizer();
      // Lets scripts refer to Generator by its simple name.
      customizer.addImports(new String[]{Generator.class.getName()});
      this.addCompilationCustomizers(new CompilationCustomizer[]{customizer});
   }
}
