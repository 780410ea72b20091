/*
 * Lazily created shared instance that keeps a list of exit callbacks without duplicates and runs
 * them in registration order. There is no removal, so listeners stay for the instance's lifetime,
 * and each notify call runs them again.
 */
package com.Team.groups.observer;

import java.util.ArrayList;

public class ProgramExitObserver {
    private ArrayList<ProgramExitListener> listeners;
    private final Object lock = new Object();
    private static ProgramExitObserver ob;

    @SuppressWarnings("WeakerAccess")
    private ProgramExitObserver() {
        listeners = new ArrayList<>();
    }

    /**
     * Return a single instance of ProgramExitObserver
     *
     * @return ProgramExitObserver
     */
    public synchronized static ProgramExitObserver getInstance() {
        if (ob == null) ob = new ProgramExitObserver();
        return ob;
    }

    public void registerOnProgramExitListener(ProgramExitListener listener) {
        if (listener != null) {
            synchronized (lock) {
                // Null is skipped and contains uses equals, so a second registration of the same
                // listener adds nothing.
                if (!listeners.contains(listener)) listeners.add(listener);
            }
        }
    }

    public void notifyOnProgramExit() {
        synchronized (lock) {
            // The loop runs under the lock on the caller's thread.
            for (ProgramExitListener listener : listeners) {
                if (listener != null) listener.onExit();
            }
        }
    }

}
