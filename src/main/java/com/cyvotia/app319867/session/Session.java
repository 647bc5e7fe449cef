/*
 * Session record of start and end times in milliseconds, saved through the parent's state map.
 * getState writes both times as decimal strings into one reused map and returns that map itself,
 * not a copy. setState reads the two times back, and -1 stands for a time that was never set.
 */
package com.cyvotia.app319867.session;

import com.cyvotia.app319867.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    // CONSTANTS
    private static final String LOCAL_PATTERN = "session_%s";
    private static final String START_TIME = "startTimeMS";
    private static final String END_TIME = "endTimeMS";

    // STATE
    private long startTime;
    private long endTime;
    private final Map values;

    public Session() {
        // The file is named session_ plus the current millis, so SessionFileFilter, which matches
        // that prefix, finds it again when sessions are reloaded.
        super(String.format(LOCAL_PATTERN, System.currentTimeMillis()));
        values = new HashMap();
        startTime = -1;
        endTime = -1;
    }

    public Session(String fileName) {
        super(fileName);
        values = new HashMap();
        startTime = -1;
        endTime = -1;
    }

    @Override
    public final Map getState() {
        values.put(START_TIME, String.valueOf(startTime));
        values.put(END_TIME, String.valueOf(endTime));
        return values;
    }

    @Override
    public final void setState(Map map) {
        // A missing key gives -1, but a present value that is not a decimal long makes parseLong
        // throw NumberFormatException.
        startTime = map.get(START_TIME) == null ? -1 : Long.parseLong((String)map.get(START_TIME));
        endTime = map.get(END_TIME) == null ? -1 : Long.parseLong((String)map.get(END_TIME));
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void markStarted() {
        startTime = System.currentTimeMillis();
    }
}
