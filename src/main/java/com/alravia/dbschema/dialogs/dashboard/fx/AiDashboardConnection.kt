package com.alravia.dbschema.dialogs.dashboard.fx

import unnamed.classNameOf
import com.alravia.dbschema.schema.Connector
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonArray
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.apache.logging.log4j.LogManager
import unnamed.AppPaths
import unnamed.ClassNames
import unnamed.OutputListener
import unnamed.LogEscaper
import unnamed.ServiceLogger
import unnamed.TimerEntry
import java.io.File
import java.sql.ResultSet
import java.sql.Types
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Bridges dashboard page calls to the database. Synchronous calls block the caller until a pooled
 * worker finishes. Async calls are keyed by a numeric request ID, and their results are parked
 * until the page collects them with takeResult after being notified through scriptCallback.
 */
class AiDashboardConnection(
    private val connector: Connector?,
    private val pluginName: String = "plugin",
    private val hostCallback: OutputListener? = null,
    private val scriptCallback: ((String) -> Unit)? = null,
) {
    /**
     * One worker when the connector's driver URL reports a single connection, otherwise four; a
     * null connector also gets four.
     */
    private val poolSize = if (connector?.driverUrl?.isSingleConnection() == true) 1 else 4
    /**
     * The queue holds at most 64 waiting tasks; a full queue or a shut-down executor throws
     * RejectedExecutionException, which both request paths turn into error JSON.
     */
    private val executor = ThreadPoolExecutor(
        poolSize, poolSize, 30L, TimeUnit.SECONDS,
        LinkedBlockingQueue(64),
        ThreadFactory { runnable ->
            Thread(runnable, "plugin-db-${threadCounter.incrementAndGet()}").apply { isDaemon = true }
        }
    )
    /**
     * Requests still in flight. ConcurrentHashMap.remove hands an entry to only one caller, so
     * exactly one of completion, timeout, cancel or dispose gets to settle each request.
     */
    private val pendingRequests = ConcurrentHashMap<String, TimerEntry>()
    /**
     * Settled results awaiting the page; each is removed when taken.
     */
    private val results = ConcurrentHashMap<String, String>()
    /**
     * Volatile so the flag set by dispose is seen by the worker and timeout threads that read it.
     */
    @Volatile private var closed = false

    init {
        // Idle core threads end after 30 seconds, so an unused instance keeps no threads alive.
        executor.allowCoreThreadTimeOut(true)
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(javaClass)))
        private val threadCounter = AtomicInteger()
        /**
         * Only 1 to 18 digits pass, so an ID can be placed unquoted into the script string built
         * in settleRequest.
         */
        private val requestIdPattern = Regex("[0-9]{1,18}")
        private val unsafeCharPattern = Regex("[^A-Za-z0-9._-]")
        /**
         * A single daemon thread, shared by all instances, fires async timeouts.
         */
        private val timeoutScheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "plugin-db-timeout").apply { isDaemon = true }
        }
    }

    // ── Synchronous JS Bridge API ───────────────────────────────────────────

    fun query(sql: String): String =
        runRequest("query", sql) { runQuery(sql, null) }

    fun execute(sql: String): String =
        runRequest("execute", sql) { runExecute(sql, null) }

    /**
     * Exceptions from block become error JSON inside the worker, so future.get normally returns
     * that JSON; the outer catch covers interruption and execution failures of the wait itself.
     */
    private fun runRequest(name: String, sql: String, block: () -> String): String {
        val future = try {
            executor.submit(Callable {
                try { block() } catch (t: Throwable) {
                    log.error(t) { "Dashboard $name failed: ${LogEscaper.escape(sql)}" }
                    errorJson(t.message ?: "$name failed")
                }
            })
        } catch (e: RejectedExecutionException) {
            // Rejection is reported as closed once dispose has run, otherwise as a full queue.
            return errorJson(if (closed) "Plugin closed" else "Too many pending statements")
        }
        return try {
            future.get()
        } catch (e: Exception) {
            log.error(e) { "Dashboard $name wait failed for: ${LogEscaper.escape(sql)}" }
            errorJson(e.message ?: "Bridge call failed")
        }
    }

    // ── Asynchronous JS Bridge API ──────────────────────────────────────────

    fun queryAsync(sql: String, requestId: String?, timeoutMs: String?) =
        dispatchAsync("queryAsync", sql, requestId, timeoutMs) { runQuery(sql, it) }

    fun executeAsync(sql: String, requestId: String?, timeoutMs: String?) =
        dispatchAsync("executeAsync", sql, requestId, timeoutMs) { runExecute(sql, it) }

    /**
     * An invalid ID is ignored. Otherwise "Cancelled" is stored as the result, and the statement
     * is cancelled if the worker has already attached its handle.
     */
    fun cancelRequest(requestId: String?) {
        val id = validRequestId(requestId) ?: return
        settleRequest(id, errorJson("Cancelled"), cancelStatement = true)
    }

    /**
     * A result can be taken only once; a second call returns null.
     */
    fun takeResult(requestId: String?): String? {
        val id = validRequestId(requestId) ?: return null
        return results.remove(id)
    }

    /**
     * Returns at once. An invalid or duplicate ID is only logged: nothing is stored and the page
     * is never notified for it.
     */
    private fun dispatchAsync(name: String, sql: String, requestId: String?, timeoutMs: String?, block: (TimerEntry) -> String) {
        val id = validRequestId(requestId)
        if (id == null) {
            log.warn { "Dashboard $name ignored: invalid requestId '$requestId'" }
            return
        }
        val entry = TimerEntry(id)
        if (pendingRequests.putIfAbsent(id, entry) != null) {
            log.warn { "Dashboard $name ignored: duplicate requestId $id" }
            return
        }
        // A missing, non-numeric, zero or negative value means no timer. For example, "1500"
        // settles the request after 1.5 s with "Timed out after 1500 ms" and cancels the
        // statement.
        val timeout = timeoutMs?.toLongOrNull() ?: 0L
        if (timeout > 0) entry.scheduledFuture = timeoutScheduler.schedule(Runnable { settleRequest(id, errorJson("Timed out after $timeout ms"), cancelStatement = true) }, timeout, TimeUnit.MILLISECONDS)
        try {
            executor.execute {
                // Skips the SQL entirely if the request was cancelled or timed out while it was
                // still queued.
                if (!pendingRequests.containsKey(id)) return@execute
                val result = try { block(entry) } catch (t: Throwable) {
                    log.error(t) { "Dashboard $name failed: ${LogEscaper.escape(sql)}" }
                    errorJson(t.message ?: "$name failed")
                }
                // If a timeout or cancel already settled this ID, this call finds no entry and the
                // late result is discarded.
                settleRequest(id, result, cancelStatement = false)
            }
        } catch (e: RejectedExecutionException) {
            settleRequest(id, errorJson(if (closed) "Plugin closed" else "Too many pending statements"), cancelStatement = false)
        }
    }

    // Stores the result of a pending request and notifies the page that it can be taken.
    private fun settleRequest(requestId: String, resultJson: String, cancelStatement: Boolean) {
        // Only the first settler gets past this line; every later call for the same ID returns
        // here.
        val entry = pendingRequests.remove(requestId) ?: return
        // cancel(false) stops a pending timeout without interrupting it.
        entry.scheduledFuture?.cancel(false)
        // handle is null when the worker has not opened its envoy yet; runQuery and runExecute
        // re-check pending state after attaching it. runCatching keeps a failing cancel from
        // blocking the rest.
        if (cancelStatement) runCatching { entry.handle?.cancel() }
        // After dispose, nothing is stored and the page is not called.
        if (closed) return
        results[requestId] = resultJson
        // The page is told only the ID and must then call takeResult.
        scriptCallback?.invoke("window.__dbSettle(${requestId})")
    }

    /**
     * closed is set first so every settle, here or on other threads, stores nothing. shutdownNow
     * interrupts running workers and drops queued tasks, then each pending entry has its timer and
     * statement cancelled.
     */
    fun dispose() {
        closed = true
        executor.shutdownNow()
        pendingRequests.keys.toList().forEach { settleRequest(it, "", cancelStatement = true) }
        results.clear()
    }

    // ── Synchronous Implementations ─────────────────────────────────────────

    private fun runQuery(sql: String, requestEntry: TimerEntry?): String {
        val conn = connector ?: return errorJson("No active database connection. Please connect to a database first.")
        return conn.startEnvoy("Plugin Query").use { envoy ->
            if (requestEntry != null) {
                // The handle is attached before the pending check. A cancel arriving afterwards
                // can reach the statement, and one arriving before is caught by the check, so the
                // SQL never runs.
                requestEntry.handle = envoy
                if (!pendingRequests.containsKey(requestEntry.name)) return errorJson("Cancelled")
            }
            // The whole result set is turned into JSON inside both use blocks, before the
            // statement and envoy are closed.
            envoy.prepareStatement(sql).use { stmt -> resultToJson(stmt.executeQuery()) }
        }
    }

    private fun runExecute(sql: String, requestEntry: TimerEntry?): String {
        val conn = connector ?: return errorJson("No active database connection. Please connect to a database first.")
        conn.startEnvoy("Plugin Execute").use { envoy ->
            if (requestEntry != null) {
                requestEntry.handle = envoy
                if (!pendingRequests.containsKey(requestEntry.name)) return errorJson("Cancelled")
            }
            envoy.prepareStatement(sql).use { it.execute() }
            // Success carries no update count.
            return buildJsonObject { put("success", true) }.toString()
        }
    }

    // ── State API ───────────────────────────────────────────────────────────

    fun saveState(pluginId: String?, value: String?) {
        // An ID that is null, empty after cleaning, or otherwise unusable gives no file, and the
        // call does nothing.
        val file = stateFile(pluginId) ?: return
        try {
            // A null value deletes the saved state.
            if (value == null) {
                file.delete()
            } else {
                file.parentFile?.mkdirs()
                file.writeText(value, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            // Failures are logged, never thrown to the page.
            log.error(e) { "Failed to save plugin state ${file}" }
        }
    }

    fun loadState(pluginId: String?): String? {
        val file = stateFile(pluginId) ?: return null
        return try {
            // A missing file yields null, the same as a read failure.
            if (file.isFile) file.readText(Charsets.UTF_8) else null
        } catch (e: Exception) {
            log.error(e) { "Failed to load plugin state ${file}" }
            null
        }
    }

    private fun stateFile(pluginId: String?): File? {
        // For example, "my plugin/v2" becomes "my_plugin_v2", then is cut to 80 characters; the
        // file is named pluginName--pluginId.json under plugin-state in the user directory.
        val safePluginId = pluginId
            ?.replace(unsafeCharPattern, "_")
            ?.take(80)
            .orEmpty()
        if (safePluginId.isEmpty()) return null
        val safePluginName = pluginName.replace(unsafeCharPattern, "_")
        return AppPaths.userDirectory()
            .resolve("plugin-state")
            .resolve("$safePluginName--$safePluginId.json")
            .toFile()
    }

    // ── Log API ─────────────────────────────────────────────────────────────

    fun log(level: String?, message: String?) {
        // The message is capped at 4000 characters and prefixed with the plugin name.
        val safeMessage = "Plugin[$pluginName] ${(message ?: "").take(4_000)}"
        // Matching ignores case; a null or unknown level logs as info.
        when (level?.lowercase()) {
            "error" -> log.error { safeMessage }
            "warn" -> log.warn { safeMessage }
            "debug" -> log.debug { safeMessage }
            else -> log.info { safeMessage }
        }
    }

    // ── Command API ─────────────────────────────────────────────────────────

    fun openSqlEditor(sql: String) {
        val listener = hostCallback
        // Without a host callback the call is only logged; listener exceptions are logged, not
        // propagated.
        if (listener == null) {
            log.warn { "Dashboard openSqlEditor ignored: no host callback registered" }
            return
        }
        try {
            listener.onInfo(sql)
        } catch (e: Exception) {
            log.error(e) { "Dashboard openSqlEditor failed" }
        }
    }

    fun copyToClipboard(text: String) {
        val listener = hostCallback
        // Same handling as openSqlEditor: no callback or a failing listener only produces a log
        // entry.
        if (listener == null) {
            log.warn { "Dashboard copyToClipboard ignored: no host callback registered" }
            return
        }
        try {
            listener.onError(text)
        } catch (e: Exception) {
            log.error(e) { "Dashboard copyToClipboard failed" }
        }
    }

    // ── Private helpers ─────────────────────────────────────────────────────

    private fun validRequestId(requestId: String?): String? =
        requestId?.takeIf { it.matches(requestIdPattern) }

    /**
     * Produces {"columns":[labels],"rows":[[values]]}, plus "truncated":true when more rows exist.
     */
    private fun resultToJson(rs: ResultSet): String {
        val meta = rs.metaData
        val colCount = meta.columnCount
        var truncated = false
        // At most 500 rows are returned; the rest is flagged as truncated.
        val rows = buildJsonArray {
            var rowCount = 0
            while (rs.next()) {
                // With 501 rows, the 501st next() succeeds, truncated is set, and 500 rows are
                // emitted; exactly 500 rows leaves the flag unset.
                if (rowCount >= 500) { truncated = true; break }
                addJsonArray {
                    for (i in 1..colCount) {
                        val v = rs.getObject(i)
                        // The column's declared SQL type, not the Java class, picks the JSON
                        // conversion.
                        add(toJsonValue(v, meta.getColumnType(i)))
                    }
                }
                rowCount++
            }
        }
        return buildJsonObject {
            putJsonArray("columns") {
                for (i in 1..colCount) add(meta.getColumnLabel(i))
            }
            put("rows", rows)
            if (truncated) put("truncated", true)
        }.toString()
    }

    /**
     * BOOLEAN/BIT is true only for "true" in any case or "1", so "T" becomes false. Integer and
     * decimal values stay numbers when they are Numbers and become strings otherwise. NaN and
     * infinite floats become null, since JSON cannot hold them. Every other type becomes its
     * string form.
     */
    private fun toJsonValue(value: Any?, sqlType: Int): JsonElement {
        if (value == null) return JsonNull
        return when (sqlType) {
            Types.BOOLEAN, Types.BIT -> JsonPrimitive(value.toString().equals("true", true) || value.toString() == "1")
            Types.INTEGER, Types.SMALLINT, Types.TINYINT, Types.BIGINT, Types.DECIMAL, Types.NUMERIC -> {
                if (value is Number) JsonPrimitive(value) else JsonPrimitive(value.toString())
            }
            Types.FLOAT, Types.DOUBLE, Types.REAL -> {
                val d = (value as? Number)?.toDouble()
                if (d != null && !d.isNaN() && !d.isInfinite()) JsonPrimitive(d) else JsonNull
            }
            else -> JsonPrimitive(value.toString())
        }
    }

    /**
     * The serializer escapes the message, so quotes in an exception text cannot break the JSON.
     */
    private fun errorJson(message: String): String =
        buildJsonObject { put("error", message) }.toString()
}
