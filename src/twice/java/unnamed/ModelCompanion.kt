/*
 * Empty class whose private constructor keeps any other code from creating an instance.
 */
package unnamed

public class ModelCompanion private constructor()
