/*
 * Builds the category filter screen when the screen is created, then starts a one-thread
 * background task to fill it. The backdrop group holds an outline, a close button, a title and two
 * item managers, one for categories and one for colours. Each manager gets its own
 * ItemStyleHandler index, 0 and 1.
 */
package app.puzzle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.D_2;

import app.dispatch2.DispatchRunnable;
import app.drawing.BitmapToggle;
import app.drawing.ItemManager;
import app.drawing.NodeGroup;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.screen2.OverlayScreen2;
import app.stage.StageTask;
import app.task.BackgroundTask;
import org.alrebex.puzzles.R;

public class CategoryActivity extends OverlayScreen2 {

    public FilterScreen menuScreen;
    public BackgroundTask initExecutor;

    public Bitmap cornerBitmap;
    public Bitmap backBitmap;

    @Override
    public final void onCreateScreen(Bundle savedInstanceState) {
        super.onCreateScreen(savedInstanceState);
        FilterScreen screen = new FilterScreen(hub, 150, 0);
        NodeGroup group = new NodeGroup();
        screen.backdrop = group;
        group.add(screen.outline = new ShapeView(Color.rgb(13, 17, 35)));
        group.add(screen.buttonClose = new BitmapToggle());
        group.add(screen.titleLabel = new TextLabel(screen.getActivityCreate().getString(2131689595).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.LEFT));
        group.add(screen.managerCategory = new ItemManager(hub, 2));
        group.add(screen.managerColor = new ItemManager(hub, 2));
        screen.addChild(group);
        menuScreen = screen;
        // Layout runs once all five widgets are in the group, and before any listener is attached.
        menuScreen.layout();
        initExecutor = new BackgroundTask(1);
        initExecutor.name = "Executor InitCategory";
        cornerBitmap = D_2.o(hub, R.drawable.app_icon_grad);
        backBitmap = D_2.o(hub, R.drawable.app_icons);

        menuScreen.getButtonClose().toggleListener = new StageTask(13, this);

        menuScreen.getManagerCategory().setItemListener(new ItemStyleHandler(this, 0));
        menuScreen.getManagerColor().setItemListener(new ItemStyleHandler(this, 1));

        setContentView2(menuScreen);
        // The background task gets its runnable and starts last, after the content view is set and
        // both bitmaps are decoded, so it works against a fully built screen.
        initExecutor.task = new DispatchRunnable(10, this);
        initExecutor.run();
    }

}
