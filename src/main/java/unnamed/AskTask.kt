/*
 * Runs one chat question as a JavaFX Task, where call() blocks on a coroutine that builds the
 * selected provider's config, a tool loop and a suffix-enriched history, then collects the
 * resulting Command flow with AskEventCollector. Streamed text goes into a single PendingUpdate
 * slot that the FX thread drains, while whole-conversation changes empty that slot and redraw. An
 * ElapsedTicker shows elapsed time as the task message from running() until success, failure or
 * cancellation. Cancelling reaches the history wrapper, the Task itself and the coroutine Job kept
 * in job.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import javafx.application.Platform
import javafx.concurrent.Task
import kotlin.jvm.internal.Ref
import kotlin.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import org.apache.logging.log4j.LogManager

abstract class AskTask(
    val config: AiEditorPane,
    val conversation: Conversation,
    createdAt: Instant
) : Task<Unit>() {
    /**
     * History view given to the tool loop through SuffixAppendingConversation; cancel() cancels it
     * before the Task.
     */
    private val historyWrapper = CancellableConversation(conversation)
    /**
     * Accumulates reasoning, text and message count from events; throttleUpdate snapshots it and
     * succeeded() checks isFinished.
     */
    private val conversationState = ConversationStreamState(conversation)
    private val providerId = config.getAnswerPanel().getReasoningLabel()

    /**
     * Ticks only between running() and a terminal callback, each tick formatting the elapsed time
     * through the "working.text" string and setting it as the task message.
     */
    private val throttler = ElapsedTicker(
        startTime = createdAt,
        clock = config.getClock(),
        formatElapsed = { duration -> translateWorking(duration) },
        onUpdate = { text -> showElapsed(text) },
    )
    
    // Buffered text to prevent UI queue flooding
    // Stores (reasoning, text, count)
    private val pendingUpdate = AtomicReference<PendingUpdate?>(null)
    
    /**
     * Set on the worker thread in runAsk and read in cancelled() on the FX thread, hence volatile;
     * null until runAsk starts.
     */
    @Volatile private var job: Job? = null

    /**
     * Skips drawing once cancelled or when the pane has moved to another conversation, so an old
     * task cannot overwrite a newer one.
     */
    private fun showConversation(format: (String) -> String = { "" }) {
        if (isCancelled || conversation !== config.getConversation()) return
        config.getAnswerPanel().refresh(format)
    }
    
    private fun flushPendingUpdate() {
        // Emptying the slot lets the next throttleUpdate see null and queue a fresh flush; a slot
        // already cleared by clearAndRefresh draws nothing.
        val update = pendingUpdate.getAndSet(null) ?: return
        showConversation { container -> formatPartial(this, update.reasoning, update.text, update.count, container) }
    }

    /**
     * Draws the starting state as soon as the task is built, before it is run.
     */
    init {
        config.getAnswerPanel().clearPendingConversation()
        showConversation()
    }

    private fun translateWorking(elapsed: String): String =
        config.getDialogs().getString("working.text", elapsed)

    private fun showElapsed(text: String) {
        updateMessage(text)
    }

    companion object {
        private val LOGGER by lazy {
            ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        }

        /**
         * These accessors let AskEventCollector reach private state and helpers.
         */
        internal fun getConversationState(task: AskTask): ConversationStreamState = task.conversationState
        internal fun throttleUpdateEntry(ref: Ref.LongRef, task: AskTask) {
            throttleUpdate(ref, task)
        }
        internal fun clearAndShow(task: AskTask) {
            clearAndRefresh(task)
        }

        private fun throttleUpdate(ref: Ref.LongRef, task: AskTask) {
            // For example, with ref.element at 1000, an event at 1150 only updates state, while
            // one at 1201 publishes a snapshot that includes everything accumulated so far.
            if (System.currentTimeMillis() > ref.element + 200) {
                val nextUpdate = PendingUpdate(
                    task.conversationState.reasoning,
                    task.conversationState.text,
                    task.conversationState.messageCount
                )
                // Если в буфере уже что-то есть, значит flushPendingUpdate еще не отработал или почти отработал,
                // но мы просто перезапишем его свежими данными.
                // Если буфер был пуст (null), запустим обновление и поставим новые данные.
                val old = task.pendingUpdate.getAndSet(nextUpdate)
                // A flush is queued only if the slot was empty; an already queued flush picks up
                // the newer snapshot, so at most one flush per task waits on the FX queue.
                if (old == null) {
                    Platform.runLater { flushPendingFor(task) }
                }
                // The window restarts from now, after publishing.
                ref.element = System.currentTimeMillis()
            }
        }

        /**
         * Emptying the slot first makes any queued flush find null, so stale partial text is not
         * drawn after the full redraw.
         */
        private fun clearAndRefresh(task: AskTask) {
            // Отменяем отложенное обновление старого состояния
            task.pendingUpdate.set(null)
            // Обновляем отображение диалога в потоке JavaFX
            Platform.runLater { refreshAnswer(task) }
        }

        private fun flushPendingFor(task: AskTask) {
            task.flushPendingUpdate()
        }

        /**
         * If the history has grown past the count seen at snapshot time, the partial answer is
         * already a committed message: with count 3 and 4 messages this returns an empty string.
         */
        private fun formatPartial(
            task: AskTask,
            reasoning: String,
            text: String,
            count: Int,
            container: String
        ): String = if (task.conversation.messages.size > count) {
            ""
        } else {
            ChatHtmlRenderer.renderReasoningLive(
                reasoning,
                text,
                count,
                task.providerId,
                container
            )
        }

        private fun refreshAnswer(task: AskTask) {
            task.showConversation()
        }
    }

    /**
     * Notes for the pending context are stored against the last message index before the history
     * is wrapped, and the wrapper re-reads the notes on every history access.
     */
    private suspend fun askSuspend(provider: ItemSource2): Flow<Command> {
        val builder = ProviderSettingsRegistry.buildConfig(provider)
        val contextProvider = config.getContextProvider()
        val toolNotes = config.getConfigStore()
        val loop = createStreamer(provider, historyWrapper.conversationId)
        val tools = contextProvider.toolSpecs
        toolNotes.noteFor(
            historyWrapper.conversationId,
            historyWrapper.messages.lastIndex,
            contextProvider.awaitPending()
        )
        // Суффиксы запрашиваются заново при каждом чтении истории
        val enrichedConversation = SuffixAppendingConversation(
            delegate = historyWrapper,
            suffixProvider = { toolNotes.notesFor(historyWrapper.conversationId) },
        )
        return loop.queryItems(builder, enrichedConversation, tools)
    }

    private fun createStreamer(provider: ItemSource2, sourceId: String): ToolCallLoop {
        val executor = toolCallHandler(this, sourceId)
        return ToolCallLoop(provider, executor, 20, config.getClock())
    }

    /**
     * The pending conversation is set only for a finished stream, but the view is redrawn either
     * way.
     */
    override fun succeeded() {
        throttler.stop()
        if (conversationState.isFinished) {
            config.getAnswerPanel().setPendingConversation(conversation)
        }
        showConversation()
    }

    override fun failed() {
        throttler.stop()
        // Without an exception nothing is shown; coroutine cancellation surfaces as this
        // CancellationException and is also ignored.
        val failure = exception ?: return
        if (failure is CancellationException) return
        // This failure type opens settings instead of being logged and rendered.
        if (failure is StateException) {
            config.settings()
        } else {
            LOGGER.error(failure) { describeFailure() }
            showConversation { format -> ChatHtmlRenderer.renderError(failure, format) }
        }
    }
    /**
     * Reads the provider selected at failure time; if building its config throws, the exception
     * description is logged in place of the config.
     */
    private fun describeFailure(): String {
        val id = AiProviderRegistry.getSelectedProvider()
        val config = try {
            ProviderSettingsRegistry.buildConfig(id).toRedactedString()
        } catch (e: Exception) {
            ClassNames.describe(e)
        }
        return "AI ask task failed; provider=[${ClassNames.nameOf(id.javaClass)}], config=[${config}]"
    }

    public override fun call() {
        runAsk()
    }

    /**
     * The Job passed to runBlocking is what cancelled() cancels; ref starts at now, so the first
     * partial redraw waits 200 ms.
     */
    protected open fun runAsk() {
        // Job позволяет отменить корутину из cancelled()
        val coroutineJob = Job()
        job = coroutineJob
        
        val ref = Ref.LongRef().apply { element = System.currentTimeMillis() }
        // Blocks the Task's worker thread until the flow completes or the Job is cancelled.
        runBlocking(coroutineJob) {
            askSuspend(AiProviderRegistry.getSelectedProvider())
                .collect(AskEventCollector(this, this@AskTask, ref))
        }
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        historyWrapper.cancel()
        return super.cancel(mayInterruptIfRunning)
    }

    override fun running() {
        super.running()
        throttler.start()
    }

    /**
     * If call() never reached runAsk, job is null and only the ticker and Task are stopped.
     */
    override fun cancelled() {
        throttler.stop()
        super.cancelled()
        val coroutine = job
        coroutine?.cancel()
    }

}

/** One throttled snapshot of the streamed answer: reasoning, text and the history size it was taken at. */
private class PendingUpdate(val reasoning: String, val text: String, val count: Int)
