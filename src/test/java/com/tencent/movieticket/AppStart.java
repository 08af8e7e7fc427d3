package com.tencent.movieticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README: mvn test -Dtest=AppStart). It starts the local server
 * replacement, builds the application from the manifest, launches the launcher activity and runs its
 * timers so that it goes on as it does for a user; on the city list it picks the city given by
 * -Dstart.city (default: the first city listed). Each screen that opens is printed (activity and visible
 * texts) and saved as a picture under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The server runs before Robolectric builds the application, whose start already sends requests. */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch, 1);
        boolean cityChosen = false;
        for (int step = 2; step < 8; step++) {
            Intent next = runUntilNextScreen(Duration.ofSeconds(12));
            if (next == null && !cityChosen && screen.getClass().getSimpleName().equals("CityListActivity")) {
                cityChosen = true;
                chooseCity(screen, System.getProperty("start.city", ""));
                next = runUntilNextScreen(Duration.ofSeconds(5));
            }
            if (next == null) {
                break;
            }
            screen = open(next, step);
        }
    }

    /** Runs the main looper's clock and lets background work finish until a screen is started. */
    public static Intent runUntilNextScreen(Duration limit) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long ms = 0; ms < limit.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Runs the main looper's clock and lets background work finish until done holds or the limit passes. */
    public static boolean runUntil(BooleanSupplier done, Duration limit) throws InterruptedException {
        return runUntil(done, limit, Duration.ofMillis(100));
    }

    /**
     * As runUntil, the clock run in steps of the given length (done is then known to within one step);
     * background work gets its 20 ms once per 100 ms of the clock.
     */
    public static boolean runUntil(BooleanSupplier done, Duration limit, Duration step) throws InterruptedException {
        for (long ms = 0; ms < limit.toMillis() && !done.getAsBoolean(); ms += step.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (ms % 100 == 0) {
                Thread.sleep(20);
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Hands the page a link to a page on the app's own host, which loads (its url starting with loaded), then the
     * same link to another host, which leaves the page where it was.
     */
    public static void loadsOnTheAppHostAlone(WebView page, String appLink, String loaded, String otherLink) throws InterruptedException {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, appLink);
        assertTrue(runUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith(loaded), Duration.ofSeconds(5)));
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, otherLink);
        runUntil(() -> false, Duration.ofSeconds(1));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    /** Logs in as a user does: the app's login screen, its phone-and-password page, the login button. */
    public static WYUserInfo logIn(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginAndRegisterActivity.startFromContext(app);
        return logInOn(open(shadowOf(app).getNextStartedActivity(), 0), phone, password);
    }

    /** Logs in on a login screen that the app opened (e.g. before a purchase), as logIn does. */
    public static WYUserInfo logInOn(Activity screen, String phone, String password) throws Exception {
        screen.findViewById(R.id.tv_login_by_phone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) screen.findViewById(R.id.edit_mobile)).setText(phone);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        assertTrue("the login screen stays", runUntil(screen::isFinishing, Duration.ofSeconds(30)));
        return LoginManager.getInstance().getUserInfo();
    }

    public static Activity open(Intent intent, int step) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(activity, step);
        return activity;
    }

    public static void print(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + step + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + file.getPath() + ")");
    }

    /**
     * A finger put down on the view at (xs[0], ys[0]), moved along the other xs (and ys, the last one
     * kept) and lifted, the points given in the view's own coordinates and sent to the activity's
     * window at their place on screen.
     */
    public static void touch(Activity screen, View view, int[] xs, int... ys) {
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    origin[0] + xs[Math.min(i, xs.length - 1)], origin[1] + ys[Math.min(i, ys.length - 1)], 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        // a pause before the next touch, so that two taps are not taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A finger's press at the middle of the view, once the view is scrolled into sight as a user scrolls to it. */
    public static void press(Activity screen, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        touch(screen, view, new int[] {view.getWidth() / 2}, view.getHeight() / 2);
    }

    /** A finger's press on the shown text of the screen. */
    public static void pressText(Activity screen, String text) {
        press(screen, find(screen.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView
                && text.equals(((TextView) v).getText().toString())));
    }

    /** The first view under view (itself included) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        for (int i = 0; !match.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return match.test(view) ? view : null;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Clicks the row of the city list whose text is the city, or else the rows below the list's own
     * header views in turn until one is taken (the screen finishes or starts another).
     */
    public static void chooseCity(Activity activity, String city) throws InterruptedException {
        // the list may be shown before its city rows come in
        runUntil(() -> {
            AdapterView<?> shown = findList(activity.getWindow().getDecorView());
            return shown != null && textsOf(shown).contains(city);
        }, Duration.ofSeconds(15));
        AdapterView<?> list = findList(activity.getWindow().getDecorView());
        int first = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            int position = list.getFirstVisiblePosition() + i;
            boolean isCity = position >= first && !texts.isEmpty();
            if (isCity && (city.isEmpty() || texts.contains(city))) {
                System.out.println("-- choosing city: " + texts.get(0));
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                if (activity.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                    return;
                }
            }
        }
        System.out.println("-- no city row to choose" + (city.isEmpty() ? "" : ": " + city));
    }

    public static AdapterView<?> findList(View view) {
        if (view instanceof AdapterView && view.isShown()) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdapterView<?> found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The date that lies the given number of days after today, in the pattern (the local server's show days count from today). */
    public static String day(int fromToday, String pattern) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat(pattern, Locale.US).format(date.getTime());
    }

    /** The shown texts under the view, in layout order, joined with " | " (what a screen shows). */
    public static String textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return String.join(" | ", texts);
    }

    /** Clicks the shown view with exactly this text, else its nearest clickable parent or the list row holding it. */
    public static boolean clickText(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown texts of each row of the list (textsOf), header and footer rows too, scrolling through it as a user does. */
    public static List<String> rowsOf(AbsListView list) {
        Map<Integer, String> rows = new TreeMap<>();
        scrollToTop(list);
        for (int i = 0; i < 50 && list.getChildCount() > 0; i++) {
            for (int child = 0; child < list.getChildCount(); child++) {
                rows.put(list.getFirstVisiblePosition() + child, textsOf(list.getChildAt(child)));
            }
            if (list.getLastVisiblePosition() >= list.getCount() - 1) {
                break;
            }
            list.scrollListBy(Math.max(1, list.getHeight() / 2));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new ArrayList<>(rows.values());
    }

    /** The list scrolled back until its first row shows whole. */
    public static void scrollToTop(AbsListView list) {
        for (int i = 0; i < 50 && list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                || list.getChildAt(0).getTop() < list.getPaddingTop()); i++) {
            list.scrollListBy(-list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
