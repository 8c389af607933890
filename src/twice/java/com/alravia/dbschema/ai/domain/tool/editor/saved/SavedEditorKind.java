/*
 * Names the three kinds of saved editor, SCRIPT, QUERY and BROWSE, as a serializable enum with no
 * extra data; its serializer is created on first request through getCachedSerializer and reused
 * after that.
 */
package com.alravia.dbschema.ai.domain.tool.editor.saved;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.SavedEditorKindCompanion;
import unnamed.AiToolModelMarker;
import unnamed.Serializable2;

@Serializable2
public enum SavedEditorKind {
    /**
     * With no wrapped value, the serialized text of each kind is just its name, such as QUERY.
     */
    SCRIPT,
    QUERY,
    BROWSE;

    public static final SavedEditorKindCompanion Companion = new SavedEditorKindCompanion(null);
    private static final EnumEntries<SavedEditorKind> entries = EnumEntriesKt.enumEntries(values());
    private static final Lazy<KSerializer<SavedEditorKind>> cachedSerializer;

    private SavedEditorKind() {
    }

    // Builds the enum serializer carrying the class-level annotation; created lazily on first use.
    private static KSerializer<SavedEditorKind> createSerializer() {
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.editor.saved.SavedEditorKind", values(), new String[]{null, null, null}, new Annotation[][]{null, null, null}, new Annotation[]{new AiToolModelMarker()});
    }

    public static final Lazy<KSerializer<SavedEditorKind>> getCachedSerializer() {
        return cachedSerializer;
    }

    static {
        // PUBLICATION mode may run createSerializer more than once under contention, but every
        // caller then sees the same stored instance.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SavedEditorKind::createSerializer);
    }
}
