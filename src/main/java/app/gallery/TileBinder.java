/*
 * bind turns a cell's data into sprites chosen by mode. Mode 0 treats the data as a tag string and
 * makes a labelled toggle in the fragment's pageState group, dispatching code 6. Mode 1 treats it
 * as a page number and makes a toggle in imageState, dispatching code 7. Any other mode treats it
 * as a TagInfo and shows the scaled placeholder backBitmap, downloading the real image on the
 * fragment executor. BitmapLoadCallback mode 0 swaps the download in, and the tile adds one button
 * per single-word keyword, each dispatching code 8 with its keyword.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.D_2;

import app.cells.BaseCellRenderer;
import app.dispatch4.ActionDispatcher;
import app.drawing.BitmapToggle;
import app.drawing.EditableBitmapView;
import app.drawing.SceneContext;
import app.drawing.TextLabel;
import app.selection.PageSelection;
import app.serial.BitmapUrlDownloader;
import app.tags.TagInfo;

import java.util.ArrayList;
import java.util.List;

// Binds list cells: mode 0 tag buttons, mode 1 page buttons, otherwise image tiles with their keyword buttons.
public final class TileBinder extends BaseCellRenderer {
    public final int mode;
    public final GalleryFragment owner;

    public TileBinder(GalleryFragment owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void bind(final SceneContext context) {
        switch (mode) {
            case 0: {
                GalleryFragment activity = owner;
                BitmapToggle toggle = new BitmapToggle(activity.tagButtonBitmap, activity.tagButtonPressed, false, new ActionDispatcher(this, 6, context), 0);
                toggle.setRect(0, 0, activity.tagButtonBitmap.getWidth(), activity.tagButtonBitmap.getHeight());
                // The label is centred on the button, and its text is 45% of the bitmap height.
                toggle.paintOverlay(new TextLabel(((String)context.data).toUpperCase(), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER, activity.tagButtonBitmap.getWidth() * 0.5f, ((float)activity.tagButtonBitmap.getHeight()) * 0.5f, activity.tagButtonBitmap.getHeight() * 0.45f), false);
                toggle.joinGroup(activity.pageState);
                context.addSprite(toggle);
                break;
            }
            case 1: {
                // Binding page 1 starts a fresh group, so the buttons bound after it share that
                // group; any button bound before page 1 stays in the previous group.
                if (((Integer) context.data) == 1) {
                    owner.imageState = new PageSelection();
                }
                GalleryFragment activity = owner;
                Integer number = (Integer) context.data;
                // The third argument marks page 1 as selected from the start.
                BitmapToggle toggle = new BitmapToggle(activity.imageButtonPressed, activity.imageButtonBitmap, number.intValue() == 1, new ActionDispatcher(this, 7, context), 0);
                // Page buttons take the cell size, while tag buttons take their bitmap size.
                toggle.setRect(0, 0, context.width, context.height);
                toggle.paintOverlay(new TextLabel(number.toString(), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER, activity.imageButtonBitmap.getWidth() * 0.5f, ((float) activity.imageButtonBitmap.getHeight()) * 0.5f, activity.imageButtonBitmap.getHeight() * 0.45f), false);
                toggle.joinGroup(activity.imageState);
                context.addSprite(toggle);
                break;
            }
            default: {
                // The view starts empty and first shows the placeholder until the download
                // finishes.
                EditableBitmapView bitmapView = new EditableBitmapView(null);
                bitmapView.layoutHandles(3);
                bitmapView.highlight.setColor(-16713253);
                bitmapView.setSize(context.width, context.height);
                GalleryFragment activity = owner;
                Bitmap backBitmap = activity.backBitmap;
                // Size is kept across setBitmapInternal the same way as in BitmapLoadCallback mode
                // 0.
                float width = bitmapView.width;
                float height = bitmapView.height;
                bitmapView.setBitmapInternal(D_2.n(backBitmap, width, height, 1, false), false);
                bitmapView.width = width;
                bitmapView.height = height;
                bitmapView.update();
                TagInfo tagInfo = (TagInfo)context.data;
                (bitmapView.downloader = new BitmapUrlDownloader(tagInfo.url, (int) context.width)).scheduler = activity.executor;
                bitmapView.setDownloadListener(new BitmapLoadCallback(bitmapView, 0));
                context.addSprite(bitmapView);
                String keywords = tagInfo.tags;
                if(keywords != null) {
                    List<String> keywordList = new ArrayList<String>();
                    // Keywords are split on comma-space, and any containing a space are dropped,
                    // so "cat, red car, dog" yields cat and dog.
                    for(String keyword : keywords.split(", ")) {
                        if(keyword.indexOf(' ') == -1) {
                            keywordList.add(keyword);
                        }
                    }
                    for(int i = 0; i < keywordList.size(); i++) {
                        String keyword = keywordList.get(i);
                        BitmapToggle toggle = new BitmapToggle(activity.pageBitmap, new ActionDispatcher(this, 8, keyword));
                        // Keyword buttons are stacked upward from a quarter of the cell height
                        // below its centre, so they stay inside the cell.
                        toggle.setRect(0, context.height * 0.25f - i * activity.pageBitmap.getHeight(), activity.pageBitmap.getWidth(), activity.pageBitmap.getHeight());
                        // Keyword labels are drawn in opaque black.
                        toggle.paintOverlay(new TextLabel(keyword.toUpperCase(), Typeface.create("sans-serif-condensed", 0), -16777216, Paint.Align.CENTER, activity.pageBitmap.getWidth() * 0.5f, ((float)activity.pageBitmap.getHeight()) * 0.5f, activity.pageBitmap.getHeight() * 0.45f), false);
                        context.addSprite(toggle);
                    }
                }
                break;
            }
        }
    }
}
