package unnamed

import com.alravia.dbschema.diagram.model.ToDoFlag
import kotlin.jvm.JvmStatic

object ToDoFlagParser {
    // Accepts the numeric codes as well as the enum constant names
    @JvmStatic
    fun parse(s: String?): ToDoFlag? {
        // An unknown name makes valueOf throw IllegalArgumentException; null, blank and "-1" all
        // give Unset.
        return when (s) {
            "0"  -> ToDoFlag.Blue
            "1"  -> ToDoFlag.Red
            "2"  -> ToDoFlag.Green
            "-1" -> ToDoFlag.Unset
            else -> if (s.isNullOrBlank()) ToDoFlag.Unset else ToDoFlag.valueOf(s)
        }
    }
}
