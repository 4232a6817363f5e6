/*
 * Callback that receives the notifying observable and the current time value.
 */
package com.calbedor.main.article.common.view.adv.observer;

public interface TimeObserver {
	public void update(CountdownTimeObservable o,long time);

}
