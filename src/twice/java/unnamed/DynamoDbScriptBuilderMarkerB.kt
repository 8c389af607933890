/*
 * Declares an empty class with a private constructor and no members.
 */
package unnamed

class DynamoDbScriptBuilderMarkerB private constructor()
