package unnamed;

/**
 * Maps an AiTool and a server endpoint to a configuration status or to a resolution state.
 */
public interface StatusResolver {
    ConfigStatus resolveStatus(AiTool aiTool, ServerEndpoint serverEndpoint);
    ResolutionState resolveState(AiTool aiTool, ServerEndpoint serverEndpoint);
}
