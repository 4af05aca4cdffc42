/*
 * Gives each runnable task a shared cached thread pool to run on and a main-looper handler for
 * posting results to the UI thread; subclasses supply run.
 */
package hk.ralteto.schoolinkdev.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Work for a background thread (executor) whose results go to the UI through handler. */
public abstract class BaseTask implements Runnable {
    /**
     * The pool is static, so all tasks share it; idle threads are reused and new ones are created
     * as needed.
     */
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();
    public final Executor executor = BACKGROUND;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public abstract void run();
}
