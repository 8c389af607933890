package unnamed

import java.nio.file.Files
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javafx.beans.property.ReadOnlyLongWrapper
import org.apache.logging.log4j.LogManager

// The cache of AI tool presets, with a change counter and an observer per preset name.
class PresetManager(
    val presets: AiToolPresetList,
    private val entriesProvider: () -> List<ToolDefinition>,
    private val toolModes: ApprovalSettings,
    private val context: FileConfigProperty,
    private val onLoad: (String) -> String?,
    private val onChange: (String, String) -> Unit,
    private val runner: (Runnable) -> Unit,
) {
    /**
     * Guards presetCache only; observers use observerLock, so the two are never held together in
     * invalidate.
     */
    private val lock = Any()
    private val presetCache = HashMap<String, ToolPreset>()

    // The tools that may appear in a preset.
    val visibleEntries: List<ToolDefinition>
        get() = entriesProvider().filter { it.hasProjectId }

    // Reads a preset by name. Returns null when it is missing or cannot be read; a preset that is not fixed is
    // completed and cached.
    fun getPreset(name: String): ToolPreset? = synchronized(lock) {
        // A cached preset is returned as is; it leaves the cache only through reset or discard.
        presetCache[name]?.let { return it }
        val preset = try {
            // A read failure is logged and reported as a missing preset rather than thrown to the
            // caller.
            presets.findEntry(name) as? ToolPreset
        } catch (e: Exception) {
            logger.error(e) { "The AI tool preset [$name] cannot be read from ${presets.directory}; it reads as missing" }
            return null
        } ?: return null
        // Fixed presets are never cached, so each call reads them from the list again.
        if (!preset.isStandalone) {
            updateModes(preset)
            presetCache[name] = preset
        }
        return preset
    }

    // The named preset, or the NoModelAccess preset when there is none.
    fun getPresetOrNoAccess(name: String?): ToolPreset {
        // A name that is null, missing or unreadable all fall back to the NoModelAccess preset.
        if (name != null) getPreset(name)?.let { return it }
        return presets.findByAccess(AccessLevel.NoModelAccess)
    }

    // The preset the configuration currently selects, or the Design preset.
    fun getCurrentPreset(): ToolPreset = context.currentValue?.let { getPreset(it) } ?: presets.findByAccess(
        AccessLevel.Design,
    )

    // The mode of a tool under a preset: the preset's own mode for the tool, else its access level's mode, resolved
    // for the tool's risk classes.
    fun resolveMode(preset: ToolPreset, tool: ToolDefinition): ApprovalMode {
        // A mode set in the preset wins; otherwise the level's mode is computed from the tool's
        // risk classes.
        val mode = preset.toolModes.modeFor(tool.name) ?: readMode(preset).combineModes(tool.riskClasses)
        return mode.resolve(tool.riskClasses)
    }

    // The mode of a tool from the general settings, falling back to the policy for its risk classes.
    fun resolveDefaultMode(tool: ToolDefinition): ApprovalMode {
        val mode = toolModes.modeFor(tool.name)
        if (mode != null) {
            val resolved = mode.resolve(tool.riskClasses)
            // A stored mode that does not resolve for the tool falls through to the policy
            // default.
            if (resolved != null) return resolved
        }
        return AccessLevel.Design.combineModes(tool.riskClasses)
    }

    fun refresh(preset: ToolPreset) = synchronized(lock) { updateModes(preset) }

    // Adds the access level's mode for every tool the preset has no mode for, and saves the preset when its file can
    // be read.
    private fun updateModes(preset: ToolPreset) {
        if (preset.isStandalone) return
        val level = readMode(preset)
        // Tools that already have a mode keep it; only those without one are filled from the
        // level.
        val missing = entriesProvider().filter { it.hasProjectId && preset.toolModes.modeFor(it.name) == null }
        val additions = missing.associate { it.name to level.combineModes(it.riskClasses) }
        if (additions.isEmpty()) return
        // The added modes are merged over the existing map; the names are disjoint, so nothing is
        // overwritten.
        preset.toolModes.replaceModes(preset.toolModes.modes + additions)
        // An absent or unreadable file is not overwritten; the modes stay in memory only.
        if (hasPropertiesFile(preset)) preset.controller.save()
    }

    // Whether the preset's properties file exists and can be read.
    private fun hasPropertiesFile(preset: ToolPreset): Boolean {
        val path = preset.directory.resolve(preset.name + ".properties")
        if (!Files.isRegularFile(path)) return false
        return try {
            // A trial parse only; the loaded values are discarded.
            Files.newInputStream(path).bufferedReader().use { Properties().load(it) }
            true
        } catch (e: Exception) {
            logger.error(e) {
                "The AI tool preset file [${path.toAbsolutePath().normalize()}] cannot be read; " +
                    "the modes of its missing tools are not written to it"
            }
            false
        }
    }

    // The access level the preset descends from; NoModelAccess when it is unset or unknown.
    private fun readMode(preset: ToolPreset): AccessLevel =
        preset.descendsFrom.getValue()?.trim()
            ?.let { AccessLevel.findByKey(it) } ?: AccessLevel.NoModelAccess

    /**
     * Counters only grow, and an unknown name reads as 0.
     */
    private val counters = ConcurrentHashMap<String, AtomicLong>()
    private val wrappers = HashMap<String, ReadOnlyLongWrapper>()
    private val observerLock = Any()
    private val observers = HashMap<String, AiToolPreset>()

    fun getCounter(name: String): Long = counters[name]?.get() ?: 0L

    fun reset(name: String) = invalidate(name)

    fun discard(name: String) = invalidate(name)

    // Drops the cached preset, counts the change and tells the observers.
    private fun invalidate(name: String) {
        synchronized(lock) { presetCache.remove(name) }
        // Counted outside both locks, so concurrent invalidations each add one.
        counters.computeIfAbsent(name) { AtomicLong() }.incrementAndGet()
        // Every observer is told of every name; each observer decides whether the name is its own.
        synchronized(observerLock) { for (observer in observers.values) observer.onExternalChange(name) }
        // The property is set through runner, reading the counter then, so several quick changes
        // may publish the latest value once.
        runner(Runnable { wrappers[name]?.set(getCounter(name)) })
    }

    // Returns the observer for the preset name, creating it on first use.
    fun getObserver(name: String): AiToolPreset = synchronized(observerLock) {
        // One observer per name for the manager's lifetime; they are never removed.
        observers[name] ?: AiToolPreset(name, this, onLoad, onChange, runner).also { observers[name] = it }
    }

    companion object {
        private val logger: ServiceLogger by lazy {
            ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        }
    }
}
