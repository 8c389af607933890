/*
 * Holds a name with a nullable value and an optional data source.
 */
package unnamed

class NamedBinding(val name: String, val `value`: Any?, val scope: DataSource?)
