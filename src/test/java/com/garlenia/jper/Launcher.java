/*
 * Runs the app's launch path on the host against the stub server and prints the visible texts of
 * each screen it reaches. startServer runs once before the test: it settles the jper.server
 * address (loopback port 8089 unless it is already set) and starts the stub on that port. run
 * binds the download service and then follows the launch intent twice. The first run goes to the
 * launch screen, taps skip and follows the activity that tap starts. The later run follows two
 * started activities in a row. show builds each screen from its intent, lets it settle, and prints
 * its texts.
 */
package com.garlenia.jper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlenia.jper.base.CloudVideoDownloadService;
import com.garlenia.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start on the host: the server stand-in on the jper.server setting's port, then the
 * launcher screen as a user meets it on a first and on a later run; prints each screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @BeforeClass
    public static void startServer() throws Exception {
        String url = System.getProperty("jper.server", "http://127.0.0.1:8089");
        // Writing the value back means the app, which reads the same setting, talks to the port
        // the stub was started on.
        System.setProperty("jper.server", url);
        StubServer.start(URI.create(url).getPort());
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudVideoDownloadService.class),
                Robolectric.setupService(CloudVideoDownloadService.class).onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("-- first run");
        Activity splash = show(launch);
        splash.findViewById(R.id.skip).performClick();
        show(shadowOf(splash).getNextStartedActivity());
        System.out.println("-- later run");
        // On the later run the launch screen is expected to start one screen (kept as `ad`), and
        // that screen in turn starts the next.
        Activity ad = show(shadowOf(show(launch)).getNextStartedActivity());
        show(shadowOf(ad).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so only explicit intents can
        // be followed here.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // 100 rounds of 10 ms sleep plus an idle, about one second of real time. This lets
        // background threads (server replies) post back. Unlike Await, it runs only what is due
        // now and does not move the clock forward.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        // Prints one line per screen: the class's simple name, " (finished)" if it is finishing,
        // then each visible non-empty text in brackets, in depth-first order.
        System.out.println(screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "") + ":" + texts);
        return screen;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
