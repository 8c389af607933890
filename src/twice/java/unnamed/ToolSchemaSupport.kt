/*
 * Declares a memberless class whose only constructor is private.
 */
package unnamed

class ToolSchemaSupport private constructor()
