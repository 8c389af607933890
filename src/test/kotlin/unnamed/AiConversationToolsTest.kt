package unnamed

import com.alravia.common_ai.conversation.message.AiFinish
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.provider.AiUsage
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import java.time.ZoneId
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Instant
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The AI layer: a conversation kept by the store the assistant pane uses (AiEditorPane's
 * ConversationStore2, built as AppServices builds it) comes back from its file unchanged; and a
 * model tool call, run through the assistant's toolset (AppServices.getNetworkInfo()), reads the
 * project open in a window.
 */
class AiConversationToolsTest {

    @Test
    fun `a saved conversation reads back with the same id, title and messages`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs")) // as MainApplication.init does, before any logger is made
        val store = ConversationStore2(dir.resolve("conversations"), ZoneId.of("UTC"), SystemClock.INSTANCE) {
            UUID.randomUUID().toString()
        }
        val at = { ms: Long -> Instant.fromEpochMilliseconds(1_765_000_000_000L + ms) }
        // As AiEditorPane does: a new conversation, its system prompt, the user's request, then the turn's messages.
        val conversation = store.createNew()
        conversation.addMessage(AiMessage.System("You design database schemas.", at(0)))
        conversation.addMessage(AiMessage.User(listOf(Text("Which tables does Shop have? ÄÖ \"quoted\"\nsecond line")), at(1)))
        conversation.addMessages(listOf(
            AiMessage.Assistant(
                listOf(Reasoning("look the tables up", null), Text("Let me look."), ToolCall("call-1", "table_list", """{"projectId":"Shop","schema":"public"}""")),
                AiOrigin("anthropic", "test", "claude-test"),
                AiFinish(FinishReason.TOOL_CALLS, "tool_use"),
                AiUsage(120, 0, 0, 30, 45),
                at(2),
            ),
            AiMessage.ToolResults(listOf(ToolResult("call-1", "table_list", listOf(Text("customer, orders")), false, 15.milliseconds, 0.milliseconds)), at(3)),
            AiMessage.Assistant(listOf(Text("Shop has customer and orders.")), AiOrigin("anthropic", "test", "claude-test"), AiFinish(FinishReason.COMPLETED, "end_turn"), null, at(4)),
        ))

        // As ConversationListDialog and AiEditorPane do: list the stored conversations, then load one.
        val summary = store.listConversations().single()
        val loaded = store.load(summary)

        assertEquals(conversation.conversationId, summary.conversationId)
        assertEquals(conversation.title, summary.title)
        assertEquals(conversation.conversationId, loaded.conversationId)
        assertEquals(conversation.createdAt, loaded.createdAt)
        assertEquals(conversation.title, loaded.title)
        assertEquals(conversation.messages, loaded.messages)
    }

    @Test
    fun `the assistant's table_list tool lists the tables of the project open in a window`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString()) // the tool-call journal is written under the data directory
        RunSession.start(dir.resolve("logs"))
        startFx()
        ToolCallServices.executor.complete() // as MainApplication.start does once the program is up
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        schema.createTable("customer").apply { createColumn("id", "integer"); createColumn("name", "varchar") }
        schema.createTable("orders").apply { createColumn("id", "integer"); createColumn("customer_id", "integer"); createColumn("total", "numeric") }
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) }, "the project window opens")
        try {
            // As AiEditorPane does with a tool call from the model.
            val toolset = AppServices.getNetworkInfo()
            assertTrue(toolset.toolSpecs.any { it.name == "table_list" })
            val call = ToolCall("call-1", "table_list", """{"projectId":"${project.key}","schema":"public"}""")
            val result = runBlocking { toolset.callTool(call, "anthropic") {} }

            val text = result.content.filterIsInstance<Text>().joinToString("") { it.text }
            assertFalse(result.isError, text)
            assertEquals("call-1", result.callId)
            assertTrue("\"customer\"" in text && "\"orders\"" in text, text)
            assertTrue(Regex(""""total"\s*:\s*2""").containsMatchIn(text), text)
        } finally {
            onFx { Workspace.close(workspace) }
        }
    }
}
