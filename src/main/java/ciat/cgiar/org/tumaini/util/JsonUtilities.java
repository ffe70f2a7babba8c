/*
 * Reads a bundled asset file in full and decodes it as UTF-8 text.
 */
package ciat.cgiar.org.tumaini.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JsonUtilities {

    /**
     * The whole asset as UTF-8 text.
     */
    public static String loadJSONFromAsset(Context context, String fileName) throws IOException {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1, writing only the n bytes each read
            // filled, since a chunk can come back short.
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
