/*
 * Runs tasks either on a shared bounded thread pool or one at a time in submission order, keyed by
 * task id. Keyed tasks pass through SerialExecutor, which keeps a FIFO of ids and an id-to-task
 * map and hands only the head task to the pool. A running task must call scheduleNext when it
 * finishes, or the queue stalls. An id that is already waiting or running is ignored.
 */
package com.calbedor.main.article.platform.cpm;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 串行任务队列工具类
 * 
 */
public class SerialTaskScheduler {

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Pool sizes follow the processor count: with 4 processors this gives 5 core and 9 maximum
	 * threads, and extra threads end after idling for KEEP_ALIVE seconds.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int KEEP_ALIVE = 1;
	
	/**
	 * At most 128 tasks wait; beyond that the pool grows to its maximum, and once both are full
	 * the default policy rejects execute with an exception.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = 
	        new LinkedBlockingQueue<Runnable>(128);
	
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
	    private final AtomicInteger mCount = new AtomicInteger(1);
	    public Thread newThread(Runnable r) {
	        // Numbers threads from 1 upward for the whole process.
	        return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
	    }
	};
	
	public static final Executor THREAD_POOL_EXECUTOR
	        = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 
	        		KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

	private static final SerialExecutor SERIAL_EXECUTOR = new SerialExecutor();
	
	public static void scheduleNext() {
		SERIAL_EXECUTOR.scheduleNext();
	}

	/**
	 * Null or empty ids are dropped silently, as are ids still present in the map.
	 */
	public static void execute(String taskId, final Runnable r) {
		if(taskId == null || "".equals(taskId)) {
			return;
		}
		
		if(SERIAL_EXECUTOR.isExistRunnable(taskId)) {
			return;
		}
		
		SERIAL_EXECUTOR.execute(taskId, r);
	}
	
	public static void execute(final Runnable r) {
		THREAD_POOL_EXECUTOR.execute(r);
	}

	private static class SerialExecutor {

		final ArrayDeque<String> mTaskIndexs = new ArrayDeque<String>();
		final HashMap<String, Runnable> mTaskMap = new HashMap<String, Runnable>();

		String mTaskId;
		boolean mExecuting;

		public synchronized void execute(String taskId, final Runnable r) {
			mTaskIndexs.offer(taskId);
			mTaskMap.put(taskId, r);
			
			if (!mExecuting) {
				scheduleNext();
			}
		}

		/**
		 * Removes the finished task's entry before taking the next id, which also lets that id be
		 * submitted again; when the queue is empty the map is cleared and the executor goes idle.
		 */
		public synchronized void scheduleNext() {
			if(mTaskId != null && !"".equals(mTaskId)) {
				mTaskMap.remove(mTaskId);
			}
			
			mTaskId = mTaskIndexs.poll();
			if(mTaskId == null || "".equals(mTaskId)) {
				mExecuting = false;
				mTaskMap.clear();
			}
			else {
				Runnable r = mTaskMap.get(mTaskId);
				if(r != null) {
					mExecuting = true;
					THREAD_POOL_EXECUTOR.execute(r);
				}
			}
		}
		
		public Runnable getRunnable(String taskId) {
			return mTaskMap.get(taskId);
		}
		
		public boolean isExistRunnable(String taskId) {
			return mTaskMap.containsKey(taskId);
		}
	}



	public static Runnable getRunnable(String taskId) {
		if(taskId == null || "".equals(taskId)) {
			return null;
		}
		
		return SERIAL_EXECUTOR.getRunnable(taskId);
	}
}
