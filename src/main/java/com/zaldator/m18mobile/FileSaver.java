package com.zaldator.m18mobile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes downloaded files into the app's storage; each method closes the stream it is given and
 * returns the file, replacing one of the same name.
 */
public class FileSaver {

    /**
     * Saves like saveAsFile, then offers the file to a viewer app; with none, it is only saved.
     */
    public static File saveAndOpen(Context context, InputStream in, String fileName) throws IOException {
        File file = saveAsFile(context, in, fileName);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No app views this type: the saved file is still returned.
        }
        return file;
    }

    /**
     * Into the app's private "files" folder.
     */
    public static File saveAsFile(Context context, InputStream in, String fileName) throws IOException {
        return save(in, new File(context.getFilesDir(), "files"), fileName);
    }

    /**
     * Into the app's own Downloads folder on shared storage.
     */
    public static File saveToDownloads(Context context, InputStream in, String fileName) throws IOException {
        return save(in, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    /**
     * Into the cache, for a file that is printed or shared and then not needed.
     */
    public static File saveForPrint(Context context, InputStream in, String fileName) throws IOException {
        return save(in, new File(context.getCacheDir(), "print"), fileName);
    }

    private static File save(InputStream in, File dir, String fileName) throws IOException {
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
