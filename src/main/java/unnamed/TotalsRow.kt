/*
 * One summary row; change kinds absent from counts render as zero.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.dbms.sync.report.TotalKind

class TotalsRow(val kind: TotalKind?, val label:String?, val counts: Map<ChangeKind, Int>)
