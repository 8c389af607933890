package com.alravia.dbschema.dbms

import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties
import unnamed.AppPaths

/**
 * The user's own values for the definition of one database kind, kept in
 * `<application folder>/<dbId>/dbms.properties`, beside the user's types file.
 */
class DbmsUserStore(private val dbId: String) {

    private val values = Properties()
    private var loaded = false

    private fun file(): Path = AppPaths.root().resolve(dbId.replace(" ", "").replace("\"", "")).resolve("dbms.properties")

    @Synchronized
    private fun ensureLoaded() {
        if (loaded) return
        loaded = true
        try {
            val file = file()
            if (Files.isRegularFile(file)) Files.newBufferedReader(file).use { values.load(it) }
        } catch (e: Exception) {
            // Without a readable file the shipped definition applies.
            values.clear()
        }
    }

    @Synchronized
    fun get(key: String): String? {
        ensureLoaded()
        return values.getProperty(key)
    }

    /** Sets or, with null, removes the user's value; [store] writes it to the file. */
    @Synchronized
    fun put(key: String, value: String?) {
        ensureLoaded()
        if (value == null) values.remove(key) else values.setProperty(key, value)
    }

    /** Writes the user's values, [property] among them, to the file. */
    @Synchronized
    fun store(property: DbmsProperty) {
        ensureLoaded()
        val file = file()
        Files.createDirectories(file.parent)
        Files.newBufferedWriter(file).use { values.store(it, "$dbId settings, changed: ${property.key}") }
    }
}
