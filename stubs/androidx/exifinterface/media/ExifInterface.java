/*
 * Stand-in for androidx.exifinterface's ExifInterface (not served), which Glide 4.12 needs to read a
 * picture's orientation (ExifInterfaceImageHeaderParser, API 27 and up): it hands on to the
 * platform's android.media.ExifInterface.
 */
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {

    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        exif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
