package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiffFilter
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Project
import java.nio.file.Files
import java.time.LocalDate

/**
 * The sync report of a compared [SyncPair] as [SyncReportDialog] asks for it ([ExportRequest]): the
 * changes read from the chosen side ([ChangeCollector]), the totals of both sides
 * ([SyncTotalsCalculator]), written as HTML ([HtmlReportWriter]) or Markdown ([MarkdownReportWriter]).
 */
object SyncReportExport {

    fun build(pair: SyncPair, request: ExportRequest, script: String?, date: LocalDate): DiffReport {
        val from = pair.getUnit(request.fromSide)
        val to = pair.getUnit(request.fromSide.opposite())
        val shown = SyncDiffFilter()
        val changes = ChangeCollector(request.fromSide) {
            (request.includeIgnoredNodes || it.action != SyncAction.ignore) && (!request.onlyFilteredNodes || it.matches(shown))
        }.collect(pair)
        val dbms = (from as? Project ?: to as? Project)?.dbId ?: ""
        return DiffReport(request.title, totals(from), totals(to), date, dbms, changes, script?.takeIf { request.includeScript && it.isNotBlank() })
    }

    /** Writes the report of [pair] to the request's target, and opens it when asked. */
    fun export(pair: SyncPair, request: ExportRequest, script: String?) {
        val report = build(pair, request, script, LocalDate.now())
        Files.newBufferedWriter(request.target).use {
            if (request.format == DocFormat.markdown) MarkdownReportWriter().writeReport(report, it) else HtmlReportWriter().writeReport(report, it)
        }
        if (request.openAfter) BrowserLauncher.showDocument(request.target.toFile())
    }

    private fun totals(unit: AbstractUnit?) =
        ObjectTotals(unit?.name ?: "", (unit as? Project)?.dbId, SyncTotalsCalculator.countTotals(unit))
}
