/*
 * Declares DatabaseSynchronizeToolCompanion, a class with no members, of which
 * DatabaseSynchronizeTool's companion holds one instance as Companion.
 */
package unnamed

class DatabaseSynchronizeToolCompanion
