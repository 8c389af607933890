package unnamed

import com.alravia.dbschema.schema.Project
import kotlin.reflect.KMutableProperty0

/**
 * The strict-notation flag as a mutable property backed by the [Project]'s `isNotationStrict` flag.
 */
fun strictNotationProperty(project: Project): KMutableProperty0<Boolean> =
    project::isNotationStrict
