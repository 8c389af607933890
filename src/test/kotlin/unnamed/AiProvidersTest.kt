/*
 * Drives the Anthropic, DeepSeek and Ollama provider clients through ToolCallLoop against a stub
 * server started from stubs/ai-providers, all sharing one Ktor client. Each test builds a fresh
 * in-memory conversation holding one user message, a list_tables tool spec, and a handler that
 * records each call and returns a fixed result. The loop's event flow is collected in full. The
 * test then checks four things: no ErrorEvent appeared, the tool was called exactly once, a
 * tool-results message was stored, and both the streamed answer chunks and the last stored
 * assistant message contain the tool's result text.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.MediaSource
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.tool.AiToolSpec
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.sse.SSE
import io.ktor.serialization.kotlinx.json.json
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.time.Instant
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance

/**
 * A conversation through the provider clients and the tool-call loop, against the AI provider
 * stand-in (stubs/ai-providers): the answer streams back, the tool the answer calls runs, and its
 * result goes back to the provider, whose final answer repeats it.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class AiProvidersTest {
    /**
     * ignoreUnknownKeys lets decoding skip response fields the data classes do not declare; the
     * same instance serves the client's content negotiation and each provider.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val client = HttpClient(OkHttp) {
        install(HttpTimeout)
        install(ContentNegotiation) { json(json) }
        // HttpTimeout must be installed for per-request timeouts to take effect, and SSE lets the
        // client read server-sent event streams.
        install(SSE)
    }
    /**
     * Every provider gets the same client through this lambda, so closing it in stopStub ends all
     * of them.
     */
    private val clients = HttpClientProvider { client }
    private lateinit var stub: Process
    /**
     * The port must match the argument passed to the stub in startStub.
     */
    private val endpoint = "http://127.0.0.1:11437"

    @BeforeAll
    fun startStub() {
        val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
        // Launching java on a .java file runs it as a single-file source program; stderr is merged
        // into stdout so one reader sees all its output.
        stub = ProcessBuilder(java, "stubs/ai-providers/AiProviderStub.java", "11437").redirectErrorStream(true).start()
        // Blocks until the stub prints its first line, so no request is sent before that line
        // appears.
        stub.inputReader().readLine()
    }

    @AfterAll
    fun stopStub() {
        stub.destroy()
        // The client is closed only after the last test, since all three tests share it.
        client.close()
    }

    @Test
    fun `an Anthropic conversation streams the answer, runs the tool it calls and sends its result on`() {
        converse(AnthropicProvider(eventFlows = SseEventFlows(clients), client = clients, json = json, settings = SystemClock.INSTANCE), endpoint)
    }

    @Test
    fun `a DeepSeek conversation streams the answer, runs the tool it calls and sends its result on`() {
        // DeepSeek's base address holds no version; the stand-in serves chat completions under /v1.
        converse(DeepSeekProvider(eventFlows = SseEventFlows(clients), client = clients, json = json, settings = SystemClock.INSTANCE), "$endpoint/v1")
    }

    @Test
    fun `an Ollama conversation reads the JSON lines of its stream`() {
        converse(OllamaProvider(SseEventFlows(clients), clients, json, SystemClock.INSTANCE), endpoint)
    }

    private fun converse(provider: ItemSource2, baseUrl: String) {
        val store = MemoryStore()
        store.addMessage(AiMessage.User(listOf(Text("list_tables of the project")), Instant.fromEpochMilliseconds(0)))
        val tool = AiToolSpec(
            "list_tables",
            "Lists the tables of a schema",
            buildJsonObject {
                put("type", "object")
                putJsonObject("properties") { putJsonObject("schema") { put("type", "string") } }
            },
        )
        val calls = mutableListOf<ToolCall>()
        // The handler appends each call and answers with a fixed text carrying the call's own id
        // and name, so the provider can match the result to its call.
        val loop = ToolCallLoop(provider, { call ->
            calls += call
            ToolResult(call.id, call.name, listOf(Text("customer, orders")), isError = false)
        }, 3, SystemClock.INSTANCE)
        // baseUrl differs per test: DeepSeek's gets "/v1" appended by its caller.
        val config = AiProviderConfig(apiKey = "key", model = "stub-model", endpointUrl = baseUrl, replayScope = "test")

        // runBlocking collects the whole flow, so the assertions see every event from both rounds,
        // the one that calls the tool and the one after its result.
        val events = runBlocking { loop.queryItems(config, store, listOf(tool)).toList() }

        assertTrue(events.none { it is ErrorEvent }, "no errors: $events")
        // A single recorded call shows the loop did not call the tool again once the result had
        // gone back.
        assertEquals(listOf("list_tables"), calls.map { it.name })
        // The first answer calls the tool, its result follows, and the final answer streams the result back.
        assertTrue(store.messages.any { it is AiMessage.ToolResults })
        val answer = events.filterIsInstance<AnswerChunk>().joinToString("") { it.text }
        assertTrue("customer, orders" in answer, "streamed: $answer")
        // The cast fails the test if the conversation does not end with an assistant message.
        val last = store.messages.last() as AiMessage.Assistant
        assertTrue(last.parts.filterIsInstance<Text>().joinToString("") { it.text }.contains("customer, orders"))
    }

    /** The conversation in memory, as the tool loop writes it. */
    private class MemoryStore : ConversationStore {
        private val stored = mutableListOf<AiMessage>()
        override val conversationId = "test"
        /**
         * toList returns a copy, so a list handed out earlier does not change with later
         * addMessage calls.
         */
        override val messages: List<AiMessage> get() = stored.toList()
        override fun addMessage(message: AiMessage) {
            stored += message
        }

        /**
         * Both media methods throw, so any attempt to store or load media during the loop would
         * surface as an error.
         */
        override fun storeMedia(bytes: ByteArray, mimeType: String, suggestedName: String): MediaSource.Stored =
            throw UnsupportedOperationException("no media in this conversation")

        override fun loadMedia(stored: MediaSource.Stored): ByteArray =
            throw UnsupportedOperationException("no media in this conversation")
    }
}
