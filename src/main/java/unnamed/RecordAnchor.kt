/*
 * Pairs a CodeEditor2 record with its Caret as a ChooserCommand.
 */
package unnamed

class RecordAnchor(
    val record: CodeEditor2,
    val details: Caret,
) : ChooserCommand
