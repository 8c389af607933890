/*
 * Declares an empty class with a private constructor and no members.
 */
package unnamed

class DynamoDbScriptBuilderMarkerA private constructor()
