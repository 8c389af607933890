package unnamed;

import javafx.print.PageLayout;

/**
 * A {@link PageRenderer} that is also given the page layout and page size
 * before painting.
 */
public interface PagedRenderer extends PageRenderer { void layoutPage(PageLayout printerLayout, double pageWidth, double pageHeight); }
