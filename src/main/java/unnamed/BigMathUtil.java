/*
 * Holds shared numeric constants and a helper that divides two BigIntegers to a whole number under
 * a caller-chosen rounding mode.
 */
package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigMathUtil {

    public static final double naturalLogTwo = Math.log(2);
    public static final double naturalLogTen = Math.log(10);

    /**
     * The text is parsed in base 16; text that is not valid hex would throw NumberFormatException
     * during class initialization.
     */
    public static final BigInteger modulus = new BigInteger(H4c5f673a._se_v1("").intern(), 16);

    /**
     * Scale 0 makes the quotient integral, so toBigIntegerExact cannot throw. For example, 7/2
     * gives 4 with HALF_UP and 3 with DOWN. A zero denominator throws ArithmeticException.
     */
    public static BigInteger divideRounded(BigInteger numBI, BigInteger denBI, RoundingMode roundingMode) {
        return new BigDecimal(numBI)
                .divide(new BigDecimal(denBI), 0, roundingMode)
                .toBigIntegerExact();
    }
}
