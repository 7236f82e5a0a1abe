/*
 * Decodes one video frame from a file descriptor into a Bitmap with MediaMetadataRetriever. A
 * negative frameTimeMicros, -1 by default, takes the retriever's default frame, and 0 or more asks
 * for the frame at that time in microseconds. RetrieverFactory lets a caller supply the retriever
 * instance.
 */
package com.zaldator.m18mobile;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;

public class VideoFrameDecoder implements BitmapSourceDecoder<ParcelFileDescriptor> {

    public static final RetrieverFactory defaultFactory = new RetrieverFactory();
    public RetrieverFactory factory;
    public int frameTimeMicros;

    public VideoFrameDecoder() {
        this(defaultFactory, -1);
    }

    public VideoFrameDecoder(RetrieverFactory factory, int frameTimeMicros) {
        this.factory = factory;
        this.frameTimeMicros = frameTimeMicros;
    }

    public Bitmap decode(ParcelFileDescriptor resource, BitmapPool pool, int outWidth, int outHeight, DecodeFormat decodeFormat) throws IOException {
        MediaMetadataRetriever retriever = factory.build();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(resource.getFileDescriptor());
            if (this.frameTimeMicros >= 0) {
                bitmap = retriever.getFrameAtTime(frameTimeMicros);
            } else {
                bitmap = retriever.getFrameAtTime();
            }
        } finally {
            // This runs on success and on failure, so the retriever is released and the descriptor
            // closed even if setDataSource or frame extraction throws. The caller must not reuse
            // resource afterwards.
            retriever.release();
            resource.close();
        }
        // May be null when the retriever returns no frame.
        return bitmap;
    }

    public static class RetrieverFactory {
        public RetrieverFactory() {
        }

        public MediaMetadataRetriever build() {
            return new MediaMetadataRetriever();
        }
    }
}
