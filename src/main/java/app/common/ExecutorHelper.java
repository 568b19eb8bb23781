/*
 * Builds one shared thread pool lazily on the first execute() and reuses it for every later task.
 * With N processors the pool keeps 2N core threads and queues up to 1000 tasks. After that it
 * grows to 10N threads, and extra threads idle for 5 seconds are released.
 */
package app.common;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHelper {
    public static int cpuCount = Runtime.getRuntime().availableProcessors();;
    public static int poolSize  = cpuCount * 2;

    public static ExecutorService executor;
    public static BlockingQueue<Runnable> workQueue;

    public static void execute(Runnable command){
        if (ExecutorHelper.workQueue == null) {
            ExecutorHelper.workQueue = new ArrayBlockingQueue<Runnable>(1000);
        }

        if (ExecutorHelper.executor == null) {
            if (ExecutorHelper.poolSize <= 0) {
                ExecutorHelper.poolSize=10;
            }

            DefaultThreadFactory threadFactory = new DefaultThreadFactory();

            // Example with 4 processors: 8 core threads and 40 at most; once 40 threads are busy
            // and the queue is full, the pool rejects a new task.
            ExecutorHelper.executor = new ThreadPoolExecutor(poolSize,cpuCount*10,5, TimeUnit.SECONDS,ExecutorHelper.workQueue,threadFactory);

        }

        executor.execute(command);
    }
}
