/*
 * Keeps front and back card images in app-private storage. update downloads the two PDFs named by
 * a Response's URLs, renders page one of each into a PNG and deletes the PDF. The other methods
 * check for, load, locate or delete those PNGs. The two steps are linked only through the file
 * names, so conversion must follow the download.
 */
package com.zenrozo.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenrozo.android.service.client.ServiceClient;
import com.zenrozo.android.service.entity.Response;

import cx.hell.android.pdfview.PDF;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

public class CardViewManager {

    private static final String FRONT_PNG = "front.png";
    private static final String BACK_PNG = "back.png";
    private static final String FRONT_PDF = "front.pdf";
    private static final String BACK_PDF = "back.pdf";

    private static final ServiceClient CLIENT = ServiceClient.getInstance();

    private final Context context;

    public CardViewManager(Context context) {
        this.context = context;
    }

    /**
     * The stream is closed even when writing fails; a failed write can leave a partial file under
     * that name.
     */
    private void storeFromUrl(String url, String name) throws IOException {
        InputStream in = CLIENT.getInputStream(url);
        try {
            IOUtil.write(context, name, in);
        } finally {
            in.close();
        }
    }

    private void storePDFs(Response response) throws IOException {
        storeFromUrl(response.getFrontURL(), FRONT_PDF);
        storeFromUrl(response.getBackURL(), BACK_PDF);
    }

    private void convertPDF2PNG(String pdfName, String pngName) throws IOException {
        File pdfFile = context.getFileStreamPath(pdfName);
        PDF pdf = new PDF(pdfFile);

        PDF.Size size = new PDF.Size();

        pdf.getPageSize(0, size);

        // Doubling both sides renders the page at twice its reported size; for example, a 300 by
        // 200 page becomes a 600 by 400 bitmap.
        size.width = size.width * 2;
        size.height = size.height * 2;
        int[] pixels = pdf.renderPage(0, 2000, 0, 0, 0, size);

        // RGB_565 stores each pixel in 16 bits with no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(pixels, size.width, size.height, Bitmap.Config.RGB_565);
        OutputStream out = context.openFileOutput(pngName, Context.MODE_PRIVATE);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The PDF is removed only after the PNG is written; an exception above leaves it in place.
        pdfFile.delete();
    }

    private void convertPDFs2PNGs() throws IOException {
        convertPDF2PNG(FRONT_PDF, FRONT_PNG);
        convertPDF2PNG(BACK_PDF, BACK_PNG);
    }

    /**
     * True when either PNG is missing, for example after clear or before the first update.
     */
    public boolean isNeedUpdate() {
        return !context.getFileStreamPath(FRONT_PNG).exists() || !context.getFileStreamPath(BACK_PNG).exists();
    }

    public void update(Response response) throws IOException {
        storePDFs(response);
        convertPDFs2PNGs();
    }

    public void clear() {
        context.deleteFile(FRONT_PNG);
        context.deleteFile(BACK_PNG);
    }

    public Bitmap getFrontBitmap() {
        return BitmapFactory.decodeFile(context.getFileStreamPath(FRONT_PNG).getAbsolutePath());
    }

    public Bitmap getBackBitmap() {
        return BitmapFactory.decodeFile(context.getFileStreamPath(BACK_PNG).getAbsolutePath());
    }

    public File getFrontFile() {
        return context.getFileStreamPath(FRONT_PNG);
    }

    public File getBackFile() {
        return context.getFileStreamPath(BACK_PNG);
    }

    /**
     * Returns null if the path cannot be turned into a URL.
     */
    public String getFrontUrl() {
        String url = null;
        
        try {
            url = context.getFileStreamPath(FRONT_PNG).toURL().toString();
        } catch (MalformedURLException e) {
        }
        
        return url;
    }

    public String getBackUrl() {
        String url = null;
        
        try {
            url = context.getFileStreamPath(BACK_PNG).toURL().toString();
        } catch (MalformedURLException e) {
        }
        
        return url;
    }
}
