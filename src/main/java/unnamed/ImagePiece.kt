/*
 * A ContentPart that carries one image, identified only by its url string.
 */
package unnamed

data class ImagePiece(val url: String) : ContentPart
