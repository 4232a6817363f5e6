import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a user would meet it, under Robolectric:
 * <pre>
 *   mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dopen=autohome://...]
 * </pre>
 * It does the host's part only: starts the content server stand-in on a free loopback port, lets
 * Robolectric create the application from the manifest, launches the launcher activity (or, with
 * -Dopen, the activity the manifest gives that link, resolved through the package manager as a tap
 * would), idles the main looper until the answers have arrived, prints the texts the screen shows
 * and writes a screenshot to &lt;build dir&gt;/screens/&lt;name&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /** The console: the test's own System.out may be redirected to a report file. */
    private static final PrintStream OUT = console();

    private static Object server;

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            Class<?> cs = Class.forName("contentserver.ContentServer");
            server = cs.getMethod("start", int.class).invoke(null, 0);
            OUT.println("content server: " + System.getProperty("article.server"));
        } catch (ClassNotFoundException e) {
            OUT.println("content server: not in the build");
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.getClass().getMethod("stop").invoke(server);
        }
    }

    @Test
    public void launch() throws Exception {
        String open = System.getProperty("open", "");
        if (open.startsWith("${")) {
            open = ""; // -Dopen not given: the pom passes the bare expression
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (open.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(open)).addCategory(Intent.CATEGORY_BROWSABLE);
        }
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no activity in the manifest handles " + (open.isEmpty() ? "MAIN/LAUNCHER" : open));
        }
        String className = found.get(0).activityInfo.name;
        OUT.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        OUT.println("opening: " + className + (open.isEmpty() ? "" : " for " + open));
        intent.setClassName(pkg, className);

        Class<? extends Activity> cls;
        try {
            cls = Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(className + " is not in the build (still in the pom's exclude list)");
        }
        // the one service the app binds answers with its binder, as on a device (Robolectric hands a null one)
        try {
            Class<? extends android.app.Service> bound = Class.forName("com.calbedor.main.article.activitys.BulletinReminderService").asSubclass(android.app.Service.class);
            android.app.Service service = Robolectric.buildService(bound).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new android.content.ComponentName(pkg, bound.getName()), service.onBind(new Intent()));
        } catch (ClassNotFoundException e) {
            OUT.println("bulletin reminder service: not in the build");
        }
        // a device with mounted storage and room on it (the recording and picture-saving screens check both)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // the device's media store: the gallery a saved picture goes into, and the videos on its storage
        Robolectric.setupContentProvider(com.calbedor.device.media.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        // the user allows what the manifest asks for when the system's permission dialog comes up
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // a finger-driven device: lists don't select their way down to the last row
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();

        List<String> texts = settle(activity);
        OUT.println("screen texts:");
        for (String t : texts) {
            OUT.println("  " + t);
        }
        String name = className.substring(className.lastIndexOf('.') + 1);
        File png = screenshot(activity, name);
        OUT.println("screenshot: " + png.getAbsolutePath());
    }

    /** Idles the main looper (with the clock) until the visible texts stop changing for a while. */
    private static List<String> settle(Activity activity) throws InterruptedException {
        List<String> last = visibleTexts(activity.getWindow().getDecorView());
        long deadline = System.currentTimeMillis() + 30_000;
        int stable = 0;
        while (System.currentTimeMillis() < deadline && stable < 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
            List<String> now = visibleTexts(activity.getWindow().getDecorView());
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
        }
        return last;
    }

    private static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getHeight() > 0 ? decor.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        File dir = new File(buildDir(), "screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The build folder: the parent of the folder this class was compiled into (target/ or -DbuildDir). */
    private static File buildDir() {
        try {
            java.net.URL url = AppLauncher.class.getResource("AppLauncher.class");
            if (url != null && "file".equals(url.getProtocol())) {
                return new File(url.toURI()).getParentFile().getParentFile();
            }
        } catch (Exception e) {
            // fall through
        }
        return new File("target");
    }

    private static PrintStream console() {
        try {
            return new PrintStream(new FileOutputStream(java.io.FileDescriptor.err), true, "UTF-8");
        } catch (Exception e) {
            return System.err;
        }
    }
}
