/*
 * Four kinds of CRUD operation. entries holds an EnumEntries list of them in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CrudOperation {
    Read,
    Create,
    Update,
    Delete;

    private static final EnumEntries<CrudOperation> entries = EnumEntriesKt.enumEntries(values());
}
