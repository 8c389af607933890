package unnamed

/**
 * Closed set of SSH authentication choices: a key file ([KeyFile]) or an agent ([AgentAuth]).
 */
sealed interface SshAuthChoice
