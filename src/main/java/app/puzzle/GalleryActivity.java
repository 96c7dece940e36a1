/*
 * Sets up the screen that lists saved puzzles: a header, a close button, a preview image loaded
 * from a path passed in the intent, and a paged image grid fed by a SaveProvider. The preview
 * loader and the save query share one JsonParser executor. The screen closes through
 * ScreenBackHandler either when the close button is pressed or when the preview load finishes.
 * Pause and resume schedule ad tasks around the base class calls.
 */
package app.puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.D_2;

import app.callback.CallbackAdapter;
import app.dispatch3.AdLoadTask;
import app.dispatch3.AdSlots;
import app.dispatch3.AdSlotsHolder;
import app.dispatch3.AdStateTask;
import app.dispatch3.PuzzleCallback;
import app.drawing.BitmapToggle;
import app.drawing.BitmapView;
import app.drawing.EditableBitmapView;
import app.drawing.ItemManager;
import app.drawing.SceneContext;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.game.PuzzlePieceRenderer;
import app.gallery.BitmapLoadCallback;
import app.io.ProductStorage;
import app.screen2.OverlayScreen2;
import app.serial.BitmapUrlDownloader;
import app.serial.Defaults;
import app.task.JsonParser;
import app.util.Dispatcher;
import org.alrebex.puzzles.App;
import org.alrebex.puzzles.R;
import org.alrebex.puzzles.base.provider.save.SaveProvider;

public class GalleryActivity extends OverlayScreen2 {

    public LoadPuzzleScreen galleryScreen;

    public JsonParser loadExecutor;
    public Bitmap backgroundBitmap;
    public Bitmap iconBitmap;
    public Bitmap usageBitmap;

    @Override
    public final void onCreateScreen(Bundle savedInstanceState) {
        super.onCreateScreen(savedInstanceState);
        LoadPuzzleScreen screen = new LoadPuzzleScreen(hub);
        ShapeView frame = screen.frame = new ShapeView(Color.rgb(13, 17, 35));
        TextLabel titleLabel = screen.titleLabel = new TextLabel(
                screen.getActivityCreate().getString(2131689735).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.LEFT);
        TextLabel footerLabel = screen.footerLabel = new TextLabel(
                screen.getActivityCreate().getString(2131689733).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.LEFT);
        BitmapToggle buttonClose = screen.buttonClose = new BitmapToggle();
        EditableBitmapView backLoad = screen.backLoadPuzzleNew = new EditableBitmapView(null);
        ItemManager managerImage = new ItemManager(hub, 1);
        screen.managerImage = managerImage;
        managerImage.displayMode = 2;
        screen.addChild(frame);
        screen.addChild(titleLabel);
        screen.addChild(buttonClose);
        screen.addChild(backLoad);
        screen.addChild(footerLabel);
        screen.addChild(managerImage);
        galleryScreen = screen;
        galleryScreen.layout();

        galleryScreen.getManagerImage().setItemListener(new PuzzlePieceRenderer(this, 1));
        galleryScreen.getManagerImage().callback = new CallbackAdapter(2, this);

        setContentView2(galleryScreen);

        galleryScreen.getButtonClose().toggleListener = new ScreenBackHandler(this);

        backgroundBitmap = D_2.o(hub, R.drawable.window_background);
        iconBitmap = D_2.o(hub, R.drawable.category_icons);
        loadExecutor = new JsonParser();
        loadExecutor.setName("ExecutorThreadPoolImageLoad");

        final String urlString;
        urlString = intent.getStringExtra("extra_url_preview");


        final ProductStorage storage = Defaults.EMPTY;
        // The preview loader is replaced with a URL downloader only when a file exists at the
        // passed path; otherwise the view keeps the loader it already holds.
        if(ProductStorage.fileExists(urlString)) {
            BitmapUrlDownloader urlDownloader = new BitmapUrlDownloader(storage.toUri(urlString));
            galleryScreen.getBackLoadPuzzleNew().loader = urlDownloader;
        }
        // Whichever loader is in place runs on the same executor as the save query below.
        galleryScreen.getBackLoadPuzzleNew().loader.executor = loadExecutor;
        galleryScreen.getBackLoadPuzzleNew().setListener(new BitmapLoadCallback(galleryScreen.getBackLoadPuzzleNew(), 1));
        // When the preview load finishes, ScreenBackHandler.onFinish closes the screen with the
        // screen's own intent as the pending intent.
        galleryScreen.getBackLoadPuzzleNew().finishListener = new ScreenBackHandler(this);

        // Saves are looked up under the storage directory's save folder and matched by the file
        // mask from the intent, 24 per page. Results go to PuzzleCallback code 1.
        String[] pathParts = {storage.directory, "save"};
        Intent mainIntent = App.mainIntent;
        String savePath = ProductStorage.joinPaths(pathParts);

        String filemask;
        filemask = intent.getStringExtra("extra_filemask");

        SaveProvider provider = new SaveProvider();
        provider.setPath(savePath)
                .setQuery(filemask)
                .setOnDownloadListener(new PuzzleCallback(1, this))
                .setPerPage(24)
                .setExecutor(loadExecutor);
        provider.request();
    }

    @Override
    public final void onPauseScreen() {
        // Ad state is scheduled with a delay of 100 before the base pause runs. Resume, by
        // contrast, queues an ad load with no delay after the base resume.
        AdSlots slots = AdSlotsHolder.SLOTS;
        Dispatcher.schedule(new AdStateTask(slots, 0), 100);
        super.onPauseScreen();
    }

    @Override
    public final void onResumeScreen() {
        super.onResumeScreen();
        AdSlots slots = AdSlotsHolder.SLOTS;
        Dispatcher.schedule(new AdLoadTask(slots, hub, 0), 0L);
    }

    /**
     * Positions the usage icon and its label inside a scene, then invalidates the scene's
     * children. usageBitmap must be set before either named child exists, because both branches
     * read its size. Example: a 200 by 100 scene and a 40 by 20 bitmap give icon bounds (-80, 40,
     * 40, 20) and label bounds (-72, 30, 0, 25). The label starts 0.2 bitmap widths right of the
     * icon's x.
     */
    public final void updateUsageLabels(SceneContext scene) {
        BitmapView node = (BitmapView) scene.getChild("backUsage");
        if(node != null) {
            node.setBitmap(usageBitmap);
            node.setBounds(-scene.width * 0.5f + usageBitmap.getWidth() * 0.5f,
                    scene.height * 0.5f - usageBitmap.getHeight() * 0.5f, usageBitmap.getWidth(), usageBitmap.getHeight());
        }
        TextLabel label = (TextLabel) scene.getChild("labelUsage");
        if(label != null) {
            label.setBounds(-scene.width * 0.5f + usageBitmap.getWidth() * 0.7f,
                    scene.height * 0.5f - usageBitmap.getHeight() - 0.0f,
                    0f, scene.height * 0.25f);
        }
        scene.invalidateChildren(1);
    }

}
