/*
 * Shares one file through a chooser, handing other apps a FileProvider content URI with read
 * access.
 */
package com.viterbi.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class VtbShareUtils {

    /**
     * Offers the file to other apps through the app's FileProvider.
     */
    public static void shareFile(Context context, String authority, String path) {
        // getUriForFile throws IllegalArgumentException when the path lies outside the paths
        // configured for that authority.
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type comes from the provider, which derives it from the file's extension.
        intent.setType(context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK lets the chooser start even when context is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
