package com.zaldator.m18mobile;

import java.io.File;
import java.io.InputStream;

/**
 * Provides the decoders and encoders for loading {@link java.io.File Files} from
 * {@link java.io.InputStream InputStreams}; decoding a File straight from a stream is not supported.
 */
public class StreamFileModelLoaderFactory implements uq<InputStream, File> {
    /**
     * One shared instance. It has no fields, so sharing it is harmless.
     */
    public static final NoFileDecoder NO_DECODER = new NoFileDecoder();
    public final ResourceDecoder<File, File> sourceDecoder = new dp();
    public final dl<InputStream> streamEncoder = new pn();

    public StreamFileModelLoaderFactory() {
    }

    @Override
    public ResourceDecoder<File, File> d() {
        return sourceDecoder;
    }

    @Override
    public ResourceDecoder<InputStream, File> j() {
        // A stream is never decoded into a File here, because NoFileDecoder throws on every call.
        return NO_DECODER;
    }

    @Override
    public dl<InputStream> e() {
        return streamEncoder;
    }

    @Override
    public hl<File> i() {
        return fo.d();
    }

    public static class NoFileDecoder implements ResourceDecoder<InputStream, File> {

        @Override
        public dm<File> decode(InputStream source, int width, int height) {
            // An Error rather than an Exception, so a catch of Exception does not absorb it.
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
