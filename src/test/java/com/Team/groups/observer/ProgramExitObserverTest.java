/*
 * Registers one listener twice and a null once, then notifies exit; a count of exactly one shows
 * the duplicate ran once and the null was skipped without an exception.
 */
package com.Team.groups.observer;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** J26: on exit every listener registered runs once, however often it registered. */
public class ProgramExitObserverTest {
	@Test
	public void eachListenerRunsOnceOnExit() {
		AtomicInteger exits = new AtomicInteger();
		ProgramExitListener listener = exits::incrementAndGet;
		ProgramExitObserver.getInstance().registerOnProgramExitListener(listener);
		ProgramExitObserver.getInstance().registerOnProgramExitListener(listener);
		ProgramExitObserver.getInstance().registerOnProgramExitListener(null);
		ProgramExitObserver.getInstance().notifyOnProgramExit();
		assertEquals(1, exits.get());
	}
}
