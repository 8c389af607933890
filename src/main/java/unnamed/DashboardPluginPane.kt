/*
 * Hosts a plugin's HTML page in a WebView and bridges its JavaScript to the workspace's database
 * connector. reload fills a shared HTML template with the theme, database id and plugin content,
 * writes it to a per-pane file under the data directory, and loads it after blanking the view.
 * When that page finishes loading, bindConnection creates a fresh AiDashboardConnection, puts it
 * on window, installs the db and app JavaScript APIs, and then calls the page's __onDbReady hook.
 * Async results come back through scheduleScript on the FX thread. The connection field is
 * disposed and replaced on each reload, rebind or refresh2.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.dialogs.dashboard.fx.AiDashboardConnection
import com.alravia.dbschema.project.html.HTML5Writer
import javafx.application.Platform
import javafx.concurrent.Worker
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.web.WebView
import netscape.javascript.JSObject
import org.apache.logging.log4j.LogManager

class DashboardPluginPane(
    private val entry: DiagramEntry2,
    val plugin: Plugin,
) : HBox(), UnitHolder {

    private val localizer = Localizer2(DashboardPluginPane::class, this)

    /**
     * The identity hash gives each pane instance its own name, so two panes for the same plugin
     * write separate files. It also lets the load listener tell its own page apart from
     * about:blank or another pane's file.
     */
    private val fileName = "plugin-${System.identityHashCode(this)}-${plugin.descriptor.fileName}"
    /**
     * Set only by bindConnection and cleared by reload and refresh2; holds the bridge object the
     * page calls through window.dashboardConnection.
     */
    private var connection: AiDashboardConnection? = null

    private val webView: WebView = FxSupport.createWebView().apply {
        isCache = true
        // This fires for every load, including the about:blank that reload loads first; only a
        // SUCCEEDED load whose location contains fileName gets bound.
        engine.loadWorker.stateProperty().addListener { _, oldState, newState ->
            if (newState == Worker.State.SUCCEEDED) {
                val url = engine.location ?: ""
                // Only bind to the page written for this pane
                if (!url.contains(fileName)) return@addListener
                try {
                    bindConnection()
                } catch (e: Exception) {
                    log.error(e) { "Management dashboard init failed" }
                    // When binding fails, __onDbReady is skipped, so the page never starts against
                    // a missing window.db.
                    return@addListener
                }
                try {
                    // Runs after window.db and window.app exist, so the page's ready hook can
                    // query at once; a page without the hook only causes a logged error.
                    engine.executeScript("window.__onDbReady()")
                } catch (e: Exception) {
                    log.error(e) { "Management dashboard data load failed" }
                }
            }
        }
        engine.setOnError { event ->
            if (!FxSupport.handleWebError(this, event)) {
                log.error(event.exception) { "Management Dashboard Webview error" }
            }
        }
        engine.setOnAlert { event ->
            log.error { "Management Dashboard alert ${event.data}" }
        }
    }
    private val title = plugin.descriptor.title
    private val group = "Tools"
    private val slug = FxSupport.slugId("plugin", plugin.descriptor.fileName)
    private val dock = DockSide.TOP
    private val self: DashboardPluginPane = this
    private val canClose = true
    private val canFloat = true

    init {
        HBox.setHgrow(webView, Priority.ALWAYS)
        children.addAll(
            (VBox().spaceVBox()).addChildren(localizer.button("reload"),),
            webView,
        )
        webView.id = "${getKey()}-webView"
        // Loads the page on construction, so it appears without pressing the reload button.
        reload()
    }

    override fun getWorkspace(): Workspace = entry.workspace

    @ActionMethod
    fun reload() {
        // Moonlight is checked before isDark, so it gets both classes "dark moonlight"; other dark
        // themes get "dark" and light themes an empty class.
        val themeClass = when {
            Theme.current == Theme.Moonlight -> "dark moonlight"
            Theme.current.isDark -> "dark"
            else -> ""
        }
        val dbId = workspace.project().dbId
        val dir = AppPaths.dataDirectory().resolve("dashboard").toFile().apply { mkdirs() }
        // Each placeholder is replaced everywhere it occurs; $plugin goes last, so $themeClass or
        // $dbId text inside the plugin's own HTML is left untouched.
        val html = template
            .replace("\$themeClass", themeClass)
            .replace("\$dbId", dbId)
            .replace("\$plugin", plugin.htmlContent)
        val targetFile = dir.resolve(fileName).also { it.writeText(html) }
        // The timestamp query makes each reload a distinct URL, so the cached WebView fetches the
        // rewritten file; the listener still matches because it checks with contains.
        val url = "${targetFile.toURI().toURL()}?t=${System.currentTimeMillis()}"
        Platform.runLater {
            connection?.dispose()
            connection = null
            // Loading about:blank first and the real URL in a later runLater forces a full reload
            // even when the previous page was the same file.
            webView.engine.load("about:blank")
            Platform.runLater {
                webView.engine.load(url)
            }
        }
    }

    /** Wraps the script in an IIFE and runs it on the FX thread */
    fun runWrapped(script: String) {
        // executeScript must run on the FX thread, so calls from any thread are queued here;
        // failures are printed, not thrown.
        Platform.runLater {
            try {
                webView.engine.executeScript("(function(){\n$script\n})();")
            } catch (e: Exception) {
                println("Dashboard runScript FAILED: ${e.message}")
            }
        }
    }

    /**
     * Passed to the connection as its callback into the page; if the page has been replaced, the
     * script throws and is dropped at debug level.
     */
    private fun scheduleScript(script: String) {
        Platform.runLater {
            try {
                webView.engine.executeScript(script)
            } catch (e: Exception) {
                log.debug { "Plugin bridge notification dropped (page changed): ${e.message}" }
            }
        }
    }

    private fun bindConnection() {
        // Disposes any previous connection before replacing it, so a rebind on a new page load
        // does not leave the old one open.
        connection?.dispose()
        val outputListener = object : OutputListener {
            override fun onInfo(message: String) {
                // Info messages from the connection open in a SQL editor, while error messages are
                // copied to the clipboard.
                workspace.openSqlEditor(message)
            }

            override fun onError(message: String) {
                FxSupport.copyToClipboard(message)
            }
        }
        connection = AiDashboardConnection(
            workspace.connector,
            connectionName(),
            outputListener,
            ::scheduleScript,
        )
        // setMember must come before the API script, because every function in that script goes
        // through window.dashboardConnection.
        val win = webView.engine.executeScript("window") as JSObject
        win.setMember("dashboardConnection", connection)
        // Sync calls return parsed JSON, or an object with an error and empty columns and rows.
        // Async calls store a promise under an increasing id. window.__dbSettle(id) fetches that
        // id's result with takeResult and resolves or rejects the promise. A positive timeoutMs is
        // floored, otherwise "0" is sent. Buffered page logs are flushed once __logSink is set.
        val dbApiScript = """
            window.db = {
                query: function(sql) {
                    try {
                        var r = window.dashboardConnection.query(sql);
                        if (r == null) return { error: 'No response from server', columns: [], rows: [] };
                        return JSON.parse(r);
                    } catch(e) {
                        return { error: String(e), columns: [], rows: [] };
                    }
                },
                execute: function(sql) {
                    try {
                        var r = window.dashboardConnection.execute(sql);
                        if (r == null) return { error: 'No response from server' };
                        return JSON.parse(r);
                    } catch(e) {
                        return { error: String(e) };
                    }
                },
                queryAsync: function(sql, opts) { return window.__dbCall('queryAsync', sql, opts); },
                executeAsync: function(sql, opts) { return window.__dbCall('executeAsync', sql, opts); }
            };
            (function() {
                var seq = 0;
                var pending = {};
                window.__dbSettle = function(id) {
                    var p = pending[id];
                    if (!p) return;
                    delete pending[id];
                    var raw;
                    try { raw = window.dashboardConnection.takeResult(String(id)); }
                    catch (e) { p.reject(new Error(String(e))); return; }
                    if (raw == null) { p.reject(new Error('No response from server')); return; }
                    var result;
                    try { result = JSON.parse(raw); }
                    catch (e) { p.reject(new Error('Malformed bridge response: ' + e)); return; }
                    if (result && result.error) { p.reject(new Error(result.error)); }
                    else { p.resolve(result); }
                };
                window.__dbCall = function(method, sql, opts) {
                    var id = ++seq;
                    var promise = new Promise(function(resolve, reject) {
                        pending[id] = { resolve: resolve, reject: reject };
                        var timeoutMs = (opts && opts.timeoutMs > 0) ? String(Math.floor(opts.timeoutMs)) : '0';
                        try {
                            if (method === 'executeAsync') window.dashboardConnection.executeAsync(String(sql), String(id), timeoutMs);
                            else window.dashboardConnection.queryAsync(String(sql), String(id), timeoutMs);
                        } catch (e) {
                            delete pending[id];
                            reject(new Error(String(e)));
                        }
                    });
                    promise.cancel = function() {
                        try { window.dashboardConnection.cancelRequest(String(id)); } catch (e) {}
                    };
                    return promise;
                };
            })();
            window.app = window.app || {};
            window.app.saveState = function(key, value) {
                try {
                    window.dashboardConnection.saveState(String(key), (value === undefined || value === null) ? null : JSON.stringify(value));
                    return true;
                } catch (e) { return false; }
            };
            window.app.loadState = function(key) {
                try {
                    var raw = window.dashboardConnection.loadState(String(key));
                    return (raw == null) ? null : JSON.parse(raw);
                } catch (e) { return null; }
            };
            window.app.log = function(level, message) {
                try { window.dashboardConnection.log(String(level), String(message)); } catch (e) {}
            };
            window.app.openSqlEditor = function(sql) {
                try { window.dashboardConnection.openSqlEditor(String(sql)); } catch (e) {}
            };
            window.app.copyToClipboard = function(text) {
                try { window.dashboardConnection.copyToClipboard(String(text)); return true; } catch (e) { return false; }
            };
            window.__logSink = window.dashboardConnection;
            if (window.__flushLogBuffer) { window.__flushLogBuffer(); }
            """.trimIndent()
        webView.engine.executeScript(dbApiScript)
    }

    private fun connectionName(): String {
        val conn = workspace.connector
        val connName = conn?.name ?: "default"
        val pluginName = plugin.descriptor.fileName.substringBeforeLast('.')
        // For example, dbId "pg" with no connector and file "sales.html" gives
        // "pg--default--sales".
        return "${workspace.project().dbId}--$connName--$pluginName"
    }

    override fun getAbstractUnit(): AbstractUnit? = null
    override fun attachTo(scene: Scene) = true
    override fun dispose() {}
    /**
     * Drops the connection and blanks the view without writing a new page; the load listener
     * ignores about:blank, so nothing rebinds until reload runs.
     */
    override fun refresh2() {
        connection?.dispose()
        connection = null
        Platform.runLater { try { webView.engine.load("about:blank") } catch (_: Exception) {} }
    }

    override fun isDirty() = true
    override fun commitChanges() {}
    override fun getContent(): Node = self()
    override fun getIcon(): Node = IconRegistry.dashboardIcon().toNode()
    override fun getTitle(): String = title
    fun group() = group
    override fun getKey(): String = slug
    override fun getSide(): DockSide = dock
    fun self() = self
    override fun isClosable(): Boolean = canClose
    override fun isDraggable(): Boolean = canFloat

    companion object {
        /**
         * Read on first use and shared by all panes.
         */
        private val template: String by lazy { HTML5Writer.readResource("plugin.html") }
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
