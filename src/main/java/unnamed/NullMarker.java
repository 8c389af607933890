/*
 * Stateless singleton; the private constructor leaves INSTANCE as its only instance.
 */
package unnamed;

final class NullMarker {
   public static final NullMarker INSTANCE = new NullMarker();

   private NullMarker() {
   }
}
