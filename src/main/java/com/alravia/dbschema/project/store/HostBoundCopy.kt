/*
 * Stores one string in a JSON file together with the name of the host that wrote it, and returns
 * it only on that same host. The host name is taken from hostSupplier on each call; when it is
 * null, both reading and writing do nothing. readValue returns null if the file is absent,
 * unreadable or damaged, or comes from another host, and logs each case except the absent file.
 * writeValue writes a sibling temporary file and moves it over the target, so a reader sees either
 * the old content or the new.
 */
package com.alravia.dbschema.project.store

import unnamed.classNameOf
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.apache.logging.log4j.LogManager
import unnamed.OriginKind
import unnamed.ServiceLogger

class HostBoundCopy(
    val file: Path,
    private val description: String,
    private val hostSupplier: () -> String?,
) {

    companion object {
        /**
         * The logger is created only when a message is first logged.
         */
        private val lazyLogger = lazy {
            val log4jLogger = LogManager.getLogger(classNameOf(Companion::class.java))
            ServiceLogger(log4jLogger)
        }
        /**
         * Extra JSON fields are tolerated, so only missing or malformed host and value fields
         * count as damage.
         */
        private val json = Json { ignoreUnknownKeys = true }

        private fun unreadableMessage(copy: HostBoundCopy): String =
            "The copy of the ${copy.description} in '${copy.file}' could not be read, so it is ignored"

        private fun damagedMessage(copy: HostBoundCopy): String =
            "The copy of the ${copy.description} in '${copy.file}' is damaged, so it is ignored"

        private fun foreignMachineMessage(copy: HostBoundCopy): String =
            "The copy of the ${copy.description} in '${copy.file}' was written on another machine, so it is ignored"

        private fun writeFailedMessage(copy: HostBoundCopy): String =
            "The copy of the ${copy.description} could not be written to '${copy.file}'"
    }

    @Serializable
    data class Content(val host: String, val value: String)


    fun readValue(): String? {
        if (!Files.exists(file)) {
            return null
        }
        val here = hostSupplier() ?: return null
        val content = try {
            json.decodeFromString<Content>(file.readText())
        } catch (e: IOException) {
            lazyLogger.value.warn(e, OriginKind.USER) { unreadableMessage(this) }
            return null
        } catch (e: SerializationException) {
            lazyLogger.value.warn(e, OriginKind.USER) { damagedMessage(this) }
            return null
        }
        /**
         * Exact string comparison: a host name that differs even in case is treated as another
         * machine.
         */
        if (content.host != here) {
            lazyLogger.value.info { foreignMachineMessage(this) }
            return null
        }
        return content.value
    }


    fun writeValue(value: String) {
        val here = hostSupplier() ?: return
        // For example, "settings.json" is written first as "settings.json.tmp" in the same
        // directory.
        val temporary = file.resolveSibling("${file.fileName}.tmp")
        try {
            Files.createDirectories(file.parent)
            temporary.writeText(json.encodeToString(Content(here, value)))
            // ATOMIC_MOVE fails with an IOException where the file system cannot move atomically,
            // and that is logged below like any other write failure.
            Files.move(
                temporary, file,
                StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (e: IOException) {
            lazyLogger.value.warn(e, OriginKind.USER) { writeFailedMessage(this) }
        }
    }
}
