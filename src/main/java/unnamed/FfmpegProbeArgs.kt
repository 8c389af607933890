package unnamed

/*
 * The argument list of the probe run against an ffmpeg executable to decide whether it carries the WebP encoder,
 * and the human-readable form of the same command for messages.
 *
 * `-hide_banner` trims the configuration banner ffmpeg writes before an encoder listing. Shared by the capability
 * check and its error messages so the two never name different commands.
 */

val probeArgs: List<String> = listOf("-hide_banner", "-encoders")

/**
 * The result is "ffmpeg -hide_banner -encoders"; it is built from probeArgs so the message always
 * names the command that ran.
 */
val probeCommand: String = (listOf("ffmpeg") + probeArgs).joinToString(" ")
