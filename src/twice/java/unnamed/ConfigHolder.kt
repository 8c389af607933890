/*
 * Cannot be instantiated from outside; its companion object is declared empty.
 */
package unnamed

class ConfigHolder private constructor()
{
    companion object
}
