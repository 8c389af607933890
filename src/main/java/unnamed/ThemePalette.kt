/*
 * Holds two fixed JavaFX color sets, light and dark, each parsed from hex strings with Color.web.
 * Code in this file can read a theme's colors and the dark flag through the companion's two
 * instances.
 */
package unnamed

import javafx.scene.paint.Color

/**
 * dividerColor and hoverColor are nullable because each theme leaves one of them unset.
 */
private class ThemePalette(
    val accentColor: Color,
    val accentLightColor: Color,
    val surfaceColor: Color,
    val surfaceAltColor: Color,
    val dividerColor: Color?,
    val hoverColor: Color?,
    val textMutedColor: Color,
    val codeBackground: Color,
    val selectionColor: Color,
    val successColor: Color,
    val headerBackground: Color,
    val tableStripeColor: Color,
    val textPrimaryColor: Color,
    val iconColor: Color,
    val buttonColor: Color,
    val shadowColor: String,
    val dark: Boolean
) {

    companion object {

        /**
         * hoverColor is null here. shadowColor is the string "none" instead of a hex value.
         */
        val lightTheme = ThemePalette(
            accentColor = Color.web("#c49870"),
            accentLightColor = Color.web("#d4aa80"),
            surfaceColor = Color.web("#f3f3f4"),
            surfaceAltColor = Color.web("#e9e9eb"),
            dividerColor = Color.web("#b8b8b8"),
            hoverColor = null,
            textMutedColor = Color.web("#6c6c70"),
            codeBackground = Color.web("#f4eede"),
            selectionColor = Color.web("#aed7e2"),
            successColor = Color.web("#4e8f4a"),
            headerBackground = Color.web("#dde6f5"),
            tableStripeColor = Color.web("#dde6f5"),
            textPrimaryColor = Color.web("#2f3b4f"),
            iconColor = Color.web("#6a7a95"),
            buttonColor = Color.web("#4c5d78"),
            shadowColor = "none",
            dark = false
        )

        /**
         * dividerColor is null here. Both themes set headerBackground and tableStripeColor to the
         * same value.
         */
        val darkTheme = ThemePalette(
            accentColor = Color.web("#de6d6d"),
            accentLightColor = Color.web("#dda0a0"),
            surfaceColor = Color.web("#2b2d32"),
            surfaceAltColor = Color.web("#2b2b2b"),
            dividerColor = null,
            hoverColor = Color.web("#eeb5b5"),
            textMutedColor = Color.web("#8f8585"),
            codeBackground = Color.web("#282f37"),
            selectionColor = Color.web("#636872"),
            successColor = Color.web("#6c4c4c"),
            headerBackground = Color.web("#353941"),
            tableStripeColor = Color.web("#353941"),
            textPrimaryColor = Color.web("#cdd6e3"),
            iconColor = Color.web("#8493ab"),
            buttonColor = Color.web("#93a5bf"),
            shadowColor = "#444444",
            dark = true
        )
    }
}
