/*
 * Builds four lookup tables once, at class initialization, for switching on CanvasMode, RowKind,
 * HPos and VPos. Each is an int array indexed by the enum's ordinal that turns a constant into a
 * case number from 1. Constants that are not stored keep Java's default 0, so CanvasMode.View,
 * HPos.CENTER, VPos.CENTER and VPos.BASELINE all map to 0.
 */
package unnamed;

import javafx.geometry.HPos;
import javafx.geometry.VPos;

public final class CanvasModeSwitchMaps {
    public static final int[] $SwitchMap$unnamed$CanvasMode;
    public static final int[] $SwitchMap$unnamed$RowKind;
    public static final int[] $SwitchMap$javafx$geometry$HPos;
    public static final int[] $SwitchMap$javafx$geometry$VPos;

    static {
        // With CanvasMode's declared order from View to Zoom, this array ends as {0, 6, 7, 5, 4,
        // 2, 3, 1}; Zoom, at ordinal 7, holds 1.
        int[] modeMapping = new int[CanvasMode.values().length];
        // Each store has its own try, so a constant missing from the enum at run time, which
        // throws NoSuchFieldError, leaves its slot 0 instead of failing class initialization.
        try {
            modeMapping[CanvasMode.Zoom.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[CanvasMode.Panning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[CanvasMode.LassoSelection.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[CanvasMode.Drag.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[CanvasMode.ReorderColumn.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[CanvasMode.CreateRelation.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[CanvasMode.CreateRelationDragColumn.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$CanvasMode = modeMapping;
        // The RowKind numbers here differ from RowKindSwitchMap's: index is 4 here and 1 there, so
        // a case number only means something against its own table.
        int[] rowMapping = new int[RowKind.values().length];
        try {
            rowMapping[RowKind.checkbox.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            rowMapping[RowKind.column.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            rowMapping[RowKind.collapse.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            rowMapping[RowKind.index.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            rowMapping[RowKind.fk.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$RowKind = rowMapping;
        int[] hposMapping = new int[HPos.values().length];
        try {
            hposMapping[HPos.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            hposMapping[HPos.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$javafx$geometry$HPos = hposMapping;
        int[] vposMapping = new int[VPos.values().length];
        try {
            vposMapping[VPos.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            vposMapping[VPos.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$javafx$geometry$VPos = vposMapping;
    }
}
