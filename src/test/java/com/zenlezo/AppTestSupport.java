package com.zenlezo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlezo.activity.LoginActivity;
import com.zenlezo.webServices.RetrofitExecuter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import partnerapi.PartnerApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the server replacement, the user's permissions, screens and their text. */
public class AppTestSupport {

    /**
     * Starts stubs/partner-api afresh for each test, seeded from its data file, and points the app's server setting at
     * it. The server is kept in the JVM's properties, which every Robolectric sandbox shares. Retrofit delivers its replies
     * on the main looper only on Android, which it tells by java.vm.name "Dalvik" (as ART reports it); Robolectric's
     * JVM reports its own name, so Retrofit's platform is first set up here under Android's name.
     */
    public static String startServer() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestSupport.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Properties shared = System.getProperties();
        Application app = RuntimeEnvironment.getApplication();
        if (shared.get("zenlezo.server.app") != app) {
            Object previous = shared.get("zenlezo.server.instance");
            if (previous != null) {
                previous.getClass().getMethod("stop").invoke(previous);
            }
            PartnerApiServer server = PartnerApiServer.start(0);
            shared.put("zenlezo.server.instance", server);
            shared.put("zenlezo.server.app", app);
            System.setProperty("zenlezo.server", "http://127.0.0.1:" + server.port());
            Field client = RetrofitExecuter.class.getDeclaredField("retrofit1");
            client.setAccessible(true);
            client.set(null, null);
        }
        return System.getProperty("zenlezo.server");
    }

    /** A list in the running server replacement's data store, for a test to add entries to. */
    public static JsonArray serverList(String name) throws Exception {
        return (JsonArray) callStore("list", name);
    }

    /** The entry of a list in the running server replacement's data store that has the key's value, for a test to change. */
    public static JsonObject serverEntry(String list, String key, String value) throws Exception {
        return (JsonObject) callStore("find", list, key, value);
    }

    /** The store is the server's own, package-private, and the server may come from another sandbox's class loader. */
    private static Object callStore(String method, String... arguments) throws Exception {
        Object server = System.getProperties().get("zenlezo.server.instance");
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Class<?>[] types = new Class<?>[arguments.length];
        Arrays.fill(types, String.class);
        Method call = store.getType().getDeclaredMethod(method, types);
        call.setAccessible(true);
        return call.invoke(store.get(server), (Object[]) arguments);
    }

    /**
     * The permissions that a user grants when the app asks, and the ANDROID_ID that every Android device has (the
     * login sends it as deviceKey) but Robolectric's device leaves unset.
     */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8e41a9d07b36");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Runs the main looper, where Retrofit's replies arrive, until the condition holds or 15 seconds pass. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 15000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether every request that the app sent has had its reply handled on the main looper. */
    public static boolean repliesIn() {
        if (callsRunning()) {
            return false;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return !callsRunning();
    }

    /** Whether a request of the app is still on its way. */
    public static boolean callsRunning() {
        Dispatcher calls = ((OkHttpClient) RetrofitExecuter.getClient().callFactory()).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() > 0;
    }

    /** Lets posted delays (a splash's wait and the like) run out. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through the login screen as a user would (partner, or employee when employee is true) and returns the
     * screen that the login opens.
     */
    public static Activity login(String id, String password, boolean employee) throws Exception {
        startServer();
        grantPermissions();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioButton) login.findViewById(employee ? R.id.rb_employee : R.id.rb_partner)).performClick();
        ((EditText) login.findViewById(R.id.et_partner_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Robolectric keeps one list of started activities for the whole test: what earlier screens started (a
        // camera intent, say) is not what this login opens.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent() != null);
        return follow(login);
    }

    /** Draws the activity's window into target/screens/NAME.png, as a user would see it. */
    public static File saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The first list view in a view tree, such as the device list that a picker activity builds in code. */
    public static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the shown text views and buttons on a screen, one a line. */
    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
