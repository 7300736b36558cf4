/*
 * Runs submitted tasks on one shared static ThreadPoolExecutor and lets callers reorder its
 * pending queue so the most recently queued task runs next. All state is static: execute hands
 * tasks to the pool, whose workers take them from workQueue, and stopThread drains and refills
 * that same queue while the pool may be reading it.
 */
package com.evvilix.db;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库线程池
 * 
 */
public class DBThreadPool {
	
	private static List<Runnable> workList;
	
	private static int CORE_POOL_SIZE = 1;		//核心线程池
	private static int MAX_POOL_SIZE = 200;		//最大线程池
	private static int KEEP_ALIVE_TIME = 5000;	//维持时间
	
	//工作队列
	private static BlockingQueue<Runnable> workQueue= new ArrayBlockingQueue<Runnable>(10);
	
	//线程工厂
	private static ThreadFactory threadFactory=new ThreadFactory(){
		private final AtomicInteger integer=new AtomicInteger();
		public Thread newThread(Runnable r){
			String Name = "myThreadPool thread:"+integer.getAndIncrement();
			return new Thread(r,Name);
		}
	};
	
	//队列已满,而且线程池大小已经达到最大的处理
	private static RejectedExecutionHandler handler=new RejectedExecutionHandler(){
		// Called when the queue is full and 200 threads exist; the empty body discards the task
		// and execute returns normally.
		public void rejectedExecution(Runnable r,ThreadPoolExecutor executor){
			
		}
	};
	
	//线程池
	private static ThreadPoolExecutor threadPool=new ThreadPoolExecutor(
												CORE_POOL_SIZE,	//核心池的大小
												MAX_POOL_SIZE,	//线程池的最大数
												KEEP_ALIVE_TIME,//如果线程池中有多余线程,如果空闲时间超过该值,多余的线程将会被删除.
												TimeUnit.SECONDS,
												workQueue,		//线程池中的任务队列
												threadFactory,	//线程的工厂
												handler);		//线程池的拒绝线程策略
	
	/**
	 * 启动线程
	 * @param runnable
	 */
	public static void execute(Thread runnable){
		threadPool.execute(runnable);
	}
	
	// 将队列中最后加入的任务移到队首
	public static void stopThread() {
		if (workQueue.size() > 0) {
			workList = new ArrayList<Runnable>();
			int count = workQueue.size();
			for (int i = 0; i < count; i++) {
				// poll, not take: the pool's thread may have emptied the queue since size() (take blocked forever)
				Runnable r = workQueue.poll();
				if (r != null)
					workList.add(r);
			}
			if (workList.size() > 0) {
				// Rotates the drained list so its last element comes first: a queue of [A, B, C]
				// is added back as [C, A, B].
				Runnable last = workList.get(workList.size() - 1);
				workList.remove(workList.size() - 1);
				workList.add(0, last);
				for (int i = 0; i < workList.size(); i++) {
					workQueue.add(workList.get(i));
				}
			} else {
				return;
			}
		}
	}
}
