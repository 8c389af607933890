/*
 * Represents foreign key referential actions, parsed from text or from JDBC rule codes, with
 * unrecognized input mapped to noAction.
 */
package com.alravia.dbschema.schema

import java.sql.DatabaseMetaData

enum class ForeignKeyAction {
    noAction,
    cascade,
    setNull,
    setDefault,
    restrict;

    fun compatibleWith(other: ForeignKeyAction): Boolean {
        // noAction and restrict match each other in either direction; every other pair must be
        // identical.
        return this === other
                || (this === noAction && other == restrict)
                || (this === restrict && other == noAction)
    }

    companion object {

        @JvmStatic
        fun fromString(value: String): ForeignKeyAction {
            // Spaces and underscores are removed before a case-insensitive name match, so "SET
            // NULL" and "set_null" both give setNull.
            val normalized = value.replace(" ", "").replace("_", "")
            return entries.firstOrNull { it.name.equals(normalized, ignoreCase = true) } ?: noAction
        }

        // Maps a JDBC DatabaseMetaData update/delete rule code
        @JvmStatic
        fun decode(value: Short): ForeignKeyAction {
            // importedKeyNoAction and any unlisted code both fall through to noAction.
            return when (value.toInt()) {
                DatabaseMetaData.importedKeyCascade -> cascade
                DatabaseMetaData.importedKeySetNull -> setNull
                DatabaseMetaData.importedKeySetDefault -> setDefault
                DatabaseMetaData.importedKeyRestrict -> restrict
                else -> noAction
            }
        }
    }
}
