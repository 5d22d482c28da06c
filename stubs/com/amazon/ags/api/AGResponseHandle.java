// Stand-in for Amazon GameCircle's response handle (com.amazon.ags.api.AGResponseHandle).
package com.amazon.ags.api;

public interface AGResponseHandle<T> {

    /**
     * The callback gets the result on the main looper.
     */
    void setCallback(AGResponseCallback<T> callback);
}
