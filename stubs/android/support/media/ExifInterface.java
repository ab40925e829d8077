// Stand-in for the Android Support Library's ExifInterface (com.android.support:exifinterface), with which
// Picasso reads the orientation of an image file and which no registry here serves: it hands on to the
// platform's android.media.ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
