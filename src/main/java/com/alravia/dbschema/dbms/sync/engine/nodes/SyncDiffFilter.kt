/*
 * Holds the view filter for sync differences: a show flag per object kind, exists flags for the
 * left and right side, and a free filter text. toString encodes this state as a
 * semicolon-separated string such as hide=tv;exists=l;text=abc, and load parses it back, so both
 * must use the same letters and prefixes. setKeyAndLoad reads that string from PreferenceStore2
 * under a key. save later writes it back or removes the key, so setKeyAndLoad is meant to run
 * first.
 */
package com.alravia.dbschema.dbms.sync.engine.nodes

import unnamed.PreferenceStore2


class SyncDiffFilter {
    /**
     * Every show flag starts true and load can only turn flags off, so a kind stays shown unless
     * the loaded string hides it.
     */
    var isShowTables: Boolean = true
    var isShowViews: Boolean = true
    var isShowColumns: Boolean = true
    var isShowIndexes: Boolean = true
    var isShowForeignKeys: Boolean = true
    var isShowConstraints: Boolean = true
    var isShowSequences: Boolean = true
    var isShowTriggers: Boolean = true
    var isShowProcedures: Boolean = true
    var isShowFunctions: Boolean = true
    var isShowComments: Boolean = true

    var filterText: String? = null
    /**
     * The exists flags start false, and load can only set them true.
     */
    var isExistsLeft: Boolean = false
    var isExistsRight: Boolean = false

    private var key: String? = null
    /**
     * setKeyAndLoad sets this to whether a non-empty string was stored; save uses it to choose
     * between writing and removing the key.
     */
    var isPersistFilter: Boolean = false


    fun setKeyAndLoad(key: String) {
        this.key = key;
        var persistedFilter = PreferenceStore2.getString(key)
        // A stored value turns persistence on, so a saved filter stays saved until isPersistFilter
        // is cleared and save runs again.
        isPersistFilter = !persistedFilter.isNullOrEmpty();
        load(persistedFilter);
    }

    fun save() {
        if (isPersistFilter) {
            key?.let{ PreferenceStore2.setString(key!!, toString())}
        } else {
            // With isPersistFilter cleared, save drops the stored filter instead of leaving the
            // old string behind.
            PreferenceStore2.removeProfileKey(key);
        }
    }

    override fun toString(): String {
        val s = StringBuilder()
        // The hide section is written only when at least one kind is hidden, so a filter with
        // every default encodes as an empty string. Letters are case-sensitive: t and T mean
        // tables and triggers, and f and F mean foreign keys and functions.
        if (!isShowTables || !isShowViews || !isShowColumns || !isShowForeignKeys || !isShowIndexes || !isShowConstraints || !isShowSequences || !isShowTriggers || !isShowProcedures || !isShowFunctions || !isShowComments) {
            s.append("hide=")
            if (!isShowTables) s.append("t")
            if (!isShowViews) s.append("v")
            if (!isShowColumns) s.append("c")
            if (!isShowForeignKeys) s.append("f")
            if (!isShowIndexes) s.append("i")
            if (!isShowConstraints) s.append("k")
            if (!isShowSequences) s.append("S")
            if (!isShowTriggers) s.append("T")
            if (!isShowProcedures) s.append("P")
            if (!isShowFunctions) s.append("F")
            if (!isShowComments) s.append("m")
            s.append(";")
        }
        // Example: with both exists flags true this appends exists=lr; after any hide section.
        if (isExistsLeft || isExistsRight) {
            s.append("exists=")
            if (isExistsLeft) s.append("l")
            if (isExistsRight) s.append("r")
            s.append(";")
        }
        if (filterText!=null) {
            s.append("text=").append(filterText)
        }
        return s.toString()
    }


    /**
     * @param encoded Example hide=tv;exists=l;text=abc
     */
    fun load(encoded: String?) {
        // A null string leaves every field unchanged. Splitting on semicolons drops trailing empty
        // pieces, and a piece with an unknown prefix is ignored.
        if (encoded != null)
            for (pair in encoded.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray<String>()) {
                // Each letter is checked in the part after the equals sign, so hide=cm clears only
                // isShowColumns and isShowComments, and letters that are absent leave their flags
                // as they were.
                if (pair.startsWith("hide=")) {
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("t"))
                        this.isShowTables = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("v"))
                        this.isShowViews = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("c"))
                        this.isShowColumns = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("f"))
                        this.isShowForeignKeys = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("i"))
                        this.isShowIndexes = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("k"))
                        this.isShowConstraints = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("S"))
                        this.isShowSequences = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("T"))
                        this.isShowTriggers = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("P"))
                        this.isShowProcedures = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("F"))
                        this.isShowFunctions = false
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("m"))
                        this.isShowComments = false
                } else if (pair.startsWith("exists=")) {
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("l"))
                        this.isExistsLeft = true
                    if (pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray<String>()[1].contains("r"))
                        this.isExistsRight = true
                } else if (pair.startsWith("text=")) {
                    // A later text= piece overwrites an earlier one.
                    filterText = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray<String>()[1]
                }
            }
    }

}
