/*
 * Connection parameter kinds: the database itself and five extra parameter slots.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionParamKind {
    db,
    param,
    param2,
    param3,
    param4,
    param5;

    /**
     * extraKinds holds the five extra slots in order; allKinds puts db first and so holds six
     * kinds.
     */
    public static final List<ConnectionParamKind> extraKinds = CollectionsKt.listOf(param, param2, param3, param4, param5);
    public static final List<ConnectionParamKind> allKinds = CollectionsKt.plus(CollectionsKt.listOf(db), extraKinds);

    private static final EnumEntries<ConnectionParamKind> entries = EnumEntriesKt.enumEntries(values());
}
