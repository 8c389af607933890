/*
 * Exposes a title and a page size, and paints one page onto a GraphicsContext at a given dpi.
 */
package unnamed;

import javafx.print.PageLayout;
import javafx.scene.canvas.GraphicsContext;

public interface PageRenderer { String getTitle(); double getPageWidth(); double getPageHeight(); void renderPage(GraphicsContext gc, double dpi, PageInfo pageInfo, PageLayout printerLayout, double paintPage); }
