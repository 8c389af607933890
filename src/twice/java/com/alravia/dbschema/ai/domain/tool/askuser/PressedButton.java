/*
 * Enumerates the two answers OK and CANCEL, and builds on first use an annotated enum serializer
 * that carries one class-level annotation.
 */
package com.alravia.dbschema.ai.domain.tool.askuser;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.AiToolModelAnnotation59;
import unnamed.PressedButtonCompanion;
import unnamed.Serializable2;

@Serializable2
public enum PressedButton {

    OK,

    CANCEL;

    public static final PressedButtonCompanion Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    private static final EnumEntries<PressedButton> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new PressedButtonCompanion(null);
        // The build is deferred to the first getValue(). With PUBLICATION, several threads may run
        // this, but every caller gets the first stored result.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            PressedButton[] constants = values();
            // Both arrays have one slot per constant, here 2. Null slots leave the default name
            // and add no per-constant annotations.
            String[] serialNames = new String[2];
            serialNames[0] = null;
            serialNames[1] = null;
            Annotation[][] entryAnnotations = new Annotation[2][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            Annotation[] classAnnotations = new Annotation[1];
            // An AiToolModelAnnotation59 instance is passed as the sole class annotation.
            classAnnotations[0] = new AiToolModelAnnotation59();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.askuser.PressedButton",
                    constants, serialNames, entryAnnotations, classAnnotations);
        });
    }
}
