package com.cyvotia.app319867.cache.store;

import java.util.Map;

/**
 * Interface for classes whose state can be held as a simple map.
 *
 */
public interface MapStateHolder {
    /**
     * Constructs this object from the given state.  "State" is a persisted representation
     * of the object, mapped into attributes and values.
     *
     * @param state           the state of this object
     */
    public void setState(Map state);

    /**
     * Retrieve this object's "state" as a Map of key(attribute name) to value.
     *
     * @return the state of this object
     */
    public Map getState();
}
