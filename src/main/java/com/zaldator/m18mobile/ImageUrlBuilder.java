package com.zaldator.m18mobile;

import android.net.Uri;

/**
 * The address of a photo that the server keeps as a file, by the photo's code.
 */
public class ImageUrlBuilder {

    public static String build(String serverAddress, String photoCode) {
        String base = serverAddress.endsWith("/") ? serverAddress : serverAddress + "/";
        return base + "jsf/rfws/file/download/" + Uri.encode(photoCode);
    }
}
