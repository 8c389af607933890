/*
 * Stateless singleton; the private constructor leaves INSTANCE as its only instance.
 */
package unnamed;

final class EmptyMarker {
   public static final EmptyMarker INSTANCE = new EmptyMarker();

   private EmptyMarker() {
   }
}
