package com.calvivio.zndx;

import java.util.ArrayList;

/**
 * 被观察对象
 * notifyObservers hands this object to every attached Observer.
 */
public class Observable {
	private final ArrayList<Observer> mObservers = new ArrayList<Observer>();

	public void attach(Observer observer) {
		mObservers.add(observer);
	}

	public void notifyObservers() {
		for (Observer observer : mObservers) {
			observer.update(this);
		}
	}
}
