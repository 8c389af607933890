/*
 * Maps a numeric code or an action name to a ForeignKeyAction, and falls back to noAction for
 * anything it does not recognise.
 */
package unnamed

import com.alravia.dbschema.schema.ForeignKeyAction
import kotlin.jvm.JvmStatic

internal class ForeignKeyActionParser {
    companion object {
        @JvmStatic
        fun fromCode(code: Short): ForeignKeyAction {
            when (code) {
                0.toShort() -> return ForeignKeyAction.cascade
                1.toShort() -> return ForeignKeyAction.restrict
                2.toShort() -> return ForeignKeyAction.setNull
                4.toShort() -> return ForeignKeyAction.setDefault
            }
            // Code 3, negative codes and any other code not listed above all reach this line.
            return ForeignKeyAction.noAction
        }

        @JvmStatic
        fun fromName(name: String?): ForeignKeyAction {
            // Trimming and lowercasing let " SET NULL " map to setNull, and a null name gives
            // noAction.
            return when (name?.trim()?.lowercase()) {
                "cascade" -> ForeignKeyAction.cascade
                "restrict" -> ForeignKeyAction.restrict
                "set null" -> ForeignKeyAction.setNull
                "set default" -> ForeignKeyAction.setDefault
                else -> ForeignKeyAction.noAction
            }
        }
    }
}
