/*
 * Input stream wrapper whose skip repeats the underlying skip until n bytes are passed or a call
 * skips nothing.
 */
package com.cyvotia.app319867.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipFullyInputStream extends FilterInputStream {
    public SkipFullyInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0;
        // For example, skip(100) where the inner stream skips 40 and then 60 returns 100. An n of
        // 0 or less returns 0 at once.
        while (skipped < n) {
            long count = in.skip(n - skipped);
            if (count == 0) {
                break;
            }
            skipped += count;
        }
        return skipped;
    }
}
