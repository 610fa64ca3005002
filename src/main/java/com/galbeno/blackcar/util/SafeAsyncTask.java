/*
 * Runs a Callable's work on a shared cached thread pool and posts the outcome back to the main
 * looper. execute captures either the result or the exception of call() on the worker thread.
 * deliver then picks onSuccess or onException, and runs onFinally last. Subclasses override the
 * three hooks; the default onException only logs.
 */
package com.galbeno.blackcar.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs call() off the main thread, then hands its outcome to onSuccess or onException, and
 * always onFinally, on the main thread, whichever thread started it.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    /**
     * Shared by every task; a cached pool starts threads as needed, so one long task does not hold
     * back another.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // result stays null when call() throws, and exception stays null when it succeeds;
                // deliver tells the two apart by exception alone, so a null result still goes to
                // onSuccess.
                ResultT result = null;
                Exception exception = null;
                try {
                    result = call();
                } catch (Exception e) {
                    exception = e;
                }
                deliver(result, exception);
            }
        });
    }

    private void deliver(final ResultT result, final Exception exception) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (exception == null) {
                        onSuccess(result);
                    } else {
                        onException(exception);
                    }
                } catch (Exception e) {
                    // An exception thrown by onSuccess also goes to onException, so a failing
                    // success handler is reported the same way as a failing call.
                    onException(e);
                } finally {
                    onFinally();
                }
            }
        });
    }

    protected void onSuccess(ResultT result) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
        Ln.d(e, "Task failed");
    }

    protected void onFinally() throws RuntimeException {
    }
}
