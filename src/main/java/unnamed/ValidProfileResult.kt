/*
 * Profile result holding the resolved profile, printed as Valid(profile=...).
 */
package unnamed

data class ValidProfileResult(val profile: Profile) : ItemState {
    override fun toString(): String = "Valid(profile=$profile)"
}
