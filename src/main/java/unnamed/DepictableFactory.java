/*
 * Base for factories that build a Depictable, or an alternative one, for a Drawing; each instance
 * records its creation time in milliseconds.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Depictable;
import com.alravia.dbschema.diagram.model.Drawing;

public abstract class DepictableFactory {
	private final long createdAt = System.currentTimeMillis();

	public final long getCreatedAt() {
		return this.createdAt;
	}

	public abstract Depictable createDepictable(Drawing drawing);

	public abstract Depictable createAltDepictable(Drawing drawing);

	public abstract boolean isEnabled();
}
