package unnamed

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Collects the names of the hidden sheets from `workbook.xml` by reading just its `<sheet
 * id=“1” state=“hidden” name=“Sheet 2” />` elements.
 */
class HiddenSheetHandler internal constructor(
    private val hiddenNames: MutableSet<String>,
) : DefaultHandler() {
    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes,
    ) {
        // Both names are checked so the match holds whether or not the reader reports namespaces.
        if (localName != "sheet" && qName != "sheet") return
        val name = attributes.getValue("name") ?: return
        // A sheet without a state attribute is visible and is not recorded.
        val state = attributes.getValue("state") ?: return
        if (state in ExcelMarkdownConverter.Companion.hiddenStates) hiddenNames.add(name)
    }
}
