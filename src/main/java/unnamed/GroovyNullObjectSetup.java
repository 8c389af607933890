package unnamed;

/** Makes Groovy's NullObject render as an empty string. */
public final class GroovyNullObjectSetup extends ScriptEvaluator {

    GroovyNullObjectSetup() {}

    @Override
    public void onShellCreated() {
        super.onShellCreated();
        // Must run after the superclass setup so that the shell exists before it is used.
        getShell().evaluate("org.codehaus.groovy.runtime.NullObject.getMetaClass().toString = { -> '' }");
    }
}
