// Stand-in for the device's media metadata reader: Robolectric's shadow answers with what ffprobe reads from the file.
package com.lsrkobi.kmjy.testsupport;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The device's metadata reader: for a file no test described, it answers what the file really
 * holds (length, size of the picture, bit rate), read with ffprobe. Registered for every test in
 * robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ProbingMediaMetadataRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = TestMedia.path(path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        path = uri.getPath();
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        if (value != null || path == null || !new File(path).isFile()) {
            return value;
        }
        File file = new File(path);
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(TestMedia.durationMs(path));
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return probe(file, "format=bit_rate");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return probe(file, "stream=width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return probe(file, "stream=height");
            default:
                return null;
        }
    }

    private static String probe(File file, String entry) {
        try {
            return nonEmpty(TestMedia.probe(file, entry));
        } catch (AssertionError notMedia) {
            return null;
        }
    }

    private static String nonEmpty(String value) {
        return value.isEmpty() || value.equals("N/A") ? null : value;
    }
}
