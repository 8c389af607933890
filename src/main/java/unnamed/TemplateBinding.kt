/*
 * A Groovy binding seeded with the given variables plus "date", set to today in yyyy-MM-dd.
 * Unknown names resolve to null instead of throwing.
 */
package unnamed

import groovy.lang.Binding
import groovy.lang.MissingPropertyException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TemplateBinding(args: Map<String, Any?>) : Binding(args) {
    init {
        // Set after args is applied, so it replaces any "date" entry from args.
        setVariable("date", SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date()))
    }

    override fun getVariable(name: String): Any? {
        var r: Any?
        try {
            // Original Binding#getVariable() method
            r = super.getVariable(name)
        } catch (ignored: MissingPropertyException) {
            r = null
        }
        return r
    }

    override fun hasVariable(s: String): Boolean {
        // Prevent errors when property does not exist
        return true
    }
}
