package com.zaldator.m18mobile;

/** A polynomial over a GenericGF, its coefficients from the highest degree down. */
public final class GenericGFPoly {

    public final GenericGF field;
    public final int[] coefficients;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
