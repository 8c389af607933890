/*
 * Lists three document formats, each bound to one FileFormat. entries() returns a Kotlin
 * EnumEntries list that is built once from values() and then reused.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocFormat {
    html(FileFormat.HTML),
    markdown(FileFormat.MD),
    pdf(FileFormat.PDF);
    DocFormat(FileFormat _format) {
        format = _format;
    }
    public FileFormat getFormat() {
        return format;
    }
    private final FileFormat format;
    public static EnumEntries entries() {
		return ENTRIES;
	}
	private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
