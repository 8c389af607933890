/*
 * Holds the collaborators of one numbered run and gives it two ways to end. cancel only stops the
 * capture server. complete sets the shared completed flag, completes the encoder and, if the
 * settler reports that domain tools are published, fetches the tool list and completes the result
 * future with it. If fetching the list throws, the future is completed exceptionally before the
 * throwable is rethrown, so anyone waiting on it is released either way.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecordingRun implements ManagedRun {
    private final int runId;
    final McpHttpServer capture;
    final AtomicBoolean completed;
    final ToolCallRunner encoder;
    final PuppetServerRequest settler;
    final PuppetSessionStarter toolsSupplier;
    final CompletableFuture result;
    final ToolServer toolRegistry;

    RecordingRun(int runId, McpHttpServer capture, AtomicBoolean completed, ToolCallRunner encoder, PuppetServerRequest settler, PuppetSessionStarter toolsSupplier, CompletableFuture result, ToolServer toolRegistry) {
        this.capture = capture;
        this.completed = completed;
        this.encoder = encoder;
        this.settler = settler;
        this.toolsSupplier = toolsSupplier;
        this.result = result;
        this.toolRegistry = toolRegistry;
        this.runId = runId;
    }

    @Override
    public int runId() {
        return this.runId;
    }

    @Override
    public void cancel() {
        this.capture.stop();
    }

    @Override
    public void complete() {
        this.completed.set(true);
        this.encoder.complete();
        if (this.settler.getPublishesDomainTools()) {
            this.publishTools();
        }
    }

    private final void publishTools() {
        List tools;
        try {
            tools = (List)this.toolsSupplier.getShutdown().invoke();
        } catch (Throwable throwable) {
            this.result.completeExceptionally(throwable);
            throw throwable;
        }
        this.result.complete(tools);
        // The future is already completed at this point, so a repeated tool name found by the
        // registry comes out as a CheckException from complete.
        try {
            this.toolRegistry.getTools();
        } catch (ToolValidationException e) {
            throw new CheckException(e.getMessage() != null ? e.getMessage() : "the puppet's tools and the domain tools repeat a name", (Throwable)e);
        }
    }
}
