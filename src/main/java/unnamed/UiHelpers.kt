/*
 * Shared JavaFX helpers that expose the executors and count held by Localizer2, the icon size from
 * AppContext with a scale derived from it, and build spinner nodes, resource icons, dialog buttons
 * and tooltips. createTooltip sets the common delay, duration and width. setTooltipText reuses it
 * and switches to an HtmlLabel graphic when the text starts with <html>. appendSubtitle inserts a
 * subtitle after the first line of a title.
 */
package unnamed

import java.util.Optional
import java.util.concurrent.ExecutorService
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.Control
import javafx.scene.control.Tooltip
import javafx.util.Duration
import kotlin.jvm.JvmStatic

object UiHelpers {

    val activeCount: Int
        get() = Localizer2.activeCount.get()

    val executor: ExecutorService
        get() = Localizer2.executor

    val backgroundExecutor: ExecutorService
        get() = Localizer2.backgroundExecutor

    @JvmStatic
    fun findResource(resourcePath: String): Optional<ImagePathIcon> {
        // Only checks that the resource exists on the context class loader; the icon itself is
        // built by FontIcons.fontIcon from the same path.
        val resource = Thread.currentThread().contextClassLoader.getResource(resourcePath)
        if (null == resource) {
            return Optional.empty()
        }
        return Optional.of(FontIcons.fontIcon(resourcePath))
    }

    @JvmStatic
    fun createLoadingView(): Node {
        return IconRegistry.loadingIcons.create(IconNames.spinner)
    }

    fun createView(): Node {
        return IconRegistry.viewIcons.create(IconNames.spinner)
    }

    private fun addConfiguredButton(alert: AlertBuilder, type: ButtonType, name: String) {
        alert.buttonTypes.add(type)
        // The type is added first so lookupButton can find its button; a min width of
        // NEGATIVE_INFINITY is the JavaFX use-preferred-size value, so the label is not cut short.
        val button = alert.dialogPane.lookupButton(type)!! as Button
        button.text = name
        button.minWidth = Double.NEGATIVE_INFINITY
    }

    fun addDialogButton(alert: AlertBuilder, type: ButtonType, name: String) {
        addConfiguredButton(alert, type, name)
    }

    val iconSize: SizeLevel
        get() = AppContext.iconSize()

    val iconScale: Double
        get() = if (iconSize == SizeLevel.Large) 1.0 else 0.75

    @JvmStatic
    fun createTooltip(value: String?): Tooltip {
        return Tooltip(value).also {
            // The tooltip appears after 250 ms, stays while the pointer remains, and wraps its
            // text within 400 px.
            it.showDelay = Duration.millis(250.0)
            it.showDuration = Duration.INDEFINITE
            it.isWrapText = true
            it.maxWidth = 400.0
        }
    }

    @JvmStatic
    fun appendSubtitle(title: String, subTitle: String?): String {
        if (null == subTitle || subTitle.isBlank()) {
            return title
        }
        val trimmedLowerCased = title.trimStart().lowercase()
        // Titles starting with <html>, ignoring leading whitespace and case, come back unchanged.
        if (trimmedLowerCased.startsWith("<html>")) {
            return title
        }
        // The subtitle goes after the first line: Save\nDetails with subtitle x gives Save
        // (x)\nDetails, because remaining still starts with the newline.
        val firstNewline = title.indexOf('\n')
        return if (firstNewline < 0) {
            "$title ($subTitle)"
        } else {
            val first = title.substring(0, firstNewline)
            val remaining = title.substring(firstNewline)
            "$first ($subTitle)$remaining"
        }
    }

    fun setTooltipText(control: Control, value: String?, applyIcon: Boolean = false) {
        // A null or blank value returns early and leaves any existing tooltip in place.
        if (null == value || value.isBlank()) {
            return
        }
        // The contains check keeps the style class from being added twice on repeated calls.
        if (applyIcon && !control.getStyleClass().contains("tooltip-icon")) {
            control.getStyleClass().add("tooltip-icon")
        }
        val tooltip = createTooltip(null)
        val trimmedLower = value.trimStart().lowercase()
        if (trimmedLower.startsWith("<html>")) {
            // -1.0 is the JavaFX use-computed-size value, lifting the 400 px cap from
            // createTooltip so the HTML label sizes itself.
            tooltip.maxWidth = -1.0
            val content = HtmlLabel(value, false)
            content.minWidth = Double.NEGATIVE_INFINITY
            tooltip.graphic = content
        } else {
            tooltip.text = value
        }
        control.tooltip = tooltip
    }
}
