package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.tool.app.LoggedException;

/**
 * A failure that carries no exception.
 *
 * @property error Never assigned here, so always null.
 */
public final class LoggedFailure implements ToolFailure {
    public static final LoggedFailure INSTANCE = new LoggedFailure();

    /**
     * Static and never assigned, so it stays null for the single shared instance.
     */
    private static LoggedException error;

    private LoggedFailure() {
    }

    @Override
    public LoggedException getError() {
        // Always returns null.
        return error;
    }
}
