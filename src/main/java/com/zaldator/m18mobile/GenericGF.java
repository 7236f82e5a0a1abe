package com.zaldator.m18mobile;

/**
 * <p>This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.</p>
 *
 * <p>Throughout this package, elements of the GF are represented as an {@code int}
 * for convenience and speed (but at the cost of memory).
 * </p>
 */
public final class GenericGF {

    public final static GenericGF AZTEC_DATA_12 = new GenericGF(0x1069, 4096, 1); //x^12+x^6+x^5+x^3+1
    public final static GenericGF AZTEC_DATA_10 = new GenericGF(0x409, 1024, 1); //x^10+x^3+1
    public final static GenericGF AZTEC_DATA_4 = new GenericGF(0x13, 16, 1); //x^4+x+1
    public final static GenericGF AZTEC_DATA_6 = new GenericGF(0x43, 64, 1); //x^6+x+1
    public final static GenericGF AZTEC_PARAM = AZTEC_DATA_4; //x^4+x+1
    public final static
    GenericGF AZTEC_PARAM_ALIAS = AZTEC_PARAM;
    public final static GenericGF QR_CODE_FIELD_256 = new GenericGF(0x11D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1

    public final static GenericGF DATA_MATRIX_FIELD_256 = new GenericGF(0x012D, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1
    public final static
    GenericGF DATA_MATRIX_FIELD_256_ALIAS = DATA_MATRIX_FIELD_256;

    public final int[] expTable;
    public final int[] logTable;
    public final GenericGFPoly zero;
    public final GenericGFPoly one;
    public final int size;
    public final int primitive;
    public final int generatorBase;

    /**
     * Create a representation of GF(size) using the given primitive polynomial.
     *
     * @param primitive irreducible polynomial whose coefficients are represented by
     * the bits of an int, where the least-significant bit represents the constant
     * coefficient
     * @param size the size of the field
     * @param b the factor b in the generator polynomial can be 0- or 1-based
     * (g(x) = (x+a^b)(x+a^(b+1))...(x+a^(b+2t-1))).
     * In most cases it should be 1, but for QR code it is 0.
     */
    public GenericGF(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = b;

        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        // Fills expTable[i] with 2^i. For example, in GF(16) with 0x13 the values run 1, 2, 4, 8,
        // then 16 ^ 0x13 = 3, so exp(4) = 3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
            if (x >= size) {
                // XOR with the primitive reduces x back into the field, and the mask keeps it
                // below size.
                x ^= primitive;
                x &= size - 1;
            }
        }
        // Stops before size - 1 because expTable[size - 1] is 1 again, which would overwrite
        // logTable[1] = 0 with size - 1.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new GenericGFPoly(this, new int[]{0});
        one = new GenericGFPoly(this, new int[]{1});
    }

    /**
     * @return the monomial representing coefficient * x^degree
     */
    public GenericGFPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        // A zero coefficient returns the shared zero polynomial, whatever the degree.
        if (coefficient == 0) {
            return zero;
        }
        // Allocates degree + 1 slots with only the first set. For example, degree 2 gives {c, 0,
        // 0}.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GenericGFPoly(this, coefficients);
    }

    /**
     * @return 2 to the power of a in GF size
     */
    public int exp(int a) {
        // a must lie in 0..size-1, because no reduction is done here.
        return expTable[a];
    }

    /**
     * @return base 2 log of a in GF size
     */
    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    /**
     * @return multiplicative inverse of a
     */
    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Since 2^(size-1) = 1, the inverse of 2^k is 2^(size-1-k).
        return expTable[size - logTable[a] - 1];
    }

    /**
     * @return product of a and b in GF size
     */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Adds the logs modulo size - 1. In GF(16), log 8 = 3 and log 3 = 4, so 8 * 3 = exp(7) =
        // 11.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int getSize() {
        return size;
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }

    /**
     * @param a some element of a Galois Field
     * @param b some element of a Galois Field
     * @return sum/difference of a and b
     */
    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    public GenericGFPoly getZero() {
        return zero;
    }

    public GenericGFPoly getOne() {
        return one;
    }
}
