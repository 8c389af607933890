package unnamed

import java.nio.file.InvalidPathException
import java.nio.file.Path

object PuppetSettingsParser {

    /**
     * Turns the environment into the settings an instance starts with.
     *
     * Without `DBSCHEMA_AI_PUPPET`, or with it set to `false`, there is no puppet. With `true`
     * the other settings are read. Any other value, including an empty one or `yes`, is
     * reported as invalid, since only the exact spellings count after trimming.
     */
    fun parseSettings(environment: Map<String, String>): AutoScrollMode {
        // An absent switch means no puppet at all, so none of the other settings are looked at or
        // validated.
        val switch = environment["DBSCHEMA_AI_PUPPET"] ?: return AutoScrollOff
        when (parseBooleanValue(switch)) {
            false -> return AutoScrollOff
            true -> {
                // Every setting error surfaces as a MessageException, so catching it here turns
                // the first failure into an Invalid result instead of letting it escape.
                val settings = try {
                    buildSettings(environment)
                } catch (error: MessageException) {
                    return Invalid(error.message)
                }
                return On(settings)
            }

            null -> return Invalid(booleanValueError("DBSCHEMA_AI_PUPPET", switch))
        }
    }

    /**
     * The steps run in this order and the first failing one wins, so a missing ffmpeg path is
     * reported before a headless or bind problem.
     */
    private fun buildSettings(environment: Map<String, String>): PuppetSettings {
        val ffmpegPath = parseFfmpegPath(environment)
        rejectHeadless(environment)
        val bind = parseBindSetting(environment)
        return PuppetSettings(
            ffmpegPath = ffmpegPath,
            bindHost = bind?.host,
            bindPort = bind?.port,
            isVideoInstance = readBooleanFlag(environment, "DBSCHEMA_AI_PUPPET_VIDEO"),
            tipsWanted = readBooleanFlag(environment, "DBSCHEMA_AI_PUPPET_TIPS"),
            publishesDomainTools = readBooleanFlag(environment, "DBSCHEMA_AI_PUPPET_DOMAIN_TOOLS"),
        )
    }

    /**
     * The full path to the ffmpeg executable. A missing, blank or malformed value is an error.
     */
    private fun parseFfmpegPath(environment: Map<String, String>): Path {
        val raw = environment["DBSCHEMA_AI_PUPPET_FFMPEG"]
            ?: throw MessageException("DBSCHEMA_AI_PUPPET_FFMPEG is not set, and a puppet needs the full path to the ffmpeg executable")
        // The error messages quote the raw value, not the trimmed one, so the reader sees exactly
        // what was set.
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) {
            throw MessageException("DBSCHEMA_AI_PUPPET_FFMPEG is \"$raw\", which is blank, and a puppet needs the full path to the ffmpeg executable")
        }
        return try {
            // Only the syntax is checked here; nothing confirms the file exists or can be run.
            Path.of(trimmed)
        } catch (error: InvalidPathException) {
            throw MessageException("DBSCHEMA_AI_PUPPET_FFMPEG is \"$raw\", which this operating system rejects as a path: ${error.reason}")
        }
    }

    /**
     * Headless mode is refused outright rather than read as off; the message tells the
     * reader why and how to start the instance instead.
     */
    private fun rejectHeadless(environment: Map<String, String>) {
        // Only an exact "true" is refused; "false" or unset passes, and any other spelling fails
        // in readBooleanFlag with the generic boolean message.
        if (readBooleanFlag(environment, "DBSCHEMA_AI_PUPPET_HEADLESS")) {
            throw MessageException(
                "DBSCHEMA_AI_PUPPET_HEADLESS is \"true\", and the headless mode is no longer supported: JavaFX's headless " +
                        "platform leaves the pixels of a closed window on the screen, draws over popups, and never " +
                        "takes focus away from a window. " +
                        "An instance renders on the display it was launched with instead \u2014 a virtual X display on " +
                        "Linux, the desktop elsewhere. Set DBSCHEMA_AI_PUPPET_HEADLESS to \"false\", or leave it unset.",
            )
        }
    }

    /**
     * The address an instance is reachable on, or `null` when none is given.
     * A value that is not a valid `host:port` is an error.
     */
    private fun parseBindSetting(environment: Map<String, String>): Address? {
        // An unset bind returns null and leaves both host and port null in the settings; a set but
        // blank value is rejected.
        val raw = environment["DBSCHEMA_AI_PUPPET_BIND"] ?: return null
        return when (val parsed = parseBindValue(raw)) {
            is Address -> parsed
            is Rejected -> throw MessageException(parsed.message)
        }
    }

    /**
     * An unset flag reads as false, but a set value that is not an exact spelling is an error
     * rather than a silent false.
     */
    private fun readBooleanFlag(environment: Map<String, String>, key: String): Boolean {
        val raw = environment[key] ?: return false
        parseBooleanValue(raw)?.let { return it }
        throw MessageException(booleanValueError(key, raw))
    }

    /** Exactly the spellings, with nothing fuzzier than the leading and trailing blanks. */
    private fun parseBooleanValue(raw: String): Boolean? = when (raw.trim()) {
        "true" -> true
        "false" -> false
        else -> null
    }

    private fun booleanValueError(key: String, raw: String): String =
        "$key is \"$raw\", which is neither \"true\" nor \"false\" (matched exactly after trimming)"

    /** `host:port`, with an IPv6 address written in brackets. */
    private fun parseBindValue(raw: String): ToolOutcome<Address> {
        val value = raw.trim()
        // The last colon splits host from port, so "[::1]:8080" gives host "[::1]" and port 8080;
        // a colon at index 0 means an empty host.
        val separator = value.lastIndexOf(':')
        if (separator <= 0 || separator == value.length - 1) {
            return Rejected(
                "DBSCHEMA_AI_PUPPET_BIND is \"$raw\", which is not host:port (both halves are required)"
            )
        }
        val host = value.substring(0, separator)
        // A non-numeric port becomes null here and is rejected below, after the host checks, so a
        // bad host is reported first.
        val port = value.substring(separator + 1).toIntOrNull()
        val bracketsReject = "DBSCHEMA_AI_PUPPET_BIND is \"$raw\", whose host \"$host\" must be written as a " +
                "bracketed address such as [::1]"
        // "[]" is rejected by the length check, and "[::1]" becomes "::1"; an unbracketed host
        // with a colon is an IPv6 address written ambiguously.
        val bare = if (host.startsWith("[")) {
            if (!host.endsWith("]") || host.length <= 2) return Rejected(bracketsReject)
            host.substring(1, host.length - 1)
        } else if (':' in host) {
            return Rejected(bracketsReject)
        } else {
            host
        }
        // Port 0 is accepted, which leaves the choice of port to the operating system.
        if (port == null || port !in 0..65535) {
            return Rejected("DBSCHEMA_AI_PUPPET_BIND is \"$raw\", whose port must be a whole number from 0 to 65535")
        }
        return Address(bare, port)
    }
}
