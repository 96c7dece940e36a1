package org.alrebex.puzzle.screen.game;

import static org.alrebex.puzzle.Device.find;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import org.alrebex.base.io.Serializ;
import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.base.view.ViewEclipse;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.anim.AnimModelStick;
import org.alrebex.puzzle.Device;
import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;
import org.alrebex.puzzle.basis.PuzzleManager;
import org.alrebex.puzzle.basis.PuzzleModel;
import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.alrebex.puzzle.screen.settings.ActivitySettings;
import org.alrebex.puzzle.screen.settings.ViewSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Steps of the settings and game tests: a picture made for the test, the scene on screen, taps on
 * its components and a finger moving pieces from the tray to their places.
 */
public final class GameDriver {
    private GameDriver() {
    }

    /** A square JPEG in the app's folder: a 4 x 4 grid of colours starting from {@code base}. */
    public static File picture(String folder, String name, int base) throws IOException {
        int size = 400;
        File dir = new File(Serializ.getInstance().getPathApp(), "pictures/" + folder);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                paint.setColor(Color.rgb((Color.red(base) + 50 * i) % 256, (Color.green(base) + 50 * j) % 256, Color.blue(base)));
                canvas.drawRect(size * i / 4f, size * j / 4f, size * (i + 1) / 4f, size * (j + 1) / 4f, paint);
            }
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Lets the program run until the condition holds, or fails after ten seconds. */
    public static void until(Device device, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("waited in vain for " + what);
            device.settle(50);
        }
    }

    /** Waits until the screen in front shows a view of this type and has faded in. */
    public static <T> T shown(Device device, Class<T> type) {
        until(device, type.getSimpleName(), () -> view(device, type) != null && view(device, ViewEclipse.class) == null);
        return view(device, type);
    }

    /** The view of this type that the screen in front shows, or null. */
    public static <T> T view(Device device, Class<T> type) {
        return find(device.top().getWindow().getDecorView(), type);
    }


    /**
     * A finger down and up there. Waits less than Device.tap: enough for a dialog to open or
     * close; a new screen is waited for with Device.waitFor.
     */
    public static void tap(Device device, float x, float y) {
        device.tap(x, y, 400);
    }

    public static void tap(Device device, ScenaComponent component) {
        tap(device, component.getX(), component.getY());
    }

    /** From the menu, as a picked picture does: the settings for it, once it has loaded. */
    public static ViewSettings openSettings(Device device, File picture) {
        startSettings(device, "file:" + picture.getAbsolutePath());
        device.waitFor(ActivitySettings.class);
        return shown(device, ViewSettings.class);
    }

    /** From the menu, the settings screen for the picture at this url, as a screen that picked it starts it. */
    public static void startSettings(Device device, String url) {
        device.waitFor(ActivityMenu.class);
        Intent intent = (Intent) App.intentSettings.clone();
        intent.putExtra("url", url);
        device.top().startActivity(intent);
    }

    /** The settings for the picture, the fewest pieces (level 4), rotation as asked, then Run. */
    public static ViewGame openGame(Device device, File picture, boolean rotate) {
        ViewSettings settings = openSettings(device, picture);
        tap(device, settings.getSeekBar().getX() - settings.getSeekBar().getWidth() * 0.5f + 5, settings.getSeekBar().getY());
        if (rotate)
            tap(device, settings.getButtonRotateOn());
        tap(device, settings.getButtonRun());
        device.waitFor(ActivityGame.class);
        return shown(device, ViewGame.class);
    }

    /** Where a piece is on screen: pieces live in the tray's coordinates. */
    public static float[] onScreen(Puzzle puzzle, PuzzleElement element) {
        PuzzleManager tray = puzzle.getPuzzleManager();
        return new float[]{puzzle.getX() + tray.getX() - tray.getOffsetH() + element.getX(),
                puzzle.getY() + tray.getY() - tray.getOffsetV() + element.getY()};
    }

    /** The centre, on screen, of the piece's own cell of the picture. */
    public static float[] place(Puzzle puzzle, PuzzleElement element) {
        PuzzleModel model = puzzle.getPuzzleModel();
        return new float[]{puzzle.getX() + model.getX() - model.getOffsetH() + (element.j * 3 + 1.5f) * element.getFW(),
                puzzle.getY() + model.getY() - model.getOffsetV() + (element.i * 3 + 1.5f) * element.getFH()};
    }

    /** The n-th piece (from 0) of those in the tray that show on screen, or null. */
    public static PuzzleElement inTray(Puzzle puzzle, int n) {
        synchronized (puzzle.getPuzzleManager().getLockElements()) {
            for (PuzzleElement element : puzzle.getPuzzleManager().getElements()) {
                float y = onScreen(puzzle, element)[1];
                if (y > 40 && y < 680 && n-- == 0)
                    return element;
            }
        }
        return null;
    }

    /**
     * Pulls the piece out of the tray sideways and carries it to the point, as a player does,
     * then waits until it has slid to rest (and joined what it joins).
     */
    public static void carry(Device device, Puzzle puzzle, PuzzleElement element, float[] to) {
        float[] from = onScreen(puzzle, element);
        device.drag(from[0], from[1], from[0] - 100, from[1], to[0], to[1]);
        until(device, "the piece to come to rest", () -> {
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (thread.getName().equals(AnimModelStick.class.getName()) && thread.isAlive())
                    return false;
            return true;
        });
    }
}
