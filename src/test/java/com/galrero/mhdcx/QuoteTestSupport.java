package com.galrero.mhdcx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.ui.activity.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

// Reaching the state after startup: the quote stand-in on a free port, the app's settings pointed at
// it, and the real SplashActivity run to its end.
public final class QuoteTestSupport {

    // Starts the stand-in and points the app at it.
    public static QuoteServer startServer(MyApp app) throws IOException {
        QuoteServer server = QuoteServer.start(0);
        usePort(app, server.port());
        return server;
    }

    // Writes main.cfg and hq_addr.ini with the quote port into the files dir and restarts the app's setup.
    public static void usePort(MyApp app, int port) throws IOException {
        for (String name : new String[] {"main.cfg", "hq_addr.ini"}) {
            InputStream in = app.getAssets().open(name);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            in.close();
            FileOutputStream out = app.openFileOutput(name, 0);
            out.write(text.toString("UTF-8").replace("127.0.0.1:9601", "127.0.0.1:" + port).getBytes("UTF-8"));
            out.close();
        }
        ((TestApp) app).initApp();
    }

    // Runs the main looper until condition holds, at most 10 s.
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    // Hands one touch event at (x, y) to view, as a finger does.
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // Makes a gesture on a list until done holds, at most 10 s: a touch that a quote reply's redraw of the
    // list drops, as it would on a device, is made again.
    public static boolean repeat(Runnable gesture, BooleanSupplier done) {
        return waitFor(() -> {
            gesture.run();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return done.getAsBoolean();
        });
    }

    // Starts SplashActivity and waits until it has finished (started the next screen).
    public static SplashActivity startup() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        return splash;
    }
}
