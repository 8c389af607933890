package unnamed

import com.alravia.dbschema.dbms.sync.report.TotalKind

/** One side of a compare report: what it is called, where it comes from, and how many objects of each kind it holds. */
class ObjectTotals(val name: String, val detail: String?, val counts: Map<TotalKind, Int>)
