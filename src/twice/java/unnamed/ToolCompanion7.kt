/*
 * An empty class whose private constructor blocks creating instances from outside.
 */
package unnamed

class ToolCompanion7 private constructor() {
}
