/*
 * Singleton that hands the splitting of an SQL script into statements to SqlUtil and returns that
 * raw List unchanged.
 */
package unnamed;

import com.alravia.dbschema.sys.util.SqlUtil;

import java.util.List;

public final class ScriptSplitter {
    public static final ScriptSplitter instance = new ScriptSplitter();
    private ScriptSplitter() {
    }

    public final List splitStatements(String script) {
        return SqlUtil.INSTANCE.splitScriptIntoStatements(script);
    }
}
