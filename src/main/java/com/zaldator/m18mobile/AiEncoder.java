package com.zaldator.m18mobile;

import com.google.zxing.common.BitArray;

/**
 * Writes an application identifier of a GS1 DataBar Expanded code and the value that follows it,
 * from the code's information bits.
 */
public abstract class AiEncoder {

    public final BitArray information;

    protected AiEncoder(BitArray information) {
        this.information = information;
    }

    /** Appends the identifier, in brackets, to buff. */
    public abstract void appendAi3103(StringBuilder buff, int lastAi);

    /** Returns the value to write for the weight code read from the bits. */
    public abstract int encodeValue(int firstWeightCode);
}
