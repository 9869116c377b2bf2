package com.ralvatec.bone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import butterknife.internal.DebouncingOnClickListener;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Utils.Utils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.socket.client.IO;

/**
 * Runs each test as a fresh start of the app against the stub server (stubs/server, started once
 * per run on the port of R.string.server_url): the process lifecycle is set up as its provider
 * would be on a device, and the process-wide singletons are cleared afterwards, as a new process
 * would have them. Users are signed up through the server's sign-in stand-in.
 */
public class AppTestRule extends ExternalResource {
    public static final String PASSWORD = "Secret123";
    private static final int PORT = 2368;
    /** The stub server's folder of uploaded files, served under /files/. */
    public static final File FILES = new File("target/stub-files").getAbsoluteFile();

    @Override
    protected void before() throws Exception {
        startServer();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @Override
    protected void after() {
        // Screens a test left open stop now, so none polls on into the next test.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        Collection<Activity> resumed = screens.getActivitiesInStage(Stage.RESUMED);
        Set<Activity> open = new HashSet<>(resumed);
        open.addAll(screens.getActivitiesInStage(Stage.PAUSED));
        open.addAll(screens.getActivitiesInStage(Stage.STARTED));
        resumed.forEach(instrumentation::callActivityOnPause);
        open.forEach(instrumentation::callActivityOnStop);
        try {
            SocketIOManager socketManager = (SocketIOManager) field(SocketIOManager.class, "instance").get(null);
            if (socketManager != null) {
                io.socket.client.Socket socket = (io.socket.client.Socket) field(SocketIOManager.class, "mSocket").get(socketManager);
                socket.off();
                socket.disconnect();
            }
            field(SocketIOManager.class, "instance").set(null, null);
            field(Utils.class, "instance").set(null, null);
            field(LocalBroadcastManager.class, "mInstance").set(null, null);
            // A click whose debounce the looper never ended would leave all later clicks ignored.
            field(DebouncingOnClickListener.class, "enabled").set(null, true);
            // FileProvider keeps the roots of the first test's files dir; each test has its own.
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
            Object owner = ProcessLifecycleOwner.get();
            field(ProcessLifecycleOwner.class, "mRegistry").set(owner, new LifecycleRegistry((ProcessLifecycleOwner) owner));
            field(ProcessLifecycleOwner.class, "mStartedCounter").set(owner, 0);
            field(ProcessLifecycleOwner.class, "mResumedCounter").set(owner, 0);
            field(ProcessLifecycleOwner.class, "mPauseSent").set(owner, true);
            field(ProcessLifecycleOwner.class, "mStopSent").set(owner, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void startServer() throws Exception {
        if (portOpen()) {
            return;
        }
        ProcessBuilder builder = new ProcessBuilder("node", "server.js").directory(new File("stubs/server"))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log"));
        builder.environment().put("FILES_DIR", FILES.getPath());
        Process server = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 20000;
        while (!portOpen()) {
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                fail("the stub server did not start: see target/stub-server.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean portOpen() {
        try (Socket ignored = new Socket("localhost", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static API_Interface api() {
        return APIBuilder.Builder().create(API_Interface.class);
    }

    public static Accounts accounts() {
        return APIBuilder.Builder().create(Accounts.class);
    }

    /** Signs a new user up with a unique email; the returned user carries its token and password hash. */
    public static User signUp(String username) throws IOException {
        String email = username.toLowerCase() + System.nanoTime() + "@bone.test";
        return accounts().signUp(email, PASSWORD, username).execute().body().getData().user;
    }

    /** Saves the user as the signed-in one, as the app finds it at start. */
    public static User signIn(User user) {
        Utils.getInstance().setCurrentUser(user);
        Utils.getInstance().saveCurrentUser(RuntimeEnvironment.getApplication());
        return user;
    }

    /** A plain socket.io client logged in as the user, for the other side of a conversation. */
    public static io.socket.client.Socket connectAs(User user) throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        io.socket.client.Socket socket = IO.socket(RuntimeEnvironment.getApplication().getString(R.string.server_url), options);
        org.json.JSONObject login = new org.json.JSONObject().put("userId", user.getId()).put("password", user.getPassword());
        socket.on(io.socket.client.Socket.EVENT_CONNECT, args -> socket.emit("loginsignup", login));
        socket.connect();
        return socket;
    }

    /** Writes a plain JPEG photo of the given size to file, as a camera or a file picker leaves one. */
    public static File writePhoto(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Waits for the app to start a screen of this kind, from wherever it starts it (an activity, or the socket). */
    public static android.content.Intent nextStarted(Class<? extends android.app.Activity> screen) {
        android.content.Intent[] found = new android.content.Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The last dialog shown that holds the view. The latest dialog may be another screen's: the
     * grid behind a test's screen shows its wait spinner whenever it reloads.
     */
    public static android.app.Dialog dialogWith(int viewId) {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(viewId));
    }

    /** Runs the main looper until the condition holds, failing after 15 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
