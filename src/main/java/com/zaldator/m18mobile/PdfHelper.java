package com.zaldator.m18mobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a printed PDF to other apps: to share when the server let it be printed, else to view.
 */
public class PdfHelper {

    /**
     * ApiFileService.printReport keeps a file that may be printed in the cache's "print" folder;
     * any other file was saved only to be viewed.
     */
    public static boolean isShareDisabled(Context context, File file) {
        return !new File(context.getCacheDir(), "print").equals(file.getParentFile());
    }

    /**
     * data holds the file under "file" and whether it may be shared under "enableShare".
     */
    public static void openPdf(Context context, Bundle data) {
        File file = (File) data.getSerializable("file");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
        if (data.getBoolean("enableShare")) {
            intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, uri), file.getName());
        }
        context.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
