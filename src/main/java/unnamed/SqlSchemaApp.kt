/*
 * Runs a JavaFX window that writes a SQL script of random CREATE TABLE and INSERT statements until
 * it reaches a requested size in megabytes. Browse stores the chosen file in outputFile, and
 * Generate validates the inputs before calling writeSchemaFile, so a file must be picked first.
 * writeSchemaFile remembers earlier tables so that later ones can reference their primary keys,
 * and sampleValue picks a literal for each column from the type keyword in its definition.
 */
package unnamed

import java.io.File
import javafx.application.Application
import javafx.geometry.Insets
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.stage.FileChooser
import javafx.stage.Stage
import kotlin.random.Random

class SqlSchemaApp : Application() {

    private val dataTypes = listOf("INT", "VARCHAR(100)", "BOOLEAN", "DATE", "FLOAT", "TEXT", "TIMESTAMP")
    /**
     * Stays null until a file is chosen, and a cancelled dialog keeps the previous choice.
     */
    private var outputFile: File? = null

    override fun start(primaryStage: Stage) {
        val fileSizeLabel = Label("File Size (MB):")
        val fileSizeField = TextField("1")

        val outputFileLabel = Label("Output File:")
        val outputFilePath = TextField()
        outputFilePath.isEditable = false
        val browseButton = Button("Browse")

        val generateButton = Button("Generate SQL File")
        val feedback = Label()

        val topBar = HBox(10.0, fileSizeLabel, fileSizeField)
        val fileBar = HBox(10.0, outputFileLabel, outputFilePath, browseButton)
        val layout = VBox(12.0, topBar, fileBar, generateButton, feedback)
        layout.padding = Insets(15.0)

        browseButton.setOnAction { chooseOutputFile(primaryStage, outputFilePath) }
        generateButton.setOnAction { generateFile(fileSizeField, feedback) }

        primaryStage.title = "SQL Schema Generator with FKs"
        primaryStage.scene = Scene(layout, 580.0, 180.0)
        primaryStage.show()
    }

    private fun chooseOutputFile(stage: Stage, outputField: TextField) {
        val fileChooser = FileChooser()
        fileChooser.title = "Save SQL File"
        fileChooser.initialFileName = "schema.sql"
        fileChooser.extensionFilters.add(FileChooser.ExtensionFilter("SQL files", "*.sql"))
        val file = fileChooser.showSaveDialog(stage)
        if (file != null) {
            outputFile = file
            outputField.text = file.absolutePath
        }
    }

    private fun generateFile(sizeField: TextField, feedback: Label) {
        // toIntOrNull rejects non-numeric text such as 1.5, and zero or negative sizes are
        // rejected too.
        val sizeMb = sizeField.text.toIntOrNull()
        if (sizeMb == null || sizeMb <= 0) {
            feedback.text = "Please enter a valid file size in MB."
            return
        }
        if (outputFile == null) {
            feedback.text = "Please select an output file."
            return
        }

        writeSchemaFile(outputFile!!, sizeMb)

        // The size uses integer division, so a file under 1 MB reports 0 MB.
        feedback.text = "File saved: ${outputFile!!.absolutePath} (${outputFile!!.length() / 1024 / 1024} MB)"
    }

    // Writes random CREATE TABLE and INSERT statements until roughly sizeMb megabytes have been written.
    private fun writeSchemaFile(file: File, sizeMb: Int) {
        // This is Int arithmetic: 1 MB gives 1048576 bytes, and 2048 MB or more wraps past
        // Int.MAX_VALUE.
        val targetBytes = sizeMb * 1024 * 1024
        var currentBytes = 0
        var index = 1
        val tables = mutableListOf<TableDef>()

        file.bufferedWriter().use { writer ->
            while (currentBytes < targetBytes) {
                // index grows with each table and is appended after the six random characters, so
                // table names are unlikely to repeat.
                val tableName = "table_${randomIdentifier(index++)}"
                // The upper bound is exclusive, giving 3 to 6 columns including the primary key; a
                // foreign key may add one more.
                val columnCount = Random.nextInt(3, 7)
                val primaryKey = "id_${randomIdentifier(1)}"

                val columnDefs = mutableListOf<String>()
                columnDefs.add("$primaryKey INT PRIMARY KEY")

                for (i in 1 until columnCount) {
                    val columnName = "col_${randomIdentifier(i)}"
                    val dataType = dataTypes.random()
                    columnDefs.add("$columnName $dataType")
                }

                // The first table never gets a foreign key. Later tables get one with even odds,
                // pointing at an earlier table's primary key, which is already written.
                if (tables.isNotEmpty() && Random.nextBoolean()) {
                    val target = tables.random()
                    val fkName = "fk_${target.name}"
                    columnDefs.add("$fkName INT REFERENCES ${target.name}(${target.pk})")
                }

                val createStmt = "CREATE TABLE $tableName (\n    ${columnDefs.joinToString(",\n    ")}\n);"
                writer.write(createStmt)
                writer.newLine()
                // +1 for the line separator
                currentBytes += createStmt.toByteArray().size + 1
                // The table is registered only after it is written, so it can never reference
                // itself.
                tables.add(TableDef(tableName, primaryKey))

                // This yields either 0 or 1 insert per table.
                val insertCount = Random.nextInt(0, 2)
                repeat(insertCount) {
                    // There is one value per definition in declared order, including any foreign
                    // key column, which matches INT and gets a number from 1 to 999.
                    val values = columnDefs.map { sampleValue(it) }
                    val insert = "INSERT INTO $tableName VALUES (${values.joinToString(", ")});"
                    writer.write(insert)
                    writer.newLine()
                    currentBytes += insert.toByteArray().size + 1
                }
            }
        }
    }

    /**
     * Returns six random lowercase letters or digits followed by the salt; for example, salt 3
     * gives something like q7m2zk3.
     */
    private fun randomIdentifier(salt: Int): String {
        val chars = ('a'..'z') + ('0'..'9')
        return (1..6).map { chars.random() }.joinToString("") + salt
    }

    /**
     * Check order matters because a primary key definition also contains INT. Only type keywords
     * can match, since generated names are lowercase.
     */
    private fun sampleValue(definition: String): String {
        return when {
            definition.contains("PRIMARY KEY") -> Random.nextInt(1, 10000).toString()
            definition.contains("INT") -> Random.nextInt(1, 1000).toString()
            definition.contains("VARCHAR") || definition.contains("TEXT") -> "'${randomText(5, 15)}'"
            definition.contains("BOOLEAN") -> if (Random.nextBoolean()) "TRUE" else "FALSE"
            // Exclusive bounds give years 2020–2024, months 01–08 and days 10–27.
            definition.contains("DATE") -> "'202${Random.nextInt(0, 5)}-0${Random.nextInt(1, 9)}-${Random.nextInt(10, 28)}'"
            definition.contains("TIMESTAMP") -> "'2023-01-01 12:00:00'"
            // Kotlin's format uses the default locale, so the decimal separator may be a comma.
            definition.contains("FLOAT") -> "%.2f".format(Random.nextDouble(0.0, 1000.0))
            else -> "'X'"
        }
    }

    /**
     * Length runs from min to max minus one, using only letters and spaces, so the text has no
     * quotes to escape.
     */
    private fun randomText(min: Int, max: Int): String {
        val length = Random.nextInt(min, max)
        val chars = ('a'..'z') + ('A'..'Z') + ' '
        return (1..length).map { chars.random() }.joinToString("")
    }
}
