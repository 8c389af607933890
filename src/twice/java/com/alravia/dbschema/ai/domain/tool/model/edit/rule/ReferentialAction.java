/*
 * Offers four foreign-key actions as a serializable enum, each holding the ForeignKeyAction that
 * getAction returns, and a serializer that getLazySerializer hands out and that is built on first
 * read.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule;

import com.alravia.dbschema.schema.ForeignKeyAction;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.ReferentialActionCompanion;
import unnamed.AiToolModelImpl20;
import unnamed.Serializable2;

@Serializable2
public enum ReferentialAction {
    /**
     * NO_ACTION holds ForeignKeyAction.noAction and SET_NULL holds ForeignKeyAction.setNull;
     * reading or writing uses the upper-case names, so getAction is the way across.
     */
    NO_ACTION(ForeignKeyAction.noAction),
    CASCADE(ForeignKeyAction.cascade),
    RESTRICT(ForeignKeyAction.restrict),
    SET_NULL(ForeignKeyAction.setNull);

    public static final ReferentialActionCompanion Companion = new ReferentialActionCompanion(null);
    private static final EnumEntries<ReferentialAction> entries = EnumEntriesKt.enumEntries(values());
    private final ForeignKeyAction action;
    private static final Lazy<KSerializer<ReferentialAction>> lazySerializer;

    private ReferentialAction(final ForeignKeyAction action) {
        this.action = action;
    }

    public final ForeignKeyAction getAction() {
        return this.action;
    }

    public static final Lazy<KSerializer<ReferentialAction>> getLazySerializer() {
        return lazySerializer;
    }

    // Builds the enum serializer carrying the class-level annotation; created lazily on first use.
    private static KSerializer<ReferentialAction> createSerializer() {
        // Null slots, one per constant in values() order, keep default names and no per-constant
        // annotations; the single class annotation is the only one attached.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.model.edit.rule.ReferentialAction", values(), new String[]{null, null, null, null}, new Annotation[][]{null, null, null, null}, new Annotation[]{new AiToolModelImpl20()});
    }

    static {
        // Only wraps createSerializer; nothing is built here, and the first read of the Lazy's
        // value does the work.
        lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ReferentialAction::createSerializer);
    }
}
