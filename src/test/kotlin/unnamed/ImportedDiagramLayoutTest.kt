package unnamed

import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A SQLite file read as the welcome window's Connect reads it: SQLite lists unnamed foreign keys each with the name "",
 * which ImportFinalizer keeps apart; the new diagram (ConnectorLearnTask: every table attached, then autoArrange)
 * keeps every table right of and below the corner where the tables stood, so none lies off the pane's left or top edge.
 */
class ImportedDiagramLayoutTest {

    @Test
    fun `unnamed SQLite keys stay apart and the arranged diagram starts where its tables stood`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs")) // as MainApplication.init does, before any logger is made
        startFx()
        val schema = Project("Shop", "Sqlite").createSchema("main")
        fun table(name: String, vararg columns: String) = schema.createTable(name).apply { columns.forEach { createColumn(it, if (it == "id" || it.endsWith("_id")) "integer" else "text") } }
        val audit = table("audit", "id", "invoice_id", "note")
        val customer = table("customer", "id", "name", "email")
        val invoice = table("invoice", "id", "customer_id", "order_id", "payment_id", "amount")
        val orders = table("orders", "id", "customer_id", "ordered_at", "total")
        val payment = table("payment", "id", "invoice_id", "paid_at", "amount")
        fun row(fk: Table, column: String, pk: Table) = ForeignKeyDefinition(pk, fk, "", pk.columns.first { it.name == "id" },
            fk.columns.first { it.name == column }, ForeignKeyAction.noAction, ForeignKeyAction.noAction, null, 1)
        ImportFinalizer.finalizeImport(listOf(row(audit, "invoice_id", invoice), row(invoice, "customer_id", customer),
            row(invoice, "order_id", orders), row(invoice, "payment_id", payment), row(orders, "customer_id", customer),
            row(payment, "invoice_id", invoice)))
        assertEquals(listOf("customer", "orders", "payment"), invoice.foreignKeys.map { it.targetEntity.name }.sorted())

        val diagram = onFx { schema.project.createDiagram("Shop").apply { schema.tables.forEach { attach(it) }; autoArrange(GroupMode.SIMPLE) } }
        assertTrue(diagram.depicts.all { it.position.x >= 40.0 && it.position.y >= 40.0 }, diagram.depicts.joinToString { "${it.name} ${it.position}" })
    }
}
