/*
 * Supplies the decoders and encoders Glide uses when the data is an InputStream and the result is
 * a File. The cache decoder reads a File back with FileDecoder, and the source encoder writes the
 * incoming stream to the cache with StreamEncoder. The result encoder writes nothing. The source
 * decoder always throws, so a File can only come from the cache unless the caller replaces the
 * decoder.
 */
package com.zaldator.m18mobile;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.NullResourceEncoder;
import com.bumptech.glide.load.resource.file.FileDecoder;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Provides the decoders and encoders for loading {@link java.io.File Files} from
 * {@link java.io.InputStream InputStreams}; decoding a File straight from a stream is not supported.
 */
public class StreamFileModelLoaderFactory implements DataLoadProvider<InputStream, File> {
    /**
     * One shared static instance serves every provider.
     */
    public static final NoFileDecoder NO_DECODER = new NoFileDecoder();
    public final ResourceDecoder<File, File> sourceDecoder = new FileDecoder();
    public final Encoder<InputStream> streamEncoder = new StreamEncoder();

    public StreamFileModelLoaderFactory() {
    }

    @Override
    public ResourceDecoder<File, File> getCacheDecoder() {
        return sourceDecoder;
    }

    @Override
    public ResourceDecoder<InputStream, File> getSourceDecoder() {
        return NO_DECODER;
    }

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return streamEncoder;
    }

    @Override
    public ResourceEncoder<File> getEncoder() {
        // NullResourceEncoder writes nothing, so a decoded File is never encoded again.
        return NullResourceEncoder.get();
    }

    public static class NoFileDecoder implements ResourceDecoder<InputStream, File> {

        @Override
        public Resource<File> decode(InputStream source, int width, int height) {
            // Throws an Error rather than an exception, so handlers that catch only Exception will
            // not stop it.
            throw new Error("You cannot decode a File from an InputStream by default,"
                    + " try either #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call"
                    + " or #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
