/*
 * Wraps each task in a plain Thread with no naming or priority changes.
 */
package app.common;

import java.util.concurrent.ThreadFactory;

public final class DefaultThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r);
    }
}
