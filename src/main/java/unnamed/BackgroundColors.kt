/*
 * Finds the first opaque solid Color among the backgrounds' fills, skipping null backgrounds and
 * non-Color paints; null when none matches.
 */
package unnamed

import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.paint.Color

fun Sequence<Background?>.firstOpaqueColor(): Color? =
    filterNotNull()
        .flatMap(Background::getFills)
        .map(BackgroundFill::getFill)
        .filterIsInstance<Color>()
        .firstOrNull(Color::isOpaque)
