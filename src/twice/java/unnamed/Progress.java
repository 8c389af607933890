/*
 * Sealed interface, permitting four effect types, that exposes a double ratio and a long count.
 */
package unnamed;

public sealed interface Progress
        permits CaptionEffect, RectangleHighlight, TextHighlight, RippleHighlight {

    double getRatio();

    long getCount();

}
