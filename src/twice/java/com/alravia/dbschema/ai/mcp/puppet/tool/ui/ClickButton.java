/*
 * Maps three serializable button choices onto JavaFX MouseButton values, which getButton returns.
 * The serializer is created lazily and uses the constant names, so the serialized values are
 * PRIMARY, SECONDARY and MIDDLE, whatever MouseButton each maps to.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui;

import java.lang.annotation.Annotation;

import javafx.scene.input.MouseButton;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.ClickButtonCompanion;
import unnamed.AiToolModelAnnotation21;
import unnamed.Serializable2;

@Serializable2
public enum ClickButton {
    PRIMARY(MouseButton.PRIMARY),
    SECONDARY(MouseButton.SECONDARY),
    MIDDLE(MouseButton.MIDDLE);

    public static final ClickButtonCompanion Companion = new ClickButtonCompanion(null);
    private final MouseButton button;

    // Serializer created on first use.
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // The three-slot arrays match the three constants. Null names keep the default constant
        // names, and the single annotation applies to the enum as a whole.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.ui.ClickButton", values(), new String[3], new Annotation[][]{null, null, null}, new Annotation[]{new AiToolModelAnnotation21()});
    });

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    ClickButton(MouseButton mouseButton) {
        this.button = mouseButton;
    }

    public final MouseButton getButton() {
        return this.button;
    }

    public static final Lazy get$cachedSerializer$delegate$cp() {
        // Returns the holder itself; the serializer is built only when the holder's value is first
        // read.
        return serializerLazy;
    }
}
