/*
 * Singleton ChoiceKind printed as "Success"; any SuccessResult2 equals any other, and the hash is
 * a fixed constant.
 */
package unnamed;

public final class SuccessResult2 implements ChoiceKind {
	public static final SuccessResult2 instance = new SuccessResult2();

	private SuccessResult2() {
	}
	public String toString() {
		return "Success";
	}
	public int hashCode() {
		return 654096459;
	}
	public boolean equals(Object that) {
		if (this == that) return true;
		if (!(that instanceof SuccessResult2)) return false;
		return true;
	}
}
