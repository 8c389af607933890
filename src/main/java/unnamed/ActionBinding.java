/*
 * Immutable holder for one action and its handler; the constructor stores both as given, with no
 * null check, and neither can change afterwards.
 */
package unnamed;

/** Pairs a {@link McpHttpServer} with a {@link FailedState}. */
final class ActionBinding {
    private final McpHttpServer action;
    private final FailedState handler;

    public ActionBinding(McpHttpServer action, FailedState handler) {
        this.action = action;
        this.handler = handler;
    }

    public final McpHttpServer getAction() {
        return action;
    }

    public final FailedState getHandler() {
        return handler;
    }
}
