/*
 * Accepts only regular files whose names start with session_, the prefix used for Session files.
 */
package com.cyvotia.app319867.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File f) {
        return f.isFile() && f.getName().startsWith("session_");
    }
}
