// Stand-in for the phone (a device, not rebuilt) that plays the host's part under Robolectric: it
// starts the server stand-in, starts AndroidLauncher as Android does, plays the GL thread for a
// 1080x1920 portrait screen at about 60 frames a second, idles the main looper so posted UI work
// runs, and plays a session of touches. Start the game with
//   mvn -B -q test -Dtest=Phone -Dphone.session=stubs/device/session.txt
// Session lines: wait N | tap X Y | hold X Y N | drag X1 Y1 X2 Y2 | pause | resume (screen pixels).
// -Dphone.language=es sets the phone's language.
package device;

import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.syretor.sector14.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    public static final int WIDTH = 1080, HEIGHT = 1920;

    private static GameServer server;

    private ActivityController<AndroidLauncher> controller;
    private AndroidGraphics graphics;
    private Thread glThread;
    private volatile boolean running;
    private volatile long frames;
    private volatile Throwable failure;
    private long downTime;

    /** The ranking server, picture server and analytics collector of this run; the game's addresses point at it. */
    public static GameServer server() throws IOException {
        if (server == null) {
            server = new GameServer();
            System.setProperty("ranking.url", server.url());
            System.setProperty("analytics.url", server.url() + GameServer.ANALYTICS_PATH.substring(1));
            System.setProperty("facebook.graph.url", server.url());
            if (System.getProperty("facebook.account") == null) System.setProperty("facebook.account", "stubs/device/facebook.json");
        }
        return server;
    }

    public AndroidLauncher start() throws IOException {
        // The Matrix4 natives that the arm64 build makes from gdxmatrix.c (pom.xml, profile arm-natives).
        File matrix = new File("target/libgdxmatrix.so");
        if (matrix.isFile()) System.load(matrix.getAbsolutePath());
        ShadowLog.stream = System.out;
        if (System.getProperty("phone.language") != null) Locale.setDefault(new Locale(System.getProperty("phone.language")));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        server();
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        graphics = (AndroidGraphics) Gdx.graphics;
        final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> "glGetString".equals(method.getName()) ? GLES20.glGetString((Integer) args[0])
                        : method.getReturnType() == int.class ? 0 : null);
        running = true;
        glThread = new Thread(() -> {
            try {
                graphics.onSurfaceCreated(gl, null);
                graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
                long next = System.nanoTime();
                while (running) {
                    graphics.onDrawFrame(gl);
                    frames++;
                    next += 1000000000L / 60;
                    long sleep = (next - System.nanoTime()) / 1000000L;
                    if (sleep > 0) Thread.sleep(sleep);
                    else next = System.nanoTime();
                }
            } catch (Throwable t) {
                failure = t;
            }
        }, "GLThread");
        glThread.start();
        frames(2);
        return controller.get();
    }

    public AndroidLauncher launcher() {
        return controller.get();
    }

    /** Lets n frames be drawn while the main looper runs what was posted to it. */
    public void frames(int n) {
        long target = frames + n;
        while (frames < target) {
            shadowOf(Looper.getMainLooper()).idle();
            if (failure != null) throw new AssertionError("GL thread failed", failure);
            if (!glThread.isAlive()) throw new AssertionError("GL thread ended");
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void hold(float x, float y, int n) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(n);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    public void tap(float x, float y) {
        hold(x, y, 2);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(2);
    }

    public void pause() {
        controller.pause();
        frames(2);
    }

    public void resume() {
        controller.resume();
        frames(2);
    }

    /** Stops the GL thread; the activity is left as a phone leaves it in the background. */
    public void stop() throws InterruptedException {
        running = false;
        if (glThread != null) glThread.join();
    }

    public void play(List<String> session) {
        for (String line : session) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println("phone: " + line.trim());
            switch (words[0]) {
                case "wait": frames(Integer.parseInt(words[1])); break;
                case "tap": tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
                case "hold": hold(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Integer.parseInt(words[3])); break;
                case "drag": drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]), Float.parseFloat(words[4])); break;
                case "pause": pause(); break;
                case "resume": resume(); break;
                default: throw new IllegalArgumentException("unknown session line: " + line);
            }
        }
    }

    @Test
    public void play() throws Exception {
        start();
        play(Files.readAllLines(Paths.get(System.getProperty("phone.session", "stubs/device/session.txt"))));
        stop();
    }
}
