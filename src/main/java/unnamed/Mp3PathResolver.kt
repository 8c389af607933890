/*
 * Maps a source file to an .mp3 path in an out folder beside it, creating that folder if needed.
 */
package unnamed

import java.io.File

class Mp3PathResolver internal constructor() {
    private fun buildMp3File(f: File): File {
        var name = f.name
        val dot = name.lastIndexOf(".")
        // Only the last extension goes: talk.v2.txt becomes out/talk.v2.mp3.
        if (dot > -1) name = name.substring(0, dot)
        var parent = File(f.parentFile.toURI().resolve("out/"))
        if (!parent.exists()) parent.mkdir()
        val result = File(parent.toURI().resolve("$name.mp3"))
        return result
    }

    companion object {
        fun buildMp3FileFor(resolver: Mp3PathResolver, f: File): File {
            return resolver.buildMp3File(f)
        }
    }
}
