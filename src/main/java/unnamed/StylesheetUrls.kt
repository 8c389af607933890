package unnamed

import java.nio.file.Files
import java.nio.file.Path

/**
 * Builds stylesheet URL lists from input parameters only. No JavaFX dependencies.
 *
 * Ordering:
 * 1. Base theme sheets (appended as given by `sheetNames`)
 * 2. Optional `no-transparency.css` if `transparencyEnabled == false`
 * 3. `custom-stable.css` if present
 * 4. The file at `extensionPath` if present
 * 5. `puppet-indicator.css` if `puppetIndicator == true`
 */
fun buildStylesheetUrls(
    basePath: Path,
    extensionPath: Path,
    sheetNames: Array<String>,
    puppetIndicator: Boolean,
    transparencyEnabled: Boolean
): List<String> {
    // Order matters because later sheets override earlier ones in CSS.
    val sheets = mutableListOf<String>()

    for (name in sheetNames) {
        sheets.add(basePath.resolve(name).toUri().toASCIIString())
    }

    // No transparency is added after the base sheets
    if (!transparencyEnabled) {
        sheets.add(basePath.resolve("no-transparency.css").toUri().toASCIIString())
    }

    // Custom stable overrides
    val custom = basePath.resolve("custom-stable.css")
    // custom-stable.css is checked on disk, whereas no-transparency.css and puppet-indicator.css
    // are added without an existence check.
    if (Files.exists(custom)) {
        sheets.add(custom.toUri().toASCIIString())
    }

    if (Files.exists(extensionPath)) {
        sheets.add(extensionPath.toUri().toASCIIString())
    }

    // Puppet indicator is applied last
    if (puppetIndicator) {
        sheets.add(basePath.resolve("puppet-indicator.css").toUri().toASCIIString())
    }

    return sheets
}
