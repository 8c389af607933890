/*
 * Collects sizing rules for drawing a diagram: scale thresholds, row height and attribute text
 * width. It also gives access to shared icons and a 3D setting in DrawingSupport. The constructor
 * is private, so instances can only be created inside the class.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Drawing

class LayoutMetrics private constructor() {

    fun isLargeScale(scale: Double): Boolean {
        return scale > 0.25
    }

    /**
     * Thresholds are strict: a scale of exactly 0.1 is not medium.
     */
    fun isMediumScale(scale: Double): Boolean {
        return scale > 0.1
    }

    val rowHeight: Double
        get() {
            return TextMetrics.baseRowHeight() * 1.55
        }

    fun measureAttribute(attr: Attribute, drawing: Drawing): Double {
        // Attributes with marker 1 measure 5% wider, so text 100 wide gives 105.
        var factor = 1.0
        if (attr.hasMarker(1)) {
            factor += 0.05
        }
        return measureTextWidth(attr.getDisplayName(drawing)) * factor
    }

    fun registerFactory(): IconFactory {
        return DrawingSupport.commentIcon
    }

    fun store(): IconFactory {
        return DrawingSupport.foreignKeyIcon
    }

    fun measure(): IconFactory? {
        return DrawingSupport.primaryKeyIcon
    }

    fun readConfig(): MutableMap<IconFactory?, WebImage?> {
        return DrawingSupport.markerIcons
    }

    private val setting: Boolean
        get() {
            return DrawingSupport.scene3DSupported.value as Boolean
        }

    companion object {

        fun isSettingOn(metrics: LayoutMetrics): Boolean {
            return metrics.setting
        }
    }
}
