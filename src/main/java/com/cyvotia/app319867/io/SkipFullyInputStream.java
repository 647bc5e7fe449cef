package com.cyvotia.app319867.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper whose skip keeps calling the underlying skip until n bytes are skipped or a call skips
 * none.
 */
public final class SkipFullyInputStream extends FilterInputStream {
    public SkipFullyInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Returns the total skipped, which is less than n once the source skips zero bytes, and 0 for
     * n <= 0.
     */
    @Override
    public final long skip(long n) throws IOException {
        long r = 0;
        while (r < n) {
            long l = in.skip(n - r);
            if (l == 0) {
                break;
            }
            r += l;
        }
        return r;
    }
}
