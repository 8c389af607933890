/*
 * Picks the config file each AI tool reads. When the client-homes variable is set, each tool is
 * pointed at a subdirectory of it, except CURSOR, which then reports NotMovable.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path

internal class PathLocator(private val env: ClientConfigPaths) {
    /**
     * These getters re-read the environment on each access, so no value is cached.
     */
    val codexHome: Path get() = env.resolveEnvPath("CODEX_HOME") ?: env.home.resolve(".codex")
    val copilotHome: Path get() = env.resolveEnvPath("COPILOT_HOME") ?: env.home.resolve(".copilot")

    fun getConfigLocation(tool: AiTool): MoveStatus {
        val clientHomes = env.clientHomes()
        return when (tool) {
            AiTool.CLAUDE_CODE ->
                LocationFound(claudeConfigFile(clientHomes?.resolve("claude-code") ?: env.resolveEnvPath("CLAUDE_CONFIG_DIR")))
            AiTool.CURSOR ->
                if (clientHomes != null) NotMovable
                else LocationFound(env.home.resolve(".cursor").resolve("mcp.json"))
            AiTool.CODEX ->
                LocationFound((clientHomes?.resolve("codex") ?: codexHome).resolve("config.toml"))
            AiTool.GITHUB_COPILOT ->
                LocationFound((clientHomes?.resolve("copilot") ?: copilotHome).resolve("mcp-config.json"))
        }
    }

    /**
     * Prefers .config.json inside the dir, otherwise returns .claude.json even if it is absent.
     * With no dir set, for example, it checks ~/.claude/.config.json and otherwise returns
     * ~/.claude.json.
     */
    private fun claudeConfigFile(configDir: Path?): Path {
        val dir = configDir ?: env.home.resolve(".claude")
        val primary = dir.resolve(".config.json")
        if (Files.exists(primary)) return primary
        return (configDir ?: env.home).resolve(".claude.json")
    }
}
