/*
 * Subclass of AiEncoder over a BitArray that always writes the fixed label "(3103)", ignoring
 * lastAi, and returns the weight code unchanged as the encoded value.
 */
package com.zaldator.m18mobile;

import com.google.zxing.common.BitArray;

public final class Ai3103Encoder extends AiEncoder {

    public Ai3103Encoder(BitArray information) {
        super(information);
    }

    @Override
    public void appendAi3103(StringBuilder buff, int lastAi) {
       buff.append("(3103)");
    }

    @Override
    public int encodeValue(int firstWeightCode) {
        return firstWeightCode;
    }

}
