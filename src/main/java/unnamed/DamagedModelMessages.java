/*
 * Builds the text shown to the user when a model file fails XML parsing. The message reports the
 * file's absolute path and the line and column taken from the SAXParseException. It appends a hint
 * to restore from a sibling backup only when that backup exists on disk. describeDamage is the
 * public entry point and delegates to buildMessage.
 */
package unnamed;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXParseException;

public final class DamagedModelMessages {
    private static final String buildMessage(File file, SAXParseException error) {
        // The backup is looked up as the same absolute path with .bak appended, so
        // /models/shop.xml gives /models/shop.xml.bak.
        File backup = new File(file.getAbsolutePath() + ".bak");
        // When no backup exists the hint is empty, and the message ends after the explanation of
        // likely causes.
        String hint = backup.exists()
                ? "\n\nModelForge keeps the previous save next to it, as '" + backup.getName() + "'. "
                        + "Copy that file over '" + file.getName() + "' to open the model as it was before the last save."
                : "";
        // Line and column come straight from the parser error. SAX reports -1 when a position is
        // unknown, and that value would appear in the text unchanged.
        return "'" + file.getAbsolutePath() + "' is damaged and cannot be opened.\n"
                + "A model file is XML written by ModelForge, and this one stops being a model that this version can read "
                + "at line " + error.getLineNumber() + ", column " + error.getColumnNumber() + ". "
                + "A file that was truncated by an interrupted save, edited outside ModelForge, or written by a version of "
                + "ModelForge that stored something this one does not read, looks like this." + hint;
    }

    /**
     * Message shown when a model file cannot be parsed, pointing at the backup file if one exists.
     */
    @NotNull
    public static final String describeDamage(@NotNull File file, @NotNull SAXParseException error) {
        return buildMessage(file, error);
    }
}
