/*
 * Checks small helpers that need no device state. The first test walks an array iterator. The
 * second makes a rounding BigInteger division whose class cannot load. The third reads a static
 * string table both directly and through its companion. The fourth exercises ForwardingTimeout,
 * which passes every deadline call on to the Timeout it wraps; that delegate can be swapped but
 * not null. Each test uses only its own objects, so the tests share no state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.InterruptedIOException;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PureHelpersTest {

    @Test
    public void arrayIteratorWalksTheArrayAndRejectsNull() {
        Iterator<String> it = IteratorUtils.arrayIterator(new String[]{"a", "b"});
        assertEquals("a", it.next());
        assertEquals("b", it.next());
        assertFalse(it.hasNext());
        // Past the last element, next() throws, as the Iterator contract requires.
        assertThrows(java.util.NoSuchElementException.class, it::next);
        // A null array is refused when the iterator is built, not later on the first next().
        assertThrows(NullPointerException.class, () -> IteratorUtils.arrayIterator(null));
    }

    @Test
    public void divideRoundedStopsAtTheErasedModulus() {
        // The class's static table parses an erased (empty) hex literal, so loading it fails.
        assertThrows(ExceptionInInitializerError.class,
                () -> BigMathUtil.divideRounded(BigInteger.TEN, BigInteger.valueOf(4), RoundingMode.HALF_UP));
    }

    @Test
    public void stringTableValuesAreTheSameThroughTheCompanion() {
        // Both routes return the very same array instance, so they share one field.
        assertSame(StringTable.getValues(), StringTable.Companion.getValues());
        // The table holds four entries, each of them an empty string.
        assertArrayEquals(new String[]{"", "", "", ""}, StringTable.getValues());
    }

    @Test
    public void forwardingTimeoutForwardsToItsDelegate() throws Exception {
        Timeout delegate = new Timeout();
        ForwardingTimeout forwarding = new ForwardingTimeout(delegate);
        // A deadline one nanosecond in the past counts as reached at once.
        forwarding.deadlineNanoTime(System.nanoTime() - 1);
        assertTrue(delegate.hasDeadline());
        // throwIfReached on the wrapper throws because the delegate's deadline has already passed.
        assertThrows(InterruptedIOException.class, forwarding::throwIfReached);
        // clearDeadline hands back the delegate, not the wrapper.
        assertSame(delegate, forwarding.clearDeadline());
        assertFalse(delegate.hasDeadline());
        // With no deadline set, reading it throws instead of returning a value.
        assertThrows(IllegalStateException.class, forwarding::deadlineNanoTime);
        assertSame(delegate, forwarding.timeout(1, TimeUnit.SECONDS));

        Timeout other = new Timeout();
        // setDelegate returns an object whose delegate() is now the new Timeout.
        assertSame(other, forwarding.setDelegate(other).delegate());
        // A null delegate is rejected in the constructor.
        assertThrows(IllegalArgumentException.class, () -> new ForwardingTimeout(null));
    }
}
