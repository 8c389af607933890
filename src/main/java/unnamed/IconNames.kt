/*
 * Supplies fixed string constants. Each function returns its literal unchanged, with no state and
 * no required call order, so callers may use any of them at any time.
 */
package unnamed

import kotlin.jvm.JvmStatic

/**
 * Style classes and names that icons are shown with, each the member name in kebab case.
 */
object IconNames {
    val spinner: String = "spinner"
    @JvmStatic fun accentStyle(): String = "accent-style"
    @JvmStatic fun actionStyle(): String = "action-style"
    @JvmStatic fun activeName(): String = "active-name"
    @JvmStatic fun addedIcon(): String = "added-icon"
    @JvmStatic fun badgeStyleClass(): String = "badge-style-class"
    @JvmStatic fun baseIcon(): String = "base-icon"
    @JvmStatic fun baseStyle(): String = "base-style"
    @JvmStatic fun checkName(): String = "check-name"
    @JvmStatic fun crossName(): String = "cross-name"
    @JvmStatic fun database(): String = "database"
    @JvmStatic fun defaultName(): String = "default-name"
    /**
     * This literal differs from defaultName() above, so swapping the two calls changes the string
     * a caller receives.
     */
    @JvmStatic fun defaultIcon(): String = "default-icon"
    @JvmStatic fun deletedIcon(): String = "deleted-icon"
    @JvmStatic fun errorName(): String = "error-name"
    @JvmStatic fun folderStyleClass(): String = "folder-style-class"
    @JvmStatic fun helpColor(): String = "help-color"
    @JvmStatic fun helpSize(): String = "help-size"
    @JvmStatic fun highlightClass(): String = "highlight-class"
    @JvmStatic fun iconStyle(): String = "icon-style"
    @JvmStatic fun jsonIcon(): String = "json-icon"
    @JvmStatic fun modifiedIcon(): String = "modified-icon"
    @JvmStatic fun primary(): String = "primary"
    /**
     * This differs from refreshIcon() only by the "hover" part of its literal.
     */
    @JvmStatic fun refreshHoverIcon(): String = "refresh-hover-icon"
    @JvmStatic fun refreshIcon(): String = "refresh-icon"
    @JvmStatic fun schema(): String = "schema"
    @JvmStatic fun secondary(): String = "secondary"
    @JvmStatic fun sectionStyle(): String = "section-style"
    @JvmStatic fun sizeStyle(): String = "size-style"
    @JvmStatic fun supportGraphicStyle(): String = "support-graphic-style"
    @JvmStatic fun supportStyle(): String = "support-style"
    @JvmStatic fun untrackedIcon(): String = "untracked-icon"
}
