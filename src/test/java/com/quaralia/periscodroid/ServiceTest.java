package com.quaralia.periscodroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import servicestub.ServiceStub;

/**
 * Runs the app under Robolectric against the service's stand-in on this machine, started on the
 * sample data (or the file in the system property stub.data) and named in periscodroid.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {

    protected static final File DATA = new File(System.getProperty("stub.data", "stubs/sample-data.json"));

    protected ServiceStub stub;

    @Before
    public void startStub() throws IOException {
        startStub(DATA, 0);
    }

    protected void startStub(File data, int port) throws IOException {
        stub = new ServiceStub(data, port);
        System.setProperty("periscodroid.server", "http://127.0.0.1:" + stub.getPort());
    }

    /** Restarts the stand-in on the given data, written to a temporary file. */
    protected void restartStubOn(String data) throws IOException {
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        stopStub();
        startStub(file, 0);
    }

    @After
    public void stopStub() {
        stub.stop();
        System.clearProperty("periscodroid.server");
    }

    /** Pulls to refresh: the layout shows its spinner and calls its listener, as a swipe does. */
    protected static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the main looper, where the app's callbacks arrive, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets requests still under way answer, so that a test sees all that they change. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }
}
