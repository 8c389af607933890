/*
 * A private constructor blocks outside instances; the companion object declares no members.
 */
package unnamed

class ConstantsHolder private constructor()
{
    companion object
}
