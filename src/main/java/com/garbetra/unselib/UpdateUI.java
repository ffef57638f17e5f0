/*
 * Declares one no-argument callback, update, for implementers to supply.
 */
package com.garbetra.unselib;

public interface UpdateUI {
    void update();
}
