/*
 * Stream helpers: copy moves bytes in 4 KiB chunks, and write and read use it to save a stream to,
 * or load one from, an app-private file.
 */
package com.zenrozo.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtil {
    
    private static final int BUFFER_SIZE = 4*1024;

    private IOUtil() {
        super();
    }
    
    /**
     * Copies until read returns -1; neither stream is closed here, so callers own them.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[BUFFER_SIZE];
        
        while (true) {
            int read = in.read(b);
            
            if (read == -1) {
                break;
            }
            
            out.write(b, 0, read);
        }
    }

    public static void write(Context context, String filename, InputStream in) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name.
        FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
            copy(in, fos);
        } finally {
            fos.close();
        }
    }

    public static byte[] read(Context context, String filename) throws IOException {
        FileInputStream fis = context.openFileInput(filename);
        // The whole file is held in memory before it is returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copy(fis, bos);
        fis.close();
        
        return bos.toByteArray();
    }
}
