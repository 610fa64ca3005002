/*
 * Runs the app outside a device. main runs Launch through JUnitCore so Robolectric creates the
 * app, and the tests use pumpUntil to wait. pumpUntil and runServices do the host's part: they
 * idle the main looper, then create, start and destroy the services the app asked for, keeping one
 * controller per service class in SERVICES. show dumps a screen's visible texts depth-first and
 * saves a PNG of it.
 */
package com.galbeno.blackcar.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeno.blackcar.R;
import com.galbeno.blackcar.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.CabServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric, its host. Robolectric brings up BootstrapApplication from
 * the manifest; this starts the server stand-in, opens the launcher, SplashActivity, does the host's part of starting and
 * stopping the services the app asks for, and prints what the screen shows (and saves it as a PNG).
 */
public class AppHost {

    /**
     * Maps a service class name to its live controller, so repeated starts reach one instance; it
     * belongs to servicesApplication and is emptied when that changes.
     */
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static Application servicesApplication;

    /**
     * Prints each failure's trace and exits 0 only when every test passed, so a shell sees the
     * result.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            startServer();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // A condition that never holds pumps the full second, giving the splash time to settle
            // before its screen is shown.
            pumpUntil(() -> false, 1000);
            show(splash);
        }
    }

    /**
     * Starts the server stand-in in this process, at the app's server_url setting.
     */
    public static void startServer() throws Exception {
        // Only the port is taken from server_url; the URL's host plays no part in where the server
        // listens.
        CabServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
    }

    /**
     * Runs the main thread's queue and the services the app started or stopped, until the
     * condition holds or the time is up; returns the condition's last answer.
     */
    public static boolean pumpUntil(Callable<Boolean> condition, long millis) throws Exception {
        // The do-while makes at least one pass even when millis is 0. The looper runs before
        // services because work on the looper can start or stop the services the condition depends
        // on.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void runServices() throws Exception {
        // Each test gets a new Application, so controllers built for an old one are dropped rather
        // than reused.
        if (servicesApplication != RuntimeEnvironment.getApplication()) {
            SERVICES.clear();
            servicesApplication = RuntimeEnvironment.getApplication();
        }
        ShadowApplication app = shadowOf(servicesApplication);
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = SERVICES.get(name);
            if (service == null) {
                // The first start of a class builds and creates it; later starts reuse it and only
                // deliver onStartCommand with the new intent, with startId 1 each time.
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                SERVICES.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            // Stopping an unknown service is ignored. A known one is destroyed and forgotten, so
            // its next start creates it anew.
            ServiceController<? extends Service> service = SERVICES.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    /**
     * Prints the texts the activity's screen shows and saves a picture of it under target/.
     */
    public static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        print(root);
        // The decor view must be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored; the target directory must already
            // exist, or the stream fails to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getPath());
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children, since the recursion stops
        // here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty EditText prints its hint instead; any other TextView prints its text.
            CharSequence text = textView.getText().length() > 0 || !(view instanceof EditText) ? textView.getText()
                    : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
