/*
 * Callback that receives the remaining countdown milliseconds from CountdownTimeObservable.
 */
package com.calbedor.main.article.advert.view.adv.observer;

/**
 * 时间任务回调接口
 *
 */
public interface TimeObserver {
	public void update(CountdownTimeObservable o,long millisUntilFinished);
}
