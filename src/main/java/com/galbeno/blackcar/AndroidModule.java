package com.galbeno.blackcar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.squareup.otto.Bus;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the Android platform: the application context, its preferences and the event bus.
 */
@Module(complete = false, library = true)
public class AndroidModule {

    /**
     * Not a singleton: each injection asks the application again, and gets null if it runs before
     * BootstrapApplication.onCreate has set the instance.
     */
    @Provides
    Context provideContext() {
        return BootstrapApplication.getInstance();
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * One bus for the whole app. Subscribers run on the main thread, so an event posted from a
     * background thread (push messages, registration) is handed over to it first.
     */
    @Provides
    @Singleton
    Bus provideBus() {
        return new Bus() {
            private final Handler mainThread = new Handler(Looper.getMainLooper());

            @Override
            public void post(final Object event) {
                // On the main thread the event reaches its subscribers before post returns.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    super.post(event);
                } else {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calls this override again, now on the main thread, so it takes the
                            // first branch; the handler queue keeps the order of events posted
                            // from one thread.
                            post(event);
                        }
                    });
                }
            }
        };
    }
}
