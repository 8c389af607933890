/*
 * INSTANCE2 is a getter, so each access builds a new object.
 */
package unnamed

class ConstructorGuard2 private constructor() {
    companion object {
        val INSTANCE2: ConstructorGuard2 get() = ConstructorGuard2()
    }
}
