package com.bw.uefa.adapter;

/**
 * Action attached to a RedEntry through its listener.
 */
public interface SetupListener {
    /**
     * Performs the action of a setup entry.
     */
    public void performAction();

}
