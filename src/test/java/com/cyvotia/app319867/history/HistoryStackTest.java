/*
 * Checks HistoryStack's limit and order: of twelve pushed entries only the last ten are kept, and
 * pop returns the entry before the current one, newest first.
 */
package com.cyvotia.app319867.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HistoryStackTest {

    @Test
    public void keepsTheLastTenEntriesAndPopsNewestFirst() {
        HistoryStack stack = new HistoryStack();
        assertNull(stack.pop());
        stack.push("u1", "Section 1", 1);
        // pop returns the entry before the current one, so after a single push it gives null.
        assertNull("nothing before the first entry", stack.pop());
        for (int i = 2; i <= 12; i++) {
            stack.push("u" + i, "Section " + i, i);
        }

        // u12 is the current entry, so the pops give u11 down to u3; the ten-entry limit has
        // already removed u1 and u2.
        for (int i = 11; i >= 3; i--) {
            HistoryEntry e = stack.pop();
            assertEquals("u" + i + " Section " + i + " " + i, e.url + " " + e.title + " " + e.position);
        }
        assertNull("u1 and u2 fell off the limit", stack.pop());
    }
}
