/*
 * Stores the chosen diagram notation and a strict flag in PreferenceStore2, keeping separate keys
 * for Mongo and other projects, and maps a stored notation name to a notation object held by
 * Project.
 */
package unnamed

import com.alravia.dbschema.schema.Project

class NotationSettings private constructor() {
    companion object {
        fun getNotation(mongo: Boolean): IconStyle {
            // With nothing stored for Mongo, the default "Barker" matches no branch and so yields
            // getDefaultNotation, as does any unknown name.
            val style = PreferenceStore2.getStringOrDefault(if (mongo) "NotationMongo" else "Notation", if (mongo) "Barker" else "IEWithArrows")
            return when (style) {
                "Idef1x" -> getIdef1xNotation()
                "Information Engineering" -> getInformationEngineeringNotation()
                "IEWithArrows" -> getIEWithArrowsNotation()
                else -> getDefaultNotation()
            }
        }

        fun setNotation(mongo: Boolean, style: IconStyle) {
            // Reading back works only if style.toString() equals a name matched in getNotation.
            PreferenceStore2.setString(if (mongo) "NotationMongo" else "Notation", style.toString())
        }
        fun getNotationStrict(): Boolean? {
            // An absent key yields null, kept apart from a stored false.
            return if (null == PreferenceStore2.getString("NotationStrict")) null else PreferenceStore2.getBoolean("NotationStrict",false)
        }

        fun setNotationStrict(selEntry: Boolean) {
            PreferenceStore2.setBoolean("NotationStrict", selEntry)
        }

        fun getIdef1xNotation(): Idef1xNotation {
            return Project.idef1xNotation
        }

        fun getInformationEngineeringNotation(): InformationEngineeringNotation {
            return Project.informationEngineeringNotation
        }

        fun getIEWithArrowsNotation(): ArrowsNotation {
            return Project.ieWithArrowsNotation
        }

        fun getDefaultNotation(): SpecialIconStyle {
            return Project.defaultNotation
        }
    }
}
