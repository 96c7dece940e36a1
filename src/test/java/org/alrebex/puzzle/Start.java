package org.alrebex.puzzle;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: App, then the launcher, following every activity that starts. Writes what
 * the screen shows to target/screens/NN.png after the start and after each step of the optional
 * property "play": taps as "x,y", long presses as "long:x,y", drags as "x1,y1>x2,y2", back
 * presses as "back", and "pick" for the system picker's answer (the first picture), separated by
 * spaces, e.g.
 * mvn test -Dtest=Start -Dplay="240,400 back". Each step prints the screen in front and the
 * intents that left the program. The device has a few pictures in three gallery
 * folders (Device.pictures).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() {
        Device.pictures(4, "DCIM/Camera", "Pictures/Screenshots", "Download");
        Device.pixabay();
        Device device = Device.start();
        device.settle(2000);
        int step = 0;
        System.out.println(String.format("%02d: %s", step, device.top().getClass().getSimpleName()));
        device.savePng(String.format("%02d", step));
        for (String action : System.getProperty("play", "").trim().split("\\s+")) {
            if (action.isEmpty())
                continue;
            int left = device.external.size();
            if (action.equals("back")) {
                device.back();
            } else if (action.equals("pick")) {
                // the system picker's answer: the device's first picture
                device.answer(Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
            } else if (action.startsWith("long:")) {
                String[] xy = action.substring(5).split(",");
                device.longTap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            } else if (action.contains(">")) {
                String[] xy = action.split("[,>]");
                device.drag(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]));
            } else {
                String[] xy = action.split(",");
                device.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            device.settle(1500);
            step++;
            System.out.println(String.format("%02d: %s after %s", step, device.top().getClass().getSimpleName(), action));
            // what left the program during the step: pages, pickers, choosers
            for (int i = Math.min(left, device.external.size()); i < device.external.size(); i++)
                System.out.println("  opens: " + describe(device.external.get(i).intent));
            device.savePng(String.format("%02d", step));
        }
    }

    /** Its action, its data or type, and for a chooser the action and type of the intent inside. */
    private static String describe(Intent intent) {
        String text = intent.getAction();
        if (intent.getData() != null)
            text += " " + intent.getData();
        else if (intent.getType() != null)
            text += " " + intent.getType();
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return inner == null ? text : text + " of " + describe(inner);
    }
}
