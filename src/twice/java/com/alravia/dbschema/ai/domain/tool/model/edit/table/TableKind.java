/*
 * Enumerates four table kinds, each tied at construction to a TableType constant that getTableType
 * returns. It also sets up a lazily built kotlinx.serialization enum serializer, which
 * cachedSerializerDelegate hands out.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.TableKindCompanion;
import unnamed.TableKindAnnotationImpl;
import unnamed.Serializable2;
import unnamed.TableType;

@Serializable2
public enum TableKind {
    PERMANENT ( TableType.PERMANENT),
    GLOBAL_TEMPORARY( TableType.GLOBAL_TEMPORARY),
    LOCAL_TEMPORARY( TableType.LOCAL_TEMPORARY),
    PARTITION( TableType.PARTITION);

    public static final TableKindCompanion Companion;
    /**
     * Fixed per constant by the constructor, and each constant maps to the TableType of the same
     * name.
     */
    private final TableType tableType;
    private static final Lazy cachedSerializer;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new TableKindCompanion(null);
        // Serializer is built once, on first use
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] es = (Enum[]) values();
            // Both per-constant arrays need one slot per constant, four here, so adding a kind
            // means growing them. A null name makes the serializer use the constant's own name, so
            // PERMANENT is written as PERMANENT.
            String[] ss = new String[4];
            ss[0] = null;
            ss[1] = null;
            ss[2] = null;
            ss[3] = null;
            Annotation[][] annotations = new Annotation[4][];
            annotations[0] = null;
            annotations[1] = null;
            annotations[2] = null;
            annotations[3] = null;
            // The single class-level annotation is passed apart from the per-constant rows, which
            // stay null.
            Annotation[] annotations1 = new Annotation[1];
            annotations1[0] = new TableKindAnnotationImpl();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.model.edit.table.TableKind",
                    es, ss, annotations, annotations1);
        });
    }

    TableKind(TableType tableType) {
        this.tableType = tableType;
    }

    public final TableType getTableType() {
        return tableType;
    }

    public static final Lazy cachedSerializerDelegate() {
        return cachedSerializer;
    }
}
