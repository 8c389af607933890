/*
 * Holds the editor's state (the TextDocument, the language, font, tab size, wrapping, many colour
 * properties and the callbacks the owner plugs in) and forwards every edit, selection and setting
 * to the document or to the EditorModel skin. Most public methods change the document first and
 * then call scrollToCaret or redraw. Both reach the skin through view(), which returns null when
 * no EditorModel is installed, so these calls do nothing without one. Each colour property gets a
 * repaint listener when it is made. The constructor installs the skin last, after the document and
 * listeners are set up.
 */
package unnamed;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Skin;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * The code editor control of the SQL, script and config editors: it holds the text as a
 * TextDocument, the language that colours its tokens, the editor's settings and colours, and the
 * editing commands; EditorModel, its skin, paints it and turns keys and mouse into edits.
 */
public class CodeEditor2 extends Control {

    /**
     * Size of the first font and the size zoomReset returns to; zoomOut never goes below 6.
     */
    private static final double DEFAULT_FONT_SIZE = 13.0;

    /**
     * The single text model of this control: document(), getDocument() and getModel() all return
     * this same instance, and it is final, so listeners added through addCaretListener stay
     * attached for the editor's life.
     */
    private final TextDocument document = new TextDocument();
    private final ObjectProperty<SyntaxLanguage> language = new SimpleObjectProperty<>(this, "language");
    private final ObjectProperty<Font> font = new SimpleObjectProperty<>(this, "font", Font.font("Monospaced", DEFAULT_FONT_SIZE));
    private final IntegerProperty tabSize = new SimpleIntegerProperty(this, "tabSize", 4);
    private final BooleanProperty wrapText = new SimpleBooleanProperty(this, "wrapText", false);
    private final BooleanProperty boldKeywords = new SimpleBooleanProperty(this, "boldKeywords", true);
    private final BooleanProperty useSelectedTextColor = new SimpleBooleanProperty(this, "useSelectedTextColor", false);
    /**
     * Plain fields, unlike the JavaFX properties above, so nothing can observe them; some setters
     * below call redraw or update the skin, while others, such as setSingleLine, setUseCR,
     * setSnapping and setLocked, only store the value.
     */
    private boolean singleLine;
    private boolean highlightCurrentLine = true;
    private boolean lineNumbersVisible = true;
    private boolean showMinimap = true;
    private boolean useCR;
    private boolean autoPopupCompletion = true;
    private boolean locked;
    private boolean checkSuppressed;
    private Side3 gutterSide = Side3.LEFT;
    private double gutterPadding = 4.0;
    private Set<String> extraKeywords;
    private Pattern findPattern;
    private Function1<Integer, Color> colorProvider;
    private Function1<Integer, List<ActionEntry>> actionsProvider;
    /**
     * Cache for lineHeight(): the font last measured and the row height it gave, compared by
     * identity with the current font.
     */
    private Font lineHeightFont;
    private double lineHeight;
    private boolean snapping = true;
    private boolean columnSelectionEnabled;
    private Function1<TextPosition, String> tooltipProvider;
    private Function1<TextPosition, kotlin.Unit> onClick;
    private Function1<TextPosition, HoverToken> hoverLookup;
    private Function1<HoverToken, kotlin.Unit> linkHandler;
    private Localizer2 localizer;
    private Function0<List<MenuItem>> extraMenuItems;

    /**
     * Every colour is made through color(), so setting or binding any of them repaints the editor
     * once the skin exists.
     */
    private final ObjectProperty<Color> backgroundColor = color("backgroundColor", Color.WHITE);
    private final ObjectProperty<Color> textColor = color("textColor", Color.web("#1e1e1e"));
    private final ObjectProperty<Color> caretColor = color("caretColor", Color.BLACK);
    private final ObjectProperty<Color> selectionColor = color("selectionColor", Color.web("#b5d5ff"));
    private final ObjectProperty<Color> selectedTextColor = color("selectedTextColor", Color.BLACK);
    private final ObjectProperty<Color> currentLineColor = color("currentLineColor", Color.web("#f5f7fa"));
    private final ObjectProperty<Color> highlightedLineTextColor = color("highlightedLineTextColor", Color.web("#1e1e1e"));
    private final ObjectProperty<Color> hintTextColor = color("hintTextColor", Color.GRAY);
    private final ObjectProperty<Color> keywordColor = color("keywordColor", Color.web("#0033b3"));
    private final ObjectProperty<Color> commentColor = color("commentColor", Color.web("#8c8c8c"));
    private final ObjectProperty<Color> comment2Color = color("comment2Color", Color.web("#6a8759"));
    private final ObjectProperty<Color> stringColor = color("stringColor", Color.web("#067d17"));
    private final ObjectProperty<Color> string2Color = color("string2Color", Color.web("#0b7a75"));
    private final ObjectProperty<Color> typeColor = color("typeColor", Color.web("#7a3e9d"));
    private final ObjectProperty<Color> regexColor = color("regexColor", Color.web("#c77d00"));
    private final ObjectProperty<Color> numberColor = color("numberColor", Color.web("#1750eb"));
    private final ObjectProperty<Color> delimiterColor = color("delimiterColor", Color.web("#555555"));
    private final ObjectProperty<Color> identifierColor = color("identifierColor", Color.web("#1e1e1e"));
    private final ObjectProperty<Color> variableColor = color("variableColor", Color.web("#871094"));
    private final ObjectProperty<Color> templateColor = color("templateColor", Color.web("#9e880d"));
    private final ObjectProperty<Color> subQueryColor = color("subQueryColor", Color.web("#fafaf0"));
    private final ObjectProperty<Color> whitespaceColor = color("whitespaceColor", Color.web("#d0d0d0"));
    private final ObjectProperty<Color> invalidCharColor = color("invalidCharColor", Color.web("#ff00ff"));
    private final ObjectProperty<Color> imeCompositionColor = color("imeCompositionColor", Color.web("#808080"));
    private final ObjectProperty<Color> flashColor = color("flashColor", Color.web("#ffd54f"));
    private final ObjectProperty<Color> occurrenceColor = color("occurrenceColor", Color.web("#e8e8e8"));
    private final ObjectProperty<Color> selectionOccurrenceColor = color("selectionOccurrenceColor", Color.web("#d9e8c8"));
    private final ObjectProperty<Color> searchMatchColor = color("searchMatchColor", Color.web("#ffe680"));
    private final ObjectProperty<Color> errorTextColor = color("errorTextColor", Color.web("#e53935"));
    private final ObjectProperty<Color> selectedErrorColor = color("selectedErrorColor", Color.web("#b71c1c"));
    private final ObjectProperty<Color> warningColor = color("warningColor", Color.web("#f9a825"));
    private final ObjectProperty<Color> diffAddedColor = color("diffAddedColor", Color.web("#e3f7e3"));
    private final ObjectProperty<Color> diffRemovedColor = color("diffRemovedColor", Color.web("#fbe3e3"));
    private final ObjectProperty<Color> diffChangedColor = color("diffChangedColor", Color.web("#e3ecfb"));
    private final ObjectProperty<Color> diffConflictColor = color("diffConflictColor", Color.web("#fbf0d9"));
    private final ObjectProperty<Color> diffWordColor = color("diffWordColor", Color.web("#c8dcf8"));

    /**
     * Same as the two-argument constructor with readOnly false, so the text starts editable.
     */
    public CodeEditor2(SyntaxLanguage language) {
        this(language, false);
    }

    /**
     * @param readOnly a view of generated text (a diff side, a result, statements to confirm):
     *                 it starts not editable
     */
    public CodeEditor2(SyntaxLanguage language, boolean readOnly) {
        // Set before the language listener below is added, so this first value triggers no redraw;
        // there is no skin yet anyway.
        this.language.set(language);
        // Style class that stylesheets can target for this control.
        getStyleClass().add("code-editor");
        // Lets keyboard focus reach the editor by traversal, which key handling needs.
        setFocusTraversable(true);
        document.setEditable(!readOnly);
        // The new width goes into the document before redraw, so the repaint lays tabs out with
        // it.
        tabSize.addListener((o, old, size) -> {
            document.setTabWidth(size.intValue());
            redraw();
        });
        font.addListener((o, old, f) -> {
            // The skin rebuilds its fonts; a font change with no EditorModel skin does nothing
            // here, and lineHeight() picks up the new font on its next call.
            if (getSkin() instanceof EditorModel skin) skin.refreshFonts();
        });
        wrapText.addListener((o, old, wrap) -> redraw());
        this.language.addListener((o, old, l) -> redraw());
        // The skin is made at once, so the views that pair editors (diff, merge) reach its
        // viewport right after construction.
        setSkin(createDefaultSkin());
    }

    /**
     * Runs during field initialisation, before the constructor body, so the listener's redraw
     * finds no skin and does nothing until setSkin has run; afterwards every change of the colour
     * repaints.
     */
    private ObjectProperty<Color> color(String name, Color initial) {
        ObjectProperty<Color> property = new SimpleObjectProperty<>(this, name, initial);
        property.addListener((o, old, c) -> redraw());
        return property;
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        // Applies the current gutter and ruler flags, so a skin created after
        // setLineNumbersVisible or setShowMinimap were called matches them.
        EditorModel skin = new EditorModel(this);
        skin.layoutGutter(lineNumbersVisible);
        skin.showOverviewRuler(showMinimap);
        return skin;
    }

    /** Shows or hides the overview ruler beside the scroll bar that marks find matches and errors. */
    public void setShowMinimap(boolean show) {
        showMinimap = show;
        // The flag is stored first, so a skin made later by createDefaultSkin also gets it.
        EditorModel skin = view();
        if (skin != null) skin.showOverviewRuler(show);
    }

    public EditorModel view() {
        // Null when no skin is set or the skin is of another type; callers here check for null
        // before using it.
        return getSkin() instanceof EditorModel skin ? skin : null;
    }

    public TextDocument document() { return document; }

    public TextDocument getDocument() { return document; }

    public TextDocument getModel() { return document; }

    public SyntaxLanguage language() { return language.get(); }

    public SyntaxLanguage getLanguage() { return language.get(); }

    public void setLanguage(SyntaxLanguage value) { language.set(value); }

    public ObjectProperty<SyntaxLanguage> languageProperty() { return language; }

    // ---- text

    public String getText() { return document.getText(); }

    public void setText(String text) {
        // Null is stored as empty text, so getText() afterwards returns "" rather than null.
        document.setText(text == null ? "" : text);
        redraw();
    }

    public String getEditorText() { return getText(); }

    public void setEditorText(String text) { setText(text); }

    public void setContent(String text) { setText(text); }

    public String documentText() { return getText(); }

    /**
     * Counts the document's line list, so empty text still counts whatever lines the document
     * keeps for it.
     */
    public int getLineCount() { return document.getLines().size(); }

    public String lineText(int line) { return document.getLine(line); }

    public void appendText(String text, ReplyStatus status) {
        // The status is handed to the document with the text; redraw shows the new lines without
        // moving the caret.
        document.appendText(text, status);
        redraw();
    }

    /** Calls the listener on each edit of the text. */
    public void addCaretListener(ChangeListener<Object> listener) {
        // The listener is added to the document, so it hears changes made through the document
        // directly as well as through this control.
        document.getChangeListeners().add(listener);
    }

    public void insert(String text) {
        document.insertText(text);
        // scrollToCaret also repaints, so edit methods that end with it need no separate redraw.
        scrollToCaret();
    }

    public void clear() { setText(""); }

    /** Removes line [line] (0-based) with its status mark. */
    public void removeLine(int line) {
        // Repaints without scrolling, so the view stays where it was.
        document.removeLine(line);
        redraw();
    }

    // ---- caret and selection

    public TextPosition getCaretPosition() { return document.getCaretPosition(); }

    public TextSelection getSelection() { return document.getSelection(); }

    public void setPosition(int line, int column) {
        // Moves the caret to the given line and column, then scrolls it into view.
        document.setCaretPosition(line, column);
        scrollToCaret();
    }

    /** Selects from one character offset of the text to another. */
    public void select(int start, int end) {
        // Offsets are turned into positions by the document; unlike the overload below, this one
        // does not move the caret itself.
        document.setSelection(document.positionAt(start), document.positionAt(end));
        scrollToCaret();
    }

    /** Selects from one position to another; the caret goes to the end. */
    public void select(TextPosition start, TextPosition end) {
        document.setSelection(start, end);
        // The caret is copied from end, not from the later position, so select(b, a) with b after
        // a leaves the caret at a, the start of the text range.
        document.getCaret().copyFrom(end);
        scrollToCaret();
    }

    public void selectAll() {
        document.selectAll();
        redraw();
    }

    public void scrollToCaret() {
        EditorModel skin = view();
        // Only scrolls when an EditorModel skin is present; the redraw that follows checks for the
        // skin again.
        if (skin != null) skin.scrollToCaret();
        redraw();
    }

    public void redraw() {
        EditorModel skin = view();
        if (skin != null) skin.requestRedraw();
    }

    // ---- editing commands

    public void clipboardCopy() {
        // With nothing selected the system clipboard is left unchanged.
        if (!document.hasSelection()) return;
        ClipboardContent content = new ClipboardContent();
        content.putString(document.getSelectedText());
        Clipboard.getSystemClipboard().setContent(content);
    }

    public void clipboardCut() {
        // Cut needs both a selection and an editable document; copying happens before the
        // selection is replaced by "", since replacing it loses the text.
        if (!document.hasSelection() || !isEditable()) return;
        clipboardCopy();
        document.replaceSelection("");
        scrollToCaret();
    }

    public void clipboardPaste() {
        // getString returns null when the clipboard holds no plain text, and then nothing is
        // pasted.
        String text = Clipboard.getSystemClipboard().getString();
        if (text == null || !isEditable()) return;
        document.replaceSelection(text);
        scrollToCaret();
    }

    /** Upper-cases the selection, or lower-cases it when it is upper-case already. */
    public void toggleCase() {
        if (!document.hasSelection() || !isEditable()) return;
        // The bounds are copied before the replacement, so the same range can be selected again
        // afterwards. Example: "Select" differs from "SELECT" and becomes upper-case; "SELECT"
        // equals its upper-case form and becomes "select"; mixed "aB" becomes "AB".
        TextPosition start = new TextPosition(document.getSelection().getMin());
        TextPosition end = new TextPosition(document.getSelection().getMax());
        String text = document.getSelectedText();
        String upper = text.toUpperCase();
        document.replaceSelection(text.equals(upper) ? text.toLowerCase() : upper);
        document.setSelection(start, end);
        redraw();
    }

    /** Comments the selected lines out with the language's line comment, or back in. */
    public void toggleLineComment() {
        // JavaScript, Groovy and Json use "//", Bash uses "#", XML and Markdown wrap lines in
        // "<!--" and "-->", and any other language, including a null one, falls back to the SQL
        // "--".
        SyntaxLanguage l = language.get();
        if (l == SyntaxLanguage.JavaScript || l == SyntaxLanguage.Groovy || l == SyntaxLanguage.Json) {
            document.toggleLinePrefix("//", null);
        } else if (l == SyntaxLanguage.Bash) {
            document.toggleLinePrefix("#", null);
        } else if (l == SyntaxLanguage.XML || l == SyntaxLanguage.Markdown) {
            document.toggleLinePrefix("<!--", "-->");
        } else {
            document.toggleLinePrefix("--", null);
        }
        redraw();
    }

    public void moveLineUp() {
        document.moveLineUp();
        scrollToCaret();
    }

    public void moveLineDown() {
        document.moveLineDown();
        scrollToCaret();
    }

    public void deleteLine() {
        // Removes the lines the selection touches, then brings the caret back into view.
        document.deleteSelectedLines();
        scrollToCaret();
    }

    public void duplicate() {
        document.duplicateLine();
        scrollToCaret();
    }

    /** Escape closes the find or replace bar when one shows. */
    public void handleEscape() {
        EditorModel skin = view();
        // Does nothing when no skin is present or no panel is showing.
        if (skin != null && skin.isPanelShowing()) skin.hidePanel();
    }

    /**
     * Steps of one point; zoomIn has no upper bound, while zoomOut stops at 6, e.g. 6.5 gives
     * max(6, 5.5) = 6.
     */
    public void zoomIn() { setFontSize(getFont().getSize() + 1); }

    public void zoomOut() { setFontSize(Math.max(6.0, getFont().getSize() - 1)); }

    public void zoomReset() { setFontSize(DEFAULT_FONT_SIZE); }

    private void setFontSize(double size) {
        // Font.font(family, size) keeps only the family and size, so any weight or posture of the
        // previous font is dropped. The new Font object fires the font listener and makes
        // lineHeight() measure again.
        font.set(Font.font(getFont().getFamily(), size));
    }

    // ---- errors

    public void clearErrors() {
        // Removes every error and warning mark, then repaints.
        document.resetErrorMarks();
        redraw();
    }

    /** Marks columns from..to of a line with a message, as an error or as a warning. */
    public void addError(int line, int column, int end, String message, boolean warning) {
        // The warning flag chooses between MessageLevel.WARNING and MessageLevel.ERROR.
        document.addMarker(line, column, end, message, warning ? MessageLevel.WARNING : MessageLevel.ERROR);
        redraw();
    }

    // ---- settings

    public boolean isEditable() { return document.getEditable(); }

    public void setEditable(boolean editable) {
        // Changes only the document's editable flag; cut, paste and toggleCase check it before
        // editing.
        document.setEditable(editable);
        redraw();
    }

    public boolean isWrapText() { return wrapText.get(); }

    public void setWrapText(boolean wrap) { wrapText.set(wrap); }

    public BooleanProperty wrapTextProperty() { return wrapText; }

    public boolean isSingleLine() { return singleLine; }

    public void setSingleLine(boolean singleLine) { this.singleLine = singleLine; }

    public boolean isHighlightCurrentLine() { return highlightCurrentLine; }

    public void setHighlightCurrentLine(boolean highlight) {
        highlightCurrentLine = highlight;
        redraw();
    }

    public boolean isLineNumbersVisible() { return lineNumbersVisible; }

    public void setLineNumbersVisible(boolean visible) {
        // Stored before the skin is updated, so a later createDefaultSkin applies it too.
        lineNumbersVisible = visible;
        EditorModel skin = view();
        if (skin != null) skin.layoutGutter(visible);
    }

    /** Sizes the editor to show from min to max lines, scrolling beyond. */
    public void setMinMaxLines(int min, int max) {
        // Heights come from the current row height plus 4. Example: row 18, min 3, max 10 and 50
        // lines give a minimum height of 3*18+4 = 58 and a preferred height of 10*18+4 = 184. The
        // line count is read only now, so later edits do not resize the editor. When max is below
        // min, the outer max makes the preferred height min rows.
        double row = lineHeight();
        setMinHeight(min * row + 4);
        setPrefHeight(Math.max(min, Math.min(max, getLineCount())) * row + 4);
    }

    public Side3 gutterSide() { return gutterSide; }

    public void setSide(Side3 side) {
        // The skin is asked to lay the gutter out again on the new side.
        gutterSide = side;
        EditorModel skin = view();
        if (skin != null) skin.updateLayoutGutter();
    }

    public double gutterPadding() { return gutterPadding; }

    public boolean isUseCR() { return useCR; }

    public void setUseCR(boolean useCR) { this.useCR = useCR; }

    public boolean isAutoPopupCompletion() { return autoPopupCompletion; }

    public void setAutoPopupCompletion(boolean autoPopup) { autoPopupCompletion = autoPopup; }

    /** Whether a click between two characters snaps to the nearer one. */
    public boolean isSnapping() { return snapping; }

    public void setSnapping(boolean snapping) { this.snapping = snapping; }

    /** When set, Alt+drag no longer turns the selection into a column block. */
    public boolean getColumnSelectionEnabled() { return columnSelectionEnabled; }

    public void setColumnSelectionEnabled(boolean enabled) { columnSelectionEnabled = enabled; }

    /** Text dropped from outside is taken only while the text can be edited. */
    public boolean getAcceptsDrop() { return isEditable(); }

    /** The tooltip text for a position under the mouse, asked when no error marker is there. */
    public Function1<TextPosition, String> getTooltipProvider() { return tooltipProvider; }

    public void setTooltipProvider(Function1<TextPosition, String> provider) { tooltipProvider = provider; }

    /** Called with the clicked position after a plain primary click. */
    public Function1<TextPosition, kotlin.Unit> getOnClick() { return onClick; }

    public void setOnClick(Function1<TextPosition, kotlin.Unit> handler) { onClick = handler; }

    /** The token under a position that the mouse hover underlines, or null for none. */
    public Function1<TextPosition, HoverToken> hoverLookup() { return hoverLookup; }

    public void setHoverLookup(Function1<TextPosition, HoverToken> lookup) { hoverLookup = lookup; }

    /** Opens a hovered link token; while it is set, link tokens show the hand cursor. */
    public Function1<HoverToken, kotlin.Unit> linkHandler() { return linkHandler; }

    public void setLinkHandler(Function1<HoverToken, kotlin.Unit> handler) { linkHandler = handler; }

    /** A token on one line, from column start to end, that a hover can underline or follow as a link. */
    public record HoverToken(int line, int start, int end, boolean isLink) {}

    /** The texts and actions of the editor's context menu, the action methods below. */
    public Localizer2 localizer() {
        // Created on first use and then reused; it receives this editor, whose action methods it
        // offers in the menu.
        if (localizer == null) localizer = new Localizer2(JvmClassMappingKt.getKotlinClass(CodeEditor2.class), this);
        return localizer;
    }

    /** Items the editor's owner adds at the end of the context menu, or null. */
    public Function0<List<MenuItem>> extraMenuItems() { return extraMenuItems; }

    public void setExtraMenuItems(Function0<List<MenuItem>> items) { extraMenuItems = items; }

    @ActionMethod
    public void copy() { clipboardCopy(); }

    @ActionMethod
    public void paste() { clipboardPaste(); }

    @ActionMethod
    public void cut() { clipboardCut(); }

    /**
     * Relies on the skin being an EditorModel, which the constructor installs; find, replace and
     * goToLine use view() without checking it.
     */
    @ActionMethod
    public void find() { view().showFind(); }

    @ActionMethod
    public void replace() { view().showReplace(); }

    @ActionMethod
    public void goToLine() { view().showGoToLine(); }

    @ActionMethod
    public void undo() {
        // Scrolls to wherever undo left the caret, and repaints.
        document.undo();
        scrollToCaret();
    }

    @ActionMethod
    public void redo() {
        // Scrolls to wherever redo left the caret, and repaints.
        document.redo();
        scrollToCaret();
    }

    public boolean isLocked() { return locked; }

    public void setLocked(boolean locked) { this.locked = locked; }

    public boolean isCheckSuppressed() { return checkSuppressed; }

    public void setCheckSuppressed(boolean suppressed) { checkSuppressed = suppressed; }

    /** Identifiers (lower-case) painted as keywords, or null. */
    public Set<String> extraKeywords() { return extraKeywords; }

    /**
     * The set is kept as given and the editor repaints so that the new keywords show.
     */
    public void setExtraKeywords(Set<String> keywords) {
        extraKeywords = keywords;
        redraw();
    }

    /** The find bar's pattern, whose matches are painted, or null. */
    public Pattern findPattern() { return findPattern; }

    /**
     * Repaints at once so matches of the new pattern are marked, or the old marks go when the
     * pattern is null.
     */
    public void setFindPattern(Pattern pattern) {
        findPattern = pattern;
        redraw();
    }

    /** Colour of the mark the gutter draws beside a line, or null for none; the provider may be null. */
    public Function1<Integer, Color> getColorProvider() { return colorProvider; }

    /**
     * Repaints so the gutter marks follow the new provider.
     */
    public void setColorProvider(Function1<Integer, Color> provider) {
        colorProvider = provider;
        redraw();
    }

    /** The actions the gutter offers beside a line, or null when it offers none. */
    public Function1<Integer, List<ActionEntry>> getActionsProvider() { return actionsProvider; }

    public void setGutterHandler(Function1<Integer, List<ActionEntry>> handler) {
        // Stored as the provider that getActionsProvider returns, then the gutter is repainted.
        actionsProvider = handler;
        redraw();
    }

    public ObjectProperty<Font> fontProperty() { return font; }

    public Font getFont() { return font.get(); }

    public IntegerProperty tabSizeProperty() { return tabSize; }

    public BooleanProperty boldKeywords() { return boldKeywords; }

    public BooleanProperty useSelectedTextColor() { return useSelectedTextColor; }

    /** Height of one text row for the current font, measured once per font. */
    public double lineHeight() {
        // Compared by identity, so an equal but new Font object is measured again; the field
        // starts null, so the first call always measures. "Xg" spans both a capital and a
        // descender. Example: a layout height of 15.3 gives ceil(15.3) + 2 = 18.
        Font f = getFont();
        if (f != lineHeightFont) {
            Text text = new Text("Xg");
            text.setFont(f);
            lineHeight = Math.ceil(text.getLayoutBounds().getHeight()) + 2;
            lineHeightFont = f;
        }
        return lineHeight;
    }

    public double getLineHeight() { return lineHeight(); }

    public static boolean isWindows() {
        // os.name defaults to "", so a missing property gives false; the check ignores case and
        // matches only the start of the name.
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    public static boolean isLinux() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("linux");
    }

    // ---- colours

    public ObjectProperty<Color> backgroundColor() { return backgroundColor; }
    /**
     * Each accessor returns the live property, so setting or binding it repaints the editor
     * through the listener added in color().
     */
    public ObjectProperty<Color> textColor() { return textColor; }
    public ObjectProperty<Color> caretColor() { return caretColor; }
    public ObjectProperty<Color> selectionColor() { return selectionColor; }
    public ObjectProperty<Color> selectedTextColor() { return selectedTextColor; }
    public ObjectProperty<Color> currentLineColor() { return currentLineColor; }
    public ObjectProperty<Color> highlightedLineTextColor() { return highlightedLineTextColor; }
    public ObjectProperty<Color> hintTextColor() { return hintTextColor; }
    public ObjectProperty<Color> keywordColor() { return keywordColor; }
    public ObjectProperty<Color> commentColor() { return commentColor; }
    public ObjectProperty<Color> comment2Color() { return comment2Color; }
    public ObjectProperty<Color> stringColor() { return stringColor; }
    public ObjectProperty<Color> string2Color() { return string2Color; }
    public ObjectProperty<Color> typeColor() { return typeColor; }
    public ObjectProperty<Color> regexColor() { return regexColor; }
    public ObjectProperty<Color> numberColor() { return numberColor; }
    public ObjectProperty<Color> delimiterColor() { return delimiterColor; }
    public ObjectProperty<Color> identifierColor() { return identifierColor; }
    public ObjectProperty<Color> variableColor() { return variableColor; }
    public ObjectProperty<Color> templateColor() { return templateColor; }
    public ObjectProperty<Color> subQueryColor() { return subQueryColor; }
    public ObjectProperty<Color> whitespaceColor() { return whitespaceColor; }
    public ObjectProperty<Color> invalidCharColor() { return invalidCharColor; }
    public ObjectProperty<Color> imeCompositionColor() { return imeCompositionColor; }
    public ObjectProperty<Color> flashColor() { return flashColor; }
    public ObjectProperty<Color> occurrenceColor() { return occurrenceColor; }
    public ObjectProperty<Color> selectionOccurrenceColor() { return selectionOccurrenceColor; }
    public ObjectProperty<Color> searchMatchColor() { return searchMatchColor; }
    public ObjectProperty<Color> errorTextColor() { return errorTextColor; }
    public ObjectProperty<Color> selectedErrorColor() { return selectedErrorColor; }
    public ObjectProperty<Color> warningColor() { return warningColor; }
    public ObjectProperty<Color> diffAddedColor() { return diffAddedColor; }
    public ObjectProperty<Color> diffRemovedColor() { return diffRemovedColor; }
    public ObjectProperty<Color> diffChangedColor() { return diffChangedColor; }
    public ObjectProperty<Color> diffConflictColor() { return diffConflictColor; }
    public ObjectProperty<Color> diffWordColor() { return diffWordColor; }
}
