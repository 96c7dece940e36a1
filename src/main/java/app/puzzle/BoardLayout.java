/*
 * Builds and lays out the gallery's cells, using coordinates centred on each cell. prepare must
 * run before the other methods: it takes sizes from the screen's manager collection, builds two
 * rounded clip paths (outer for full-size cells, inner for quarter tiles) and rebuilds the shared
 * preview and help placeholder bitmaps from the settings icon. createCell adds a cell's children
 * once, registers a keyword and adds a title backing. layoutCell sizes those children, resets them
 * to placeholders and starts preview loading. reset clears the keywords gathered by createCell.
 */
package app.puzzle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import bitmaps.BitmapUtils;
import app.drawing.EditableBitmapView;
import app.drawing.SceneContext;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import graphics.BitmapTransforms;

import java.util.ArrayList;

import org.alrebex.puzzles.base.provider.Media;
import org.alrebex.puzzles.base.provider.MediaCollection;
import org.alrebex.puzzles.base.provider.net.Collection;
import org.alrebex.puzzles.base.provider.net.HostMediaDescription;

import render.Element;

import layout.BaseCellRenderer;
import executor.Executor2;
import tasks.StageTask;

public final class BoardLayout extends BaseCellRenderer {
    public final ImageGalleryScreen board;
    /**
     * All of these are derived in prepare; for a 600 by 1000 board, inset is 50, doubleInset 100,
     * cornerRadius 25 and padding about 33.3.
     */
    public float boardWidth, boardHeight, inset, doubleInset, cornerRadius, padding;
    public Path innerPath;
    public Path outerPath;

    public BoardLayout(ImageGalleryScreen board) {
        this.board = board;
    }

    @Override
    public final void prepare() {
        ImageGalleryScreen board = this.board;
        this.boardWidth = board.screenView.getManagerCollection().width;
        float height = this.board.screenView.getManagerCollection().height;
        this.boardHeight = height;
        this.inset = height * 0.05F;
        this.doubleInset = this.inset * 2.0F;
        this.cornerRadius = this.boardHeight * 0.025F;
        this.padding = this.inset / 1.5F;

        this.outerPath = new Path();
        // The outer rectangle is centred on the origin and pulled in by inset on every side; for
        // 600 by 1000 it spans -250,-450 to 250,450.
        RectF rectF = new RectF(-this.boardWidth / 2.0F + this.inset, -this.boardHeight / 2.0F + this.inset,
            this.boardWidth / 2.0F - this.inset, this.boardHeight / 2.0F - this.inset);
        float radius = this.cornerRadius;
        Path.Direction direction = Path.Direction.CW;
        this.outerPath.addRoundRect(rectF, radius, radius, direction);

        this.innerPath = new Path();
        // The inner rectangle uses quarter extents minus padding; for 600 by 1000 it spans about
        // -116.7,-216.7 to 116.7,216.7.
        RectF rectF2 = new RectF(-this.boardWidth / 4.0F + this.padding, -this.boardHeight / 4.0F + this.padding,
            this.boardWidth / 4.0F - this.padding, this.boardHeight / 4.0F - this.padding);
        this.innerPath.addRoundRect(rectF2, radius, radius, direction);

        // Each old placeholder is recycled before its replacement is built, and both replacements
        // are scaled from the same settings icon.
        BitmapUtils.recycle(board.previewBitmap);
        Bitmap bitmap = board.settingsIconBitmap;
        // The preview placeholder is sized like a quarter tile and clipped to innerPath; the help
        // placeholder below is sized like a full cell and clipped to outerPath.
        board.previewBitmap = BitmapTransforms.scale(bitmap, (this.boardWidth / 2.0F) - this.padding, (this.boardHeight / 2.0F) - this.padding, 1, false);
        board.previewBitmap = BitmapTransforms.clip(board.previewBitmap, this.innerPath);
        BitmapUtils.recycle(board.helpIconBitmap);
        board.helpIconBitmap = BitmapTransforms.scale(bitmap, this.boardWidth - this.doubleInset, this.boardHeight - this.doubleInset, 1, false);
        board.helpIconBitmap = BitmapTransforms.clip(board.helpIconBitmap, this.outerPath);
    }

    @Override
    public final void reset() {
        this.board.seenKeywords.clear();
    }

    @Override
    public final void layoutCell(SceneContext stage) {
        Collection collection = (Collection) stage.data;
        ArrayList arrayList = stage.children;
        // Child indices rely on the order createCell adds them: for type 0, four tiles at 0 to 3
        // and the frame at 4; otherwise one image view at 0.
        if (stage.type == 0) {
            for (int i = 0; i < 4; i++) {
                EditableBitmapView editableBitmapView = (EditableBitmapView) arrayList.get(i);
                editableBitmapView.setSize((stage.width / 2.0F) - this.padding, (stage.height / 2.0F) - this.padding);
                // Placing the tiles gives a 2 by 2 grid around the centre: i=0 gives
                // (-0.5w,-0.5h), i=1 gives (0.5w,-0.5h), i=2 gives (-0.5w,0.5h), i=3 gives
                // (0.5w,0.5h).
                editableBitmapView.setPosition(((i % 2) - 0.5F) * editableBitmapView.width, ((i / 2) - 0.5F) * editableBitmapView.height);
                editableBitmapView.setBorder(this.cornerRadius, Color.argb(100, 255, 255, 255), this.innerPath);
                ImageGalleryScreen board = this.board;
                Bitmap bitmap = editableBitmapView.bitmap;
                // The old bitmap is recycled unless it already is the shared placeholder, and
                // loaded is cleared until a download replaces it.
                editableBitmapView.setBitmapInternal(board.previewBitmap, bitmap != board.previewBitmap);
                editableBitmapView.loaded = false;
            }
            ShapeView shapeView = (ShapeView) arrayList.get(4);
            shapeView.setSize(stage.width - this.inset, stage.height - this.inset);
            shapeView.setBorder(this.cornerRadius, -1, this.outerPath);
            // When covers are still unknown, CoversLoadCallback starts the preload once the
            // request that createCell made finishes.
            if (collection.getCovers() != null) {
                ImageGalleryScreen.preloadPreviews(this.board, stage, collection.getCovers());
            }

        } else {
            EditableBitmapView editableBitmapView = (EditableBitmapView) arrayList.get(0);
            editableBitmapView.setSize(this.boardWidth - this.doubleInset, this.boardHeight - this.doubleInset);
            editableBitmapView.setBorder(this.cornerRadius, -1, this.outerPath);
            ImageGalleryScreen board = this.board;
            Bitmap bitmap = editableBitmapView.bitmap;
            editableBitmapView.setBitmapInternal(board.helpIconBitmap, bitmap != board.helpIconBitmap);
            editableBitmapView.loaded = false;
            // A single-image cell preloads just its own media.
            ImageGalleryScreen.preloadPreviews(this.board, stage, new Media[]{(Media) stage.data});
        }

        float titleMargin = this.inset * 2.0F;
        float titleRadius = this.cornerRadius;
        // Title children are looked up by name and resized only if present.
        Element backTitle = (ShapeView) stage.findChild("backTitle");
        if (backTitle != null) {
            backTitle.setBounds(stage.width * 0.0F, stage.height * 0.3F, stage.width * 1.0F - (titleMargin + titleRadius), stage.height * 0.2f);
        }
        TextLabel labelTitle = (TextLabel) stage.findChild("labelTitle");
        if (labelTitle != null) {
            labelTitle.setBounds(stage.width * 0.0F, (stage.height*0.3F), 0.0F, (stage.height * 0.15F));
        }
    }

    @Override
    public final void createCell(SceneContext stage) {
        Collection collection = (Collection) stage.data;
        if (stage.type == 0) {
            for (int i = 0; i < 4; i++) {
                EditableBitmapView editableBitmapView = new EditableBitmapView(null);
                editableBitmapView.layoutHandles(3);
                editableBitmapView.progressBar.setColor(-16713253);
                stage.addChild(editableBitmapView);
            }
            ShapeView shapeView = new ShapeView();
            // Alpha 0 makes the frame's fill invisible, so only its border shows.
            int backColor_Gl = Color.argb(0, 255, 255, 255);
            shapeView.setFillColor(backColor_Gl);
            stage.addChild(shapeView);

            // The requested count is children.size() - 1; after four tiles and the frame that is 5
            // - 1 = 4, one image per tile.
            if (collection.getCovers() == null) {
                this.board.unsplashApi.getCollectionPhotos(collection.getId(), 1, stage.children.size() - 1, this.board.hostExecutor, new CoversLoadCallback(this, collection, stage));
            } else {
                ImageGalleryScreen.preloadPreviews(this.board, stage, collection.getCovers());
            }

        } else {
            EditableBitmapView editableBitmapView = new EditableBitmapView(null);
            int progressColor = -16713253;
            editableBitmapView.layoutHandles(3);
            editableBitmapView.progressBar.setColor(progressColor);
            stage.addChild(editableBitmapView);
        }

        HostMediaDescription metaData = collection.getMetaData();
        // The keyword falls back to the collection title when the tag is null or empty.
        if (metaData.getTag() == null || metaData.getTag().isEmpty()) {
            this.board.addKeyword(collection.getTitle());
        } else {
            this.board.addKeyword(metaData.getTag());
        }
        MediaCollection mediaCollection = (MediaCollection) stage.data;
        ShapeView shapeView = new ShapeView(Color.argb(100, 255, 197, 0));
        // These are starting bounds; layoutCell recomputes them on every layout.
        shapeView.setBounds(stage.width * 0.0F, stage.height * 0.3F, stage.width * 1.0F - this.inset * 4.0F, stage.height * 0.2f);
        stage.putChild("backTitle", shapeView);
        // The submission key is the title with spaces turned into underscores, so "Red Cars" gives
        // "Red_Cars".
        String titleKey = mediaCollection.getTitle().replaceAll(" ", "_");
        Executor2.INSTANCE.submit(titleKey, new StageTask(14, stage));
    }
}
