/*
 * Callback run by ProgramExitObserver.notifyOnProgramExit, once per call for each registered
 * listener.
 */
package com.Team.groups.observer;

public interface ProgramExitListener {
    @SuppressWarnings("WeakerAccess")
    void onExit();
}
