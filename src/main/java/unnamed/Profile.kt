package unnamed

import java.nio.file.Path

/**
 * A profile the program runs under: its [name], whether the environment named it explicitly, and
 * the folder its state lives in; the main profile has none and uses the usual folders.
 */
data class Profile(val name: String, val isExplicit: Boolean, val root: Path?) {

    companion object {
        /** The folder of the named profile's state under [basePath]. */
        fun rootFor(basePath: Path, name: String): Path = basePath.resolve("profiles").resolve(name)
    }
}
