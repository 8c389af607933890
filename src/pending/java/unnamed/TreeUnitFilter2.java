package unnamed;

import com.alravia.dbschema.diagram.model.Attribute;
import com.alravia.dbschema.diagram.model.TreeUnit;

/**
 * Replaces an attribute by its owning unit when attributes are not shown at
 * the given zoom.
 */
public final class TreeUnitFilter2 { public static final TreeUnit filterUnit(TreeUnit drawableUnit, double zoom) { return drawableUnit instanceof Attribute && !AttributeVisibility.INSTANCE.isShownAt(zoom) ? (TreeUnit) TreeUnitHelper.getOwner(drawableUnit) : drawableUnit; } }
