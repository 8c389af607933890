/*
 * Class with no members whose private constructor blocks outside instantiation.
 */
package unnamed

class UtilityHolder3 private constructor() {

}
