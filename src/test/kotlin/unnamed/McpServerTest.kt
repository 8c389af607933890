/*
 * Builds a small Shop project with customer and orders tables, an orders-to-customer relation and
 * a Main diagram, opens it in a window and selects orders there. It then starts the MCP server on
 * a free port and drives it with plain JSON-RPC requests through the local rpc helper. The server
 * runs on its own thread, so every request is retried until a connection succeeds. The tool
 * answers are checked for their table JSON, a missing-name list and the diagram selection. The
 * finally block stops the server and closes the window.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Path
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The MCP server as an AI client uses it: with the setting mcp.enabled on and a free port in mcp.port,
 * McpServerController.start (what MainApplication.start runs) serves the model tools over streamable HTTP;
 * a client holding the security token initializes, lists the tools and calls table_list on the project
 * open in a window, and gets its tables.
 */
class McpServerTest {

    @Test
    fun `an MCP client lists the tables of the open project over HTTP`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString()) // a machine that never started: the trial
        RunSession.start(dir.resolve("logs"))
        startFx()
        ToolCallServices.executor.complete() // as MainApplication.start does once the program is up
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        val customer = schema.createTable("customer").apply { createColumn("id", "integer"); createColumn("name", "varchar") }
        val orders = schema.createTable("orders").apply { createColumn("id", "integer"); createColumn("total", "numeric") }
        orders.createRelation("fk_orders_customer", customer).addColumns(orders.createColumn("customer_id", "integer"), customer.columns.first())
        project.createDiagram("Main").apply { attach(customer); attach(orders) }
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) }, "the project window opens")
        // This selection is what selection_get reports at the end: orders on the Main diagram,
        // without customer.
        onFx { workspace.diagramEntry()!!.editor.selection.items().add(orders) }

        // Port 0 makes the OS choose a free port; use closes the socket again so that the MCP
        // server can bind that port itself.
        val port = ServerSocket(0).use { it.localPort }
        // The port and the enabled flag are set before start, because start serves only with
        // mcp.enabled on, on the port in mcp.port.
        AppContext.mcpServerPort().setValue(port)
        AppContext.mcpServerEnabled().setValue(true)
        McpServerController.start()
        try {
            // Every request sends this token as a Bearer header; the client must hold it to be
            // served.
            val token = McpServerController.tokenStore.current()
            val client = HttpClient.newHttpClient()
            // Posts one JSON-RPC 2.0 request and returns its result object. The assertion fails
            // when the answer has no result, for example when it holds an error instead.
            fun rpc(id: Int, method: String, params: String): JsonObject {
                val request = HttpRequest.newBuilder(URI("http://127.0.0.1:$port/mcp"))
                    .header("Authorization", "Bearer $token")
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json, text/event-stream")
                    .POST(HttpRequest.BodyPublishers.ofString("""{"jsonrpc":"2.0","id":$id,"method":"$method","params":$params}"""))
                    .build()
                var response: HttpResponse<String>? = null
                for (attempt in 1..100) { // the server starts on its own thread
                    // runCatching turns a refused connection into null, so the loop waits 100 ms
                    // and tries again, up to about 10 seconds in all.
                    response = runCatching { client.send(request, HttpResponse.BodyHandlers.ofString()) }.getOrNull()
                    if (response != null) break
                    Thread.sleep(100)
                }
                // If none of the 100 attempts connected, response is still null here and the !!
                // throws.
                assertEquals(200, response!!.statusCode(), response.body())
                // An answer comes as JSON, or as server-sent events whose data line holds the JSON.
                val body = response.body().lines().firstOrNull { it.startsWith("data:") }?.removePrefix("data:") ?: response.body()
                val answer = Json.parseToJsonElement(body).jsonObject
                return assertNotNull(answer["result"]?.jsonObject, body)
            }

            // The handshake comes first; the tools are listed and called only after it, and the
            // server must name itself DbSchema.
            val initialized = rpc(1, "initialize", """{"protocolVersion":"2025-06-18","capabilities":{},"clientInfo":{"name":"test","version":"1"}}""")
            assertEquals("DbSchema", initialized["serverInfo"]!!.jsonObject["name"]!!.jsonPrimitive.content)
            val tools = rpc(2, "tools/list", "{}")["tools"]!!.jsonArray.map { it.jsonObject["name"]!!.jsonPrimitive.content }
            assertTrue("table_list" in tools, tools.toString())
            // projectId is the key of the project open in the window, which is how the tool finds
            // that project.
            val called = rpc(3, "tools/call", """{"name":"table_list","arguments":{"projectId":"${project.key}","schema":"public"}}""")
            val text = called["content"]!!.jsonArray.joinToString("") { it.jsonObject["text"]?.jsonPrimitive?.content.orEmpty() }
            // An answer without isError counts as success.
            assertEquals("false", called["isError"]?.jsonPrimitive?.content ?: "false", text)
            assertTrue("\"customer\"" in text && "\"orders\"" in text, text)
            assertTrue("table_get" in tools && "selection_get" in tools, tools.toString())
            // Joins the text parts of a tool answer; unlike the table_list check above, it does
            // not look at isError.
            fun call(id: Int, name: String, arguments: String) = rpc(id, "tools/call", """{"name":"$name","arguments":$arguments}""")
                .let { it["content"]!!.jsonArray.joinToString("") { c -> c.jsonObject["text"]?.jsonPrimitive?.content.orEmpty() } }
            // Asks for one existing table and one unknown name. The answer must give orders'
            // relation with public.customer as its target and the customer_id column, and must
            // list nothing under missing.
            val table = call(4, "table_get", """{"projectId":"${project.key}","schema":"public","tables":["orders","nothing"]}""")
            assertTrue(Regex("\"target\":\\s*\"public.customer\"").containsMatchIn(table) && "\"customer_id\"" in table, table)
            assertTrue(Regex("\"missing\":\\s*\\[\\s*\"nothing\"").containsMatchIn(table), table)
            val selected = call(5, "selection_get", """{"projectId":"${project.key}"}""")
            assertTrue("\"Main\"" in selected && "orders" in selected && "\"customer\"" !in selected, selected)
        } finally {
            McpServerController.stopServerIfBuilt()
            onFx { Workspace.close(workspace) }
        }
    }
}
