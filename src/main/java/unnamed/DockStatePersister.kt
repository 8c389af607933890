package unnamed

import com.alravia.dbschema.diagram.model.KeyedUnit
import java.util.TreeMap
import software.coley.bentofx.dockable.Dockable
import software.coley.bentofx.layout.container.DockContainerLeaf

object DockStatePersister {
    /**
     * Calls [forEach] for each unit with a saved tab position, in that order, flagging the saved active one.
     * When [capped] is true, units without a saved position are added while fewer than five are collected.
     */
    fun <T: KeyedUnit> forEachPersistedUnit(
        capped: Boolean,
        forEach: (T, Boolean) -> Unit,
        vararg persisted: List<T>,
    ) {
        val all = TreeMap<Int, T>()
        var activeIndex: Int? = null
        for (list in persisted) {
            for (u in list) {
                // A missing key yields -1, meaning the unit was not open when saved.
                var index = PreferenceStore2.getInt("open:${u.key}", -1)
                val active = PreferenceStore2.getBoolean("active:${u.key}", false)
                // The cap counts every collected unit, so once five are held, only units with
                // saved positions are added.
                if (index > -1 || (capped && all.size < 5)) {
                    // Colliding positions are moved up to the next free slot; unsaved units start
                    // at -1, so they sort ahead of saved ones.
                    while (all.containsKey(index)) {
                        index++
                    }
                    all[index] = u
                    if (active) {
                        activeIndex = index
                    }
                }
            }
        }
        // The TreeMap yields units in ascending saved position.
        for ((index, u) in all) {
            val isActive = activeIndex != null && index == activeIndex
            forEach(u, isActive)
        }
    }

    /** Captures the current dock layout for later persistence. */
    fun restoreLayout(
        manager: DockManager,
        vararg persisted: List<KeyedUnit>,
    ): Boolean {
        // Old entries are cleared first so units no longer docked leave no stale position or
        // active flag.
        for (list in persisted) {
            forgetUnits(list)
        }
        manager.forEachContainer { container, dockable ->
            restoreDockable(container as DockContainerLeaf, dockable as Dockable)
        }
        return true
    }

    /** Removes persisted layout entries for the supplied units. */
    fun forgetUnits(list: List<KeyedUnit>) {
        for (unit in list) {
            PreferenceStore2.removeProfileKey("open:${unit.key}")
            PreferenceStore2.removeProfileKey("active:${unit.key}")
        }
    }

    /** Stores the tab position of one dockable in its leaf container, and whether it is the selected one. */
    private fun restoreDockable(leaf: DockContainerLeaf, dockable: Dockable) {
        val unit = (dockable.node as? UnitHolder)?.abstractUnit
        if (unit is KeyedUnit) {
            PreferenceStore2.setInt("open:${unit.key}", leaf.dockables.indexOf(dockable))
            // Only the selected tab writes a flag; the others stay unset after the clearing above.
            if (leaf.selectedDockable == dockable)
                PreferenceStore2.setBoolean("active:${unit.key}", true)
        }
    }

}
