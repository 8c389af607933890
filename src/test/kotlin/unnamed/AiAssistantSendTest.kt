package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The assistant pane's send (AiEditorPane's askOrCancel, as its button runs it) against the AI
 * provider stand-in, for two providers chosen and pointed at the stand-in through the program's
 * own provider settings: the model calls table_list, the tool runs through the assistant's
 * toolset on the project open in the window, its result goes back, and the final answer, which
 * repeats it, ends the conversation the store keeps.
 */
class AiAssistantSendTest {

    @Test
    fun `the assistant pane sends a message, runs the tool the model calls and shows the answer`(@TempDir dir: Path) {
        // A machine that never started: a fresh home, and fresh Java preferences, where the licence state is kept.
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
        val stub = ProcessBuilder(java, "stubs/ai-providers/AiProviderStub.java", "11438").redirectErrorStream(true).start()
        try {
            stub.inputReader().readLine()
            startFx()
            ToolCallServices.executor.complete() // as MainApplication.start does
            PreferenceStore2.setBoolean("ai.toolsNotice.shown", true) // the notice on the model's tools, shown once, was seen
            val project = Project("Shop", "PostgreSQL")
            project.createSchema("public").apply { createTable("customer"); createTable("orders") }
            val workspace = onFx { Workspace.openProject(project, null)!! }
            try {
                val pane = onFx { workspace.aiChatPanel() }
                // The stand-in calls the tool the text names, with the arguments it gives as name=value.
                val question = "Which tables? Use table_list projectId=${project.key} schema=public"
                converse(pane, AiProviderRegistry.anthropicProvider, "http://127.0.0.1:11438", question)
                converse(pane, AiProviderRegistry.openAiProvider, "http://127.0.0.1:11438", question)
            } finally {
                onFx { Workspace.close(workspace) }
            }
        } finally {
            stub.destroy()
        }
    }

    private fun converse(pane: AiEditorPane, provider: ItemSource2, endpoint: String, question: String) {
        onFx {
            // As the AI settings dialog does: the provider chosen, its settings saved.
            AiProviderRegistry.saveSelectedProvider(provider)
            val settings = ProviderSettingsRegistry.settingsFor(provider)
            (settings.findChild("apiKey") as StringSetting).setValue("key")
            (settings.findChild("model") as StringSetting).setValue("stub-model")
            (settings.findChild("endpoint") as StringSetting).setValue(endpoint)
            settings.save()
            pane.newConversation()
            pane.setInputText(question)
            pane.getDialogs().run("askOrCancel")
        }
        val deadline = System.currentTimeMillis() + 60_000
        while (onFx { pane.currentTask != null } && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val messages = onFx { pane.getConversation().messages }

        val call = messages.filterIsInstance<AiMessage.Assistant>().flatMap { it.parts }.filterIsInstance<ToolCall>().single()
        assertEquals("table_list", call.name, "$provider")
        val result = messages.filterIsInstance<AiMessage.ToolResults>().single().results.single()
        val resultText = result.content.filterIsInstance<Text>().joinToString("") { it.text }
        assertFalse(result.isError, resultText)
        assertTrue("\"customer\"" in resultText && "\"orders\"" in resultText, resultText)
        val answer = (messages.last() as AiMessage.Assistant).parts.filterIsInstance<Text>().joinToString("") { it.text }
        assertTrue("The tool answered" in answer && "\"orders\"" in answer, "$provider: $answer")
        // The conversation the pane drove is the one its store lists and reads back.
        val store = pane.getConversationService()
        val stored = store.load(store.listConversations().first { it.conversationId == pane.getConversation().conversationId })
        assertEquals(messages, stored.messages)
    }
}
