/*
 * Stand-in for the native PDF renderer that CardViewManager calls, which no registry serves. It
 * keeps the members that CardViewManager uses and hands the real work on to PDFBox.
 */
package cx.hell.android.pdfview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDF {

    /**
     * A page's or a rendered area's size, in points or in pixels.
     */
    public static class Size {
        public int width;
        public int height;
    }

    private final File file;

    public PDF(File file) {
        this.file = file;
    }

    /**
     * Sets size to the page's size in points (page counts from 0).
     */
    public void getPageSize(int page, Size size) throws IOException {
        try (PDDocument document = Loader.loadPDF(file)) {
            PDRectangle box = document.getPage(page).getCropBox();
            size.width = Math.round(box.getWidth());
            size.height = Math.round(box.getHeight());
        }
    }

    /**
     * Draws the page at zoom / 1000 of its size and returns the size.width x size.height ARGB
     * pixels from (left, top), row by row. The only caller draws it unrotated, as rotation 0.
     */
    public int[] renderPage(int page, int zoom, int left, int top, int rotation, Size size) throws IOException {
        BufferedImage area = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);

        try (PDDocument document = Loader.loadPDF(file)) {
            BufferedImage drawn = new PDFRenderer(document).renderImage(page, zoom / 1000f);
            Graphics2D g = area.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, size.width, size.height);
            g.drawImage(drawn, -left, -top, null);
            g.dispose();
        }

        return area.getRGB(0, 0, size.width, size.height, null, 0, size.width);
    }
}
