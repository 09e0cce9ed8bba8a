/*
 * Names each new thread "AsyncTask #n", with n counting up from 1; the atomic counter keeps the
 * numbers unique when pools create threads concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber;

    NamedThreadFactory() {
        threadNumber = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, (new StringBuilder()).append("AsyncTask #").append(threadNumber.getAndIncrement()).toString());
    }

}
