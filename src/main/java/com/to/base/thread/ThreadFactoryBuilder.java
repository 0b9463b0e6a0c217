/*
 * Builds thread factories that name each thread by formatting a per-factory counter into
 * nameFormat, starting at 0, e.g. "http-get-0", then "http-get-1". The format is captured at build
 * time. Every thread is a daemon, so idle pool threads do not keep the process alive.
 */
package com.to.base.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactoryBuilder {

    private String nameFormat = "pool-%d";

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        final String format = nameFormat;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, String.format(format, count.getAndIncrement()));
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
