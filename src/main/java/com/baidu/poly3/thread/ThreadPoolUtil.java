/*
 * Runs background tasks on one shared cached pool, which reuses idle threads and creates new ones
 * without limit.
 */
package com.baidu.poly3.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 收银台的后台线程池
 */
public class ThreadPoolUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
