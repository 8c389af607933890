package unnamed;

import com.alravia.dbschema.schema.Connector;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One database session on a connector: it opens its JDBC connection on first use with the
 * connector's URL, user and password, the auto-commit and read-only flags and any parameters set
 * before, and keeps a log of what it ran for the user.
 */
public class QueryExecutor implements AutoCloseable {

    private static final Logger LOGGER = LogManager.getLogger("connection");
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "DbSchema: Database Session");
        t.setDaemon(true);
        return t;
    });

    private final Connector connector;
    private final String name;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final StringBuilder log = new StringBuilder();
    private Connection connection;
    private volatile Statement runningStatement;
    private boolean autoCommit = true;
    private boolean readOnly;
    private boolean temporary;
    private String errorMessage;

    public QueryExecutor(Connector connector, String name) {
        this.connector = connector;
        this.name = name;
    }

    /** The shared pool that runs database work off the caller's thread. */
    public static ExecutorService executor() {
        return EXECUTOR;
    }

    public static void executeAsync(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static Logger connectionLogger() {
        return LOGGER;
    }

    public String getName() {
        return name;
    }

    public Connector getConnector() {
        return connector;
    }

    public Connector connector() {
        return connector;
    }

    /** The connector this session runs on. */
    public Connector getConnection() {
        return connector;
    }

    /** The dbId of the connector. */
    public String getDbms() {
        return connector.getDbId();
    }

    public String dbms() {
        return getDbms();
    }

    public String dbmsName() {
        return getDbms();
    }

    public String dialect() {
        return getDbms();
    }

    public String connectionType() {
        return getDbms();
    }

    public String getDbmsId() {
        return getDbms();
    }

    public String dbmsId() {
        return getDbms();
    }

    public boolean getAutoCommit() {
        return autoCommit;
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        this.autoCommit = autoCommit;
        if (connection != null) connection.setAutoCommit(autoCommit);
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        this.readOnly = readOnly;
        if (connection != null) connection.setReadOnly(readOnly);
    }

    /** Whether the session holds temporary objects, which live as long as it stays open. */
    public boolean getTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    /** Connection properties, taken when the connection opens. */
    public void applyParams(Map<String, String> values) {
        if (values != null) params.putAll(values);
    }

    /** The open JDBC connection; it is opened first if needed. */
    public synchronized Connection connect() throws SQLException {
        if (connection == null || connection.isClosed()) {
            Properties properties = new Properties();
            if (connector.getUser() != null) properties.setProperty("user", connector.getUser());
            if (connector.getPassword() != null) properties.setProperty("password", connector.getPassword());
            properties.putAll(params);
            // The DriverManager sees a jar's driver only once registered (a saved connection not yet opened in this run).
            DriverJarClass driverClass = ConnectionTestTask.Companion.findDriverClass(connector);
            if (driverClass != null) ConnectionTestTask.Companion.register(driverClass.getDriver());
            connection = DriverManager.getConnection(connector.getUrl(), properties);
            connection.setAutoCommit(autoCommit);
            connection.setReadOnly(readOnly);
            logMessage("Connected to " + connector.getName() + " (" + name + ")");
        }
        return connection;
    }

    public Connection connection() throws SQLException {
        return connect();
    }

    /** A Groovy SQL handle over this session's connection, for scripts (the connection stays the session's). */
    public groovy.sql.Sql groovySql() throws SQLException {
        return new ConfiguredSql(connect());
    }

    public DatabaseMetaData metaData() throws SQLException {
        return connect().getMetaData();
    }

    public PreparedStatement prepare(String sql) throws SQLException {
        PreparedStatement statement = connect().prepareStatement(sql);
        runningStatement = statement;
        return statement;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return prepare(sql);
    }

    public Statement createStatement(boolean scrollable) throws SQLException {
        Statement statement = scrollable
                ? connect().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                : connect().createStatement();
        runningStatement = statement;
        return statement;
    }

    /**
     * Runs one statement, with the given values as its parameters, and logs it. The statement is
     * returned open, for its result set or update count; the caller closes it.
     */
    public Statement execute(String sql, Object... params) throws SQLException {
        logMessage(sql);
        if (params.length == 0) {
            Statement statement = createStatement(false);
            statement.execute(sql);
            return statement;
        }
        PreparedStatement statement = prepare(sql);
        for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
        statement.execute();
        return statement;
    }

    /** A statement prepared with the given values as its parameters, for the caller to run and close. */
    public PreparedStatement executeSelect(String sql, Object... params) throws SQLException {
        PreparedStatement statement = prepare(sql);
        for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
        return statement;
    }

    /**
     * Runs one statement into a result model: the rows it answers are read into the model, else
     * its update count is the result.
     */
    public QueryResult3 execute(String sql, ExportTask model, Object... params) throws SQLException {
        try (Statement statement = execute(sql, params)) {
            ResultSet rs = statement.getResultSet();
            if (rs != null) {
                model.reset();
                model.fill(connection(), rs);
                String message = model.totalCount() + " rows";
                logMessage(message);
                return new QueryResult3(message, null);
            }
            int count = statement.getUpdateCount();
            String message = count < 0 ? "Done" : count + " rows affected";
            logMessage(message);
            return new QueryResult3(message, count < 0 ? null : count);
        }
    }

    public void commit() throws SQLException {
        if (connection != null && !connection.getAutoCommit()) connection.commit();
    }

    public void rollback() throws SQLException {
        if (connection != null && !connection.getAutoCommit()) connection.rollback();
    }

    /** Cancels the statement that is running, if any. */
    public void cancel() {
        Statement statement = runningStatement;
        if (statement != null) {
            try {
                statement.cancel();
            } catch (SQLException e) {
                LOGGER.warn("Cannot cancel the statement", e);
            }
        }
    }

    public void cancelStatement() {
        cancel();
    }

    /** Ends the connection at once, without waiting for what runs on it. */
    public void abort() {
        abort("Aborted");
    }

    public void abort(String reason) {
        logMessage(reason);
        Connection c = connection;
        if (c != null) {
            try {
                c.abort(EXECUTOR);
            } catch (SQLException e) {
                LOGGER.warn("Cannot abort the connection", e);
            }
        }
    }

    @Override
    public void close() {
        close("Closed");
    }

    /** Whether a statement of this session is open, that is running or holding its results. */
    public boolean isActive() {
        Statement statement = runningStatement;
        try {
            return statement != null && !statement.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    public void close(String reason) {
        connector.releaseEnvoy(this);
        Connection c = connection;
        connection = null;
        if (c != null) {
            try {
                c.close();
                logMessage(reason);
            } catch (SQLException e) {
                LOGGER.warn("Cannot close the connection", e);
            }
        }
    }

    public void logMessage(String message) {
        synchronized (log) {
            log.append(message).append('\n');
        }
        LOGGER.debug("{}: {}", name, message);
    }

    /** Logs the start of a batch of inserts; the first batch of a run is logged as the start of the run. */
    public void beginBatch(boolean first) {
        logMessage(first ? "Batch insert started" : "Next batch");
    }

    /** Logs the statement of a batch with the parameter values it runs with. */
    public void logBatch(String sql, Object parameters) {
        logMessage(sql + (parameters == null ? "" : " " + parameters));
    }

    public void endBatch() {
        logMessage("Batch done");
    }

    /** A read on a statement of this session's own begins: the statement goes to the session's log. */
    public void queryStarted(String sql) {
        logMessage(sql);
    }

    public void queryFinished() {
        logMessage("Query done");
    }

    public void queryFailed(String message) {
        logError(message);
    }

    public void logError(String message) {
        errorMessage = message;
        logMessage("Error: " + message);
    }

    public void logError(Throwable e) {
        logError(e.getLocalizedMessage() == null ? e.getClass().getName() : e.getLocalizedMessage());
    }

    public void reportError(Throwable e) {
        LOGGER.error(name, e);
        logError(e);
    }

    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** What the session logged so far. */
    public String message() {
        synchronized (log) {
            return log.toString();
        }
    }

    /** The statement of the last execution has been read to the end: it is closed and can no longer be cancelled. */
    public void markDone() {
        Statement statement = runningStatement;
        runningStatement = null;
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                LOGGER.warn("Cannot close the statement", e);
            }
        }
    }

    private static final Pattern POSITION = Pattern.compile("\\bPosition:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern LINE = Pattern.compile("\\bline\\s+(\\d+)(?:,?\\s*col(?:umn)?\\s+(\\d+))?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NEAR = Pattern.compile("\\bnear\\s+[\"'](.+?)[\"']", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * The character offset in sql where the database reports the error, or -1 when its messages
     * name no place: a "Position: n" (1-based), a "near 'text'" (on the reported line when there is
     * one), or a "line n[, column m]". Chained exceptions are read in turn.
     */
    public int errorPosition(SQLException e, String sql) {
        for (Throwable t = e; t != null; t = t.getCause() != t ? t.getCause() : null) {
            String message = t.getMessage();
            if (message == null) continue;
            Matcher position = POSITION.matcher(message);
            if (position.find()) {
                int offset = Integer.parseInt(position.group(1)) - 1;
                if (offset >= 0 && offset <= sql.length()) return offset;
            }
            Matcher line = LINE.matcher(message);
            int lineStart = line.find() ? lineStartOffset(sql, Integer.parseInt(line.group(1))) : -1;
            Matcher near = NEAR.matcher(message);
            if (near.find()) {
                int found = sql.indexOf(near.group(1), Math.max(0, lineStart));
                if (found < 0) found = sql.indexOf(near.group(1));
                if (found >= 0) return found;
            }
            if (lineStart >= 0) {
                int column = line.group(2) != null ? Integer.parseInt(line.group(2)) - 1 : 0;
                return Math.min(sql.length(), lineStart + Math.max(0, column));
            }
        }
        return -1;
    }

    /** Offset of the first character of the 1-based line, or -1 past the last line. */
    private static int lineStartOffset(String sql, int line) {
        int offset = 0;
        for (int i = 1; i < line; i++) {
            offset = sql.indexOf('\n', offset);
            if (offset < 0) return -1;
            offset++;
        }
        return offset;
    }

    /** Called when a synchronization commit has run through. */
    public void onCommitted() throws SQLException {
        commit();
        logMessage("Commit done");
    }

    /** Called when a synchronization commit failed on [e]; what was not committed is rolled back. */
    public void onCommitFailed(SQLException e) {
        logError(e);
        try {
            rollback();
        } catch (SQLException rollbackError) {
            LOGGER.warn("Cannot roll back", rollbackError);
        }
    }
}
