/*
 * An origin that points at an existing schema diagram.
 */
package unnamed

import com.alravia.dbschema.schema.Diagram

class DiagramOrigin(val diagram: Diagram) : Origin()
