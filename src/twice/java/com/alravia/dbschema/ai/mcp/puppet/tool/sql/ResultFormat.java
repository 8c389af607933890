/*
 * Names six result output formats as a serializable enum, and getFormat returns the ExportFormat
 * tied to each constant. Serialization writes the constant's name, such as CSV_COMMA, not the
 * ExportFormat. Renaming a constant therefore changes its serialized value, while remapping its
 * ExportFormat does not.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.sql;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.ExportFormat;
import unnamed.ResultFormatCompanion;
import unnamed.Serializable2;
import unnamed.SqlResultColumnInfoDoc;

@Serializable2
public enum ResultFormat {
    JSON(ExportFormat.JSON),
    CSV_COMMA(ExportFormat.CSVComma),
    CSV_TAB(ExportFormat.CSVTab),
    CSV_PIPE(ExportFormat.CSVPipe),
    XML(ExportFormat.XML),
    MD(ExportFormat.MD);

    public static final ResultFormatCompanion Companion = new ResultFormatCompanion(null);

    private final ExportFormat format;

    // Serializer created on first use.
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // The array sizes of six must track the constant count, and null names keep the constant
        // names as the serialized values. Concurrent first calls may each build a serializer, but
        // all callers get the first one stored.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.sql.ResultFormat", values(), new String[6], new Annotation[][]{null, null, null, null, null, null}, new Annotation[]{new SqlResultColumnInfoDoc()});
    });

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    ResultFormat(ExportFormat exportFormat) {
        this.format = exportFormat;
    }

    public final ExportFormat getFormat() {
        return this.format;
    }

    public static final Lazy get$cachedSerializer$delegate$cp() {
        return serializerLazy;
    }
}
