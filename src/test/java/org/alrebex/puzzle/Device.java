package org.alrebex.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.stub.media.MediaStoreProvider;
import org.alrebex.stub.pixabay.PixabayServer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Runs the program as Android would under Robolectric: the launcher activity, then every activity
 * that starts, with results handed back to their callers. Taps and back presses go to the screen
 * in front, and what the screens show can be written to PNG files.
 */
public class Device {
    /** Activities from the bottom of the task to the one in front. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Request code each activity of the stack was started with (-1 without a result). */
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents that left the program (web pages, pickers, choosers). */
    public final List<ShadowActivity.IntentForResult> external = new ArrayList<>();

    /** The device's clock starts at the real date and time. */
    private Device() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    public static Device start() {
        Device device = new Device();
        // install-time (normal) permissions, granted as Android grants them
        shadowOf(App.get()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(App.get(), ActivitySplash.class);
        device.push(launch, -1);
        device.settle(3000);
        return device;
    }

    /** Starts the program from another app's intent (a shared or opened picture): the activity that the manifest's filters give it to. */
    public static Device start(Intent intent) {
        Device device = new Device();
        intent.migrateExtraStreamToClipData(App.get()); // as the sending app's startActivity does
        device.push(intent.setComponent(intent.resolveActivity(App.get().getPackageManager())), -1);
        device.settle(3000);
        return device;
    }

    /**
     * The device's pictures: puts this many small pictures in each of these folders of the
     * external storage (e.g. "DCIM/Camera"), starts the media store stand-in, which finds them as
     * the media scanner would, and grants the storage permission as the user would.
     */
    public static void pictures(int count, String... folders) {
        for (String folder : folders) {
            File dir = new File(Environment.getExternalStorageDirectory(), folder);
            dir.mkdirs();
            for (int i = 1; i <= count; i++) {
                Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.HSVToColor(new float[]{(folder.length() * 70 + i * 25) % 360, 0.5f, 0.9f}));
                new Canvas(bitmap).drawCircle(80, 60, 40, new Paint());
                try (FileOutputStream out = new FileOutputStream(new File(dir, dir.getName() + "_" + i + ".jpg"))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the image-search stand-in (once a run) and points the search's settings at it. */
    public static void pixabay() {
        System.setProperty("pixabay.url", PixabayServer.start(new File("stubs/pixabay"), "stand-in-key").getUrl());
        App.PixabayApiKey = "stand-in-key";
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity activity = top();
        if (!type.isInstance(activity))
            throw new AssertionError("in front: " + activity.getClass().getSimpleName() + ", not " + type.getSimpleName());
        return (T) activity;
    }

    /**
     * Lets the program's threads and the main looper run for about this long; the device's clock
     * moves on with the real time that passes.
     */
    public void settle(long millis) {
        long was = System.currentTimeMillis(), now, end = was + millis;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            now = System.currentTimeMillis();
            SystemClock.sleep(now - was);
            was = now;
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        } while (now < end);
    }

    /** Waits until the activity in front is of this type, or fails after ten seconds. */
    public <T extends Activity> T waitFor(Class<T> type) {
        long end = System.currentTimeMillis() + 10000;
        while (!type.isInstance(top()) && System.currentTimeMillis() < end)
            settle(50);
        settle(1500);
        return top(type);
    }

    /** A finger down and up at x,y: on the dialog window when one is open, else on the screen in front. */
    public void tap(float x, float y) {
        tap(x, y, 1500);
    }

    /** Like tap(x, y), waiting this long after the finger lifts. */
    public void tap(float x, float y, long wait) {
        Rect at = new Rect();
        Dialog dialog = dialog(at);
        Consumer<MotionEvent> touch = dialog != null ? dialog::dispatchTouchEvent : top()::dispatchTouchEvent;
        long time = SystemClock.uptimeMillis();
        touch.accept(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x - at.left, y - at.top, 0));
        settle(100);
        touch.accept(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x - at.left, y - at.top, 0));
        settle(wait);
    }

    /** Presses at x,y and holds until the press counts as long, then lifts. */
    public void longTap(float x, float y) {
        Activity activity = top();
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        SystemClock.sleep(ViewConfiguration.getLongPressTimeout() + 100);
        settle(100);
        activity.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle(1500);
    }

    /**
     * Puts a finger down at the first point (x, y pairs), moves it through the next ones in steps
     * of about 10 pixels, as a finger reports them, rests a moment at the last one and lifts it.
     */
    public void drag(float... points) {
        Activity activity = top();
        long time = SystemClock.uptimeMillis();
        float x = points[0], y = points[1];
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(50);
        for (int p = 2; p < points.length; p += 2) {
            float x0 = x, y0 = y;
            int steps = Math.max(1, (int) (Math.hypot(points[p] - x0, points[p + 1] - y0) / 10));
            for (int i = 1; i <= steps; i++) {
                x = x0 + (points[p] - x0) * i / steps;
                y = y0 + (points[p + 1] - y0) * i / steps;
                time += 5;
                activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        settle(100);
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0));
        settle(250);
    }

    /**
     * Holds a finger at x1,y1, puts a second one at x2,y2, turns the second about the first by
     * this many degrees (clockwise on screen) in small steps, and lifts both.
     */
    public void turn(float x1, float y1, float x2, float y2, float degrees) {
        Activity activity = top();
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        settle(50);
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        activity.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_DOWN | second, x1, y1, x2, y2));
        settle(50);
        double radius = Math.hypot(x2 - x1, y2 - y1);
        double start = Math.atan2(y2 - y1, x2 - x1);
        int steps = Math.max(1, (int) Math.abs(degrees / 2));
        float x = x2, y = y2;
        for (int i = 1; i <= steps; i++) {
            double angle = start + Math.toRadians(degrees) * i / steps;
            x = (float) (x1 + radius * Math.cos(angle));
            y = (float) (y1 + radius * Math.sin(angle));
            time += 10;
            activity.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_MOVE, x1, y1, x, y));
            settle(20);
        }
        activity.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_UP | second, x1, y1, x, y));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x1, y1, 0));
        settle(300);
    }

    private static MotionEvent twoFingers(long time, int action, float x1, float y1, float x2, float y2) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x1 : x2;
            coords[i].y = i == 0 ? y1 : y2;
        }
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    public void back() {
        top().onBackPressed();
        settle(1500);
    }

    /** Answers the last intent that left the program for a result, as the other app would. */
    public void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult asked = external.remove(external.size() - 1);
        shadowOf(top()).receiveResult(asked.intent, resultCode, data);
        settle(1500);
    }

    private void follow() {
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            ComponentName component = next.intent.getComponent();
            if (component == null)
                component = next.intent.resolveActivity(App.get().getPackageManager());
            if (component != null && component.getPackageName().equals(App.get().getPackageName()))
                push(next.intent, next.requestCode);
            else
                external.add(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing())
                pop(i);
        }
    }

    private void push(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
                if (!isDialog(type))
                    stack.get(stack.size() - 1).stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void pop(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity activity = controller.get();
        boolean wasTop = index == stack.size();
        controller.pause().stop().destroy();
        if (stack.isEmpty() || !wasTop)
            return;
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        if (requestCode >= 0) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(below.get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        if (!isDialog(activity.getClass()))
            below.restart();
        below.resume();
    }

    private static boolean isDialog(Class<? extends Activity> type) {
        try {
            ActivityInfo info = App.get().getPackageManager().getActivityInfo(new ComponentName(App.get(), type), 0);
            return info.getThemeResource() == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** What the screen shows: the screen in front, over the ones it lets through. */
    public Bitmap screenshot() {
        Bitmap bitmap = Bitmap.createBitmap(ScenaParametr.P.WT, ScenaParametr.P.HT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        int first = stack.size() - 1;
        while (first > 0 && isDialog(stack.get(first).get().getClass()))
            first--;
        for (int i = first; i < stack.size(); i++)
            draw(stack.get(i).get().getWindow().getDecorView(), canvas);
        // a dialog window (a context menu) over them, where it stands
        Rect at = new Rect();
        Dialog dialog = dialog(at);
        if (dialog != null) {
            canvas.translate(at.left, at.top);
            dialog.getWindow().getDecorView().draw(canvas);
        }
        return bitmap;
    }

    /**
     * The dialog window in front (a context menu), or null; at gets where it stands on the
     * screen, placed by its gravity as the window manager places it.
     */
    private static Dialog dialog(Rect at) {
        Dialog front = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                front = dialog;
        if (front != null) {
            View decor = front.getWindow().getDecorView();
            WindowManager.LayoutParams params = front.getWindow().getAttributes();
            Gravity.apply(params.gravity, decor.getWidth(), decor.getHeight(),
                    new Rect(0, 0, ScenaParametr.P.WT, ScenaParametr.P.HT), params.x, params.y, at);
        }
        return front;
    }

    private static void draw(View view, Canvas canvas) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof Scena) {
            ((Scena) view).onDraw(canvas);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                draw(child, canvas);
                canvas.restore();
            }
        } else {
            view.draw(canvas);
        }
    }

    public File savePng(String name) {
        File folder = new File("target/screens");
        folder.mkdirs();
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** The first view of this type in the tree under view. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
