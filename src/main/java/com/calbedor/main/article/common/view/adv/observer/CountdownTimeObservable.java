/*
 * A lazily created, process-wide singleton that passes countdown times to registered
 * TimeObservers. It rejects a null observer and ignores duplicates. Notification copies the list
 * under the lock and calls each observer outside it, so a callback may add or remove observers
 * without affecting the current round.
 */
package com.calbedor.main.article.common.view.adv.observer;

import java.util.ArrayList;
import java.util.List;

public class CountdownTimeObservable {
	private static volatile CountdownTimeObservable Instance = null;
	private CountdownTimeObservable() {
	}
	List<TimeObserver> observers = new ArrayList<TimeObserver>();

	public static CountdownTimeObservable getInstance() {
		// Double-checked locking: the field is volatile, so a thread that sees it non-null also
		// sees a fully constructed instance.
		if (Instance == null) {
			synchronized (CountdownTimeObservable.class) {
				if (Instance == null) {
					Instance = new CountdownTimeObservable();
				}
			}
		}
		return Instance;
	}

	public void addObserver(TimeObserver observer) {
		if (observer == null) {
			throw new NullPointerException("observer == null");
		}
		synchronized (this) {
			if (!observers.contains(observer))
				observers.add(observer);
		}
	}

	public int countObservers() {
		return observers.size();
	}

	public synchronized void deleteObserver(TimeObserver observer) {
		observers.remove(observer);
	}

	public synchronized void deleteObservers() {
		observers.clear();
	}

	public void notifyObservers(long time) {
		TimeObserver[] snapshot;
		synchronized (this) {
			// A snapshot keeps the loop independent of changes made to the list during callbacks.
			snapshot = observers.toArray(new TimeObserver[0]);
		}
		for (TimeObserver observer : snapshot) {
			if (observer != null) {
				observer.update(CountdownTimeObservable.this,time);
			}
		}
	}
}
