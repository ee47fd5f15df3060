/*
 * Checks RangeParser's validation and expansion of typed page lists directly, without starting any
 * Android component.
 */
package com.cyretia.pdfdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/**
 * RangeParser's rules: page numbers and ranges as typed in the paid edition's remove-pages field.
 */
public class RangeParserTest {

    @Test
    public void acceptsNumbersAndForwardRanges() {
        assertTrue(RangeParser.isValidIntRangeInput("2, 5-7"));
        assertTrue(RangeParser.isValidIntRangeInput("3-3"));
        assertEquals(Arrays.asList(2, 5, 6, 7), RangeParser.getFullRange("2, 5-7"));
        // Expansion keeps the typed order, four first, with no sorting, and it accepts spaces
        // around the dash.
        assertEquals(Arrays.asList(4, 1, 2), RangeParser.getFullRange("4,1 - 2"));
    }

    @Test
    public void refusesEmptyBackwardZeroAndNonNumbers() {
        // Each input is passed as the assertion message, so a failure names the input that was
        // wrongly accepted.
        for (String bad : new String[] {"", "2,", "7-5", "0", "-3", "a", "1-2-3", "1.5"}) {
            assertFalse(bad, RangeParser.isValidIntRangeInput(bad));
        }
    }
}
