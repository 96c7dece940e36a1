/*
 * Renders grid cells in one of two modes. In mode 0 a cell is a single toggle, and binding hands
 * the cell's string value to Executor2 with a dispatcher that holds the toggle. In any other mode
 * a cell is a toggle plus a ShapeView swatch, filled from the value as a parsed colour, a named
 * colour or a rainbow for "all". reloadBitmaps builds both toggle bitmaps from the owning
 * activity's cornerBitmap and backBitmap. addItems creates each cell's nodes, and bindItem reads
 * them back by index.
 */
package app.puzzle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.google.android.gms.internal.play_billing.D_2;

import app.dispatch4.ActionDispatcher;
import app.drawing.BitmapToggle;
import app.drawing.SceneContext;
import app.drawing.ShapeView;
import bitmaps.BitmapUtils;
import cells.BaseCellRenderer;
import tasks.Executor2;

public final class ItemStyleHandler extends BaseCellRenderer {
    public final CategoryActivity source;
    
    /**
     * Owned by this handler: reloadBitmaps recycles each bitmap before replacing it. bindItem
     * sizes every cell from frontBitmap, so reloadBitmaps must run before the first bind.
     */
    public Bitmap frontBitmap, backBitmap;
    public final int mode;

    public ItemStyleHandler(final CategoryActivity owner, int mode) {
        super();
        this.mode = mode;
        source = owner;
    }
    
    @Override
    public final void reloadBitmaps() {
        switch (mode) {
            case 0:
                BitmapUtils.recycle(frontBitmap);
                frontBitmap = D_2.u(
                        source.cornerBitmap,
                        1, 1,
                        false);
                BitmapUtils.recycle(backBitmap);
                backBitmap = D_2.u(
                        source.backBitmap,
                        1, 1,
                        false);
                break;
            default:
                BitmapUtils.recycle(frontBitmap);
                frontBitmap = D_2.u(
                        source.cornerBitmap,
                        1, 1,
                        false);
                BitmapUtils.recycle(backBitmap);
                backBitmap = D_2.u(
                        source.backBitmap,
                        1, 1,
                        false);
                break;
        }
    }
    
    @Override
    public final void addItems(SceneContext context) {
        // The order of addNode calls fixes the indices bindItem reads: the toggle is node 0 and,
        // outside mode 0, the ShapeView is node 1.
        switch (mode) {
            case 0: {
                final BitmapToggle item = new BitmapToggle();
                // Action code 11 marks mode-0 toggles and 13 marks the other mode. Both
                // dispatchers carry this handler and the cell context.
                item.listener = new ActionDispatcher(this, 11, context);
                context.addNode(item);
                break;
            }
            default: {
                final BitmapToggle bt = new BitmapToggle();
                bt.listener = new ActionDispatcher(this, 13, context);
                ShapeView shape = new ShapeView();
                context.addNode(bt);
                context.addNode(shape);
                break;
            }
        }
    }
    
    @Override
    public final void bindItem(SceneContext context) {
        switch (mode) {
            case 0: {
                final BitmapToggle bt = ((BitmapToggle) context.nodes.get(0));
                bt.setBitmaps(
                        BitmapUtils.wrapBitmap(frontBitmap),
                        BitmapUtils.wrapBitmap(backBitmap),
                        true);
                bt.setBounds(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
                // Passes the cell's value, cast to String, to Executor2.instance together with a
                // dispatcher tagged 12 that holds this cell's toggle.
                Executor2.instance.execute(
                        (String) context.value,
                        new ActionDispatcher(this, 12, bt));
                break;
            }
            default: {
                final BitmapToggle bt = ((BitmapToggle) context.nodes.get(0));
                bt.setBitmaps(
                        BitmapUtils.wrapBitmap(frontBitmap),
                        BitmapUtils.wrapBitmap(backBitmap),
                        true);
                bt.setBounds(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
                final ShapeView back = ((ShapeView) context.nodes.get(1));
                // The "all" test ignores case, but the fallback switch below compares exactly, so
                // only the lower-case names reach those colours. A null value throws here, outside
                // the try.
                if (!((String) context.value)
                        .equalsIgnoreCase("all")) {
                    try {
                        // Color.parseColor accepts #RRGGBB, #AARRGGBB and the names it knows, and
                        // throws for anything else, which lands in the catch. Names that the
                        // fallback does not match leave the swatch fill unchanged.
                        back.setFillColor(Color.parseColor((String) context.value));
                    } catch (final Exception e) {
                        // color names that Color.parseColor does not know
                        switch (((String) context.value)) {
                            case "pink":
                                back.setFillColor(Color.rgb(255, 192, 203));
                                break;
                            case "orange":
                                back.setFillColor(Color.rgb(255, 165, 0));
                                break;
                            case "brown":
                                back.setFillColor(Color.rgb(150, 75, 0));
                                break;
                            case "lilac":
                                back.setFillColor(Color.rgb(200, 162, 200));
                                break;
                            case "turquoise":
                                back.setFillColor(Color.rgb(64, 224, 208));
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // "all" is shown as a rainbow gradient
                    int[] colors = new int[]{0xFFFF0000, Color.rgb(255, 165, 0), 0xFFFFFF00,
                            0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, Color.rgb(143, 0, 255)};
                    float[] positions = new float[]{0, 0.166f, 0.333f, 0.499f, 0.666f, 0.833f, 1};
                    // Runs from -w/4 to +w/4 of the bitmap width w, the same span as the 0.5w
                    // swatch, and REPEAT tiles it beyond that. For example, w 200 spans -50 to 50
                    // with a stop about every 16.7 pixels.
                    LinearGradient sg = new LinearGradient(-frontBitmap.getWidth() * 0.25f, 0, frontBitmap.getWidth() * 0.25f, 0, colors,
                            positions, Shader.TileMode.REPEAT);
                    back.fillPaint.setShader(sg);
                }
                float round = frontBitmap.getHeight() * 0.25f;
                back.setCornerRadius(round);
                float extraW = 0.5f * frontBitmap.getWidth();
                float extraH = 0.4f * frontBitmap.getHeight();
                // The swatch is half the bitmap width and 0.4 of its height. For example, a
                // 200x100 bitmap gives a 100x40 swatch with corner radius 25.
                back.setBounds(0,0,extraW,extraH);
                break;
            }
        }
    }
}
