package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Mutually-exclusive on-canvas interaction mode
 */
public enum CanvasMode { View, CreateRelation, CreateRelationDragColumn, ReorderColumn, Drag, Panning, LassoSelection, Zoom; CanvasMode() {} private static final EnumEntries entries = EnumEntriesKt.enumEntries(values()); }
