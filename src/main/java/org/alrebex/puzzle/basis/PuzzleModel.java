/*
 * Draws a puzzle picture as a movable, scalable scene object and answers whether a touch is on it.
 * The constructor takes the picture and grid bitmaps from a PuzzleMaker. onDraw translates and
 * scales the canvas to the inherited position and scale, then paints the picture, the optional
 * grid, the border, the overlay and the help outline of the maker's selected element, all centred
 * on the origin. The static addBorder helpers frame a bitmap inside a border image. onRecycle
 * releases the grid bitmap and the maker.
 */
package org.alrebex.puzzle.basis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import org.alrebex.base.components.BackImage;

public class PuzzleModel extends BackImage
{
    /**
     * Static work objects are shared by all instances.
     */
    static Path WorkPath1 = new Path();
    static Path WorkPath2 = new Path();
    private static Paint PaintBord = new Paint();
    public static Paint PaintHelp = new Paint();
    private boolean isDrawGrid;
    private boolean isDrawBitmap = true;
    private Rect rectModel;
    private RectF rectModelDraw;

    private PuzzleMaker puzzleMaker;
    private Bitmap bitmapGrid;

    public void setDrawBitmap(boolean drawBitmap) {

        isDrawBitmap = drawBitmap;
        setUpdated(true);
    }

    public void setDrawGrid(boolean isDrawGrid)
    {
        this.isDrawGrid = isDrawGrid;
    }
    public PuzzleMaker getPuzzleMaker()
    {
        return puzzleMaker;
    }

    public PuzzleModel(PuzzleMaker puzzleMaker, Bitmap ph)
    {
        // The picture is read from puzzleMaker before the field is assigned, because super must
        // run first; a null maker throws here.
        super(puzzleMaker.getBitmap());
        this.puzzleMaker = puzzleMaker;
        bitmapGrid = puzzleMaker.getBitmapGrid();
        rectModel = new Rect();
        rectModelDraw = new RectF();

        // These paints are static, so every new model resets them for all instances.
        PaintBord.setColor(Color.BLACK);
        PaintBord.setStyle(Paint.Style.STROKE);
        PaintBord.setStrokeWidth(1);
        PaintBord.setAntiAlias(true);

        PaintHelp.setColor(Color.WHITE);
        PaintHelp.setAlpha(200);
        PaintHelp.setStyle(Paint.Style.FILL);
        PaintHelp.setStrokeWidth(1);
        PaintHelp.setAntiAlias(true);
    }

    /**
     * Places resource unscaled at margin (x, y) on a new ARGB bitmap, then stretches bitmapBord
     * over the whole result. Example: a 420x340 resource with an 840x680 border gives a ratio of
     * 0.5, so x=21 and y=17. The result is 462 wide and 340+(int)80.75=420 high, so the bottom
     * margin is far larger than the top. resource is recycled on success, and any exception yields
     * null.
     */
    public static Bitmap addBorder(Bitmap resource,Bitmap bitmapBord, boolean hero )
    {
        try
        {
            // margins scaled by the ratio of the image to the border bitmap
            int x = (int)((float)resource.getWidth()/bitmapBord.getWidth()*42);
            int y = (int)((float)resource.getHeight()/bitmapBord.getHeight()*34);
            Bitmap dest1 = Bitmap.createBitmap(x+resource.getWidth()+x, resource.getHeight()+(int)(y*4.75), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest1);
            canvas.drawBitmap(resource, x, y, null);
            Rect drectRect = new Rect(0, 0, dest1.getWidth(), dest1.getHeight());
            Rect srcRect = new Rect(0, 0, bitmapBord.getWidth(), bitmapBord.getHeight());
            canvas.drawBitmap(bitmapBord, srcRect, drectRect, null);
            resource.recycle();
            return dest1;
        }
        catch(Exception ex)
        {

        }
        return null;
    }

    /**
     * Stretches resource into the rect (x, y, w-x, h-3.5y) of a w by h bitmap, then stretches
     * bitmapBord over all of it. Example: a 400x300 resource with an 800x600 border, w=500 and
     * h=400 gives x=11, y=(int)8.5=8 and a target rect of (11, 8, 489, 372). resource is recycled
     * on success, and any exception, such as w or h under 1 for createBitmap, yields null.
     */
    public static Bitmap addBorder(Bitmap resource,Bitmap bitmapBord, float w, float h )
    {
        try
        {
            // margins scaled by the ratio of the image to the border bitmap
            int x = (int)((float)resource.getWidth()/bitmapBord.getWidth()*22);
            int y = (int)((float)resource.getHeight()/bitmapBord.getHeight()*17);
            int width = (int)w;
            int height = (int)h;
            Bitmap dest1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest1);
            Rect srcRect1 = new Rect(0, 0, resource.getWidth(), resource.getHeight());
            Rect drectRect1 = new Rect(x, y, width-x, (int)(h-y*3.5f));
            canvas.drawBitmap(resource, srcRect1, drectRect1, null);

            Rect drectRect = new Rect(0, 0, dest1.getWidth(), dest1.getHeight());
            Rect srcRect2 = new Rect(0, 0, bitmapBord.getWidth(), bitmapBord.getHeight());
            canvas.drawBitmap(bitmapBord, srcRect2, drectRect, null);
            resource.recycle();
            return dest1;
        }
        catch(Exception ex)
        {

        }
        return null;
    }

    @Override
    public void onUpdate(float dt) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(x,y);
        canvas.scale(scale, scale);
        // The clip is the model rect centred on the origin, so the bitmap drawn at (-offsetH,
        // -offsetV) appears centred on (x, y).
        canvas.clipRect(-offsetH, -offsetV, offsetH, offsetV);
        if(isDrawBitmap) canvas.drawBitmap(bitmap, -offsetH, -offsetV, paint);
        if(isDrawGrid) canvas.drawBitmap(puzzleMaker.getBitmapGrid(), -offsetH, -offsetV, null);
        if(paintBorder.getStrokeWidth() != 0) canvas.drawRect(-offsetH, -offsetV,  offsetH, offsetV, paintBorder);
        if(paintMuar != null) canvas.drawRect(-offsetH, -offsetV,  offsetH, offsetV, paintMuar);
        PuzzleElement element = puzzleMaker.getElementSel();
        if(element != null && element.isHelped()) {
            // The path is copied so that offsetting it leaves the element's own path unchanged.
            Path path = new Path(element.getPath());
            // Moves the outline to the element's cell: column j and row i each step three times
            // getFW/getFH, less the element's own offsets, then it is shifted into the centred
            // model coordinates.
            path.offset(element.j*element.getFW()*3 - element.LOffset - offsetH, element.i*element.getFH()*3 - element.TOffset - offsetV);
            canvas.drawPath(path, PuzzleElement.getPaintHelp()  );
        }
        canvas.restore();
    }

    @Override
    public void onRecycle(boolean full) {
        super.onRecycle(full);
        if(bitmapGrid != null)
        {
            bitmapGrid.recycle();
            bitmapGrid = null;
        }
        if (puzzleMaker != null) {
            puzzleMaker.recycle();
            puzzleMaker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return false;
    }

    public boolean isModelSelect(float touchX, float touchY) {
        // The touch is made relative to the model centre before the test, and a radius of 10 is
        // used.
        if(isPointNear(new org.alrebex.puzzle.components.Point(touchX - x, touchY - y),10)) return true;
        return false;
    }
    public void moveModel(float dx, float dy) {
        // The deltas are subtracted, so from x=100, moveModel(5, 0) sets x to 95.
        setPosition(getX() - dx, getY() - dy);
    }

    public void scaleModel(float newScale) {

        setScale(newScale);

    }

    /**
     * True when a circle of radius Far around point overlaps the scaled model rect. Region.setPath
     * returns whether the resulting region is non-empty.
     */
    public boolean isPointNear(org.alrebex.puzzle.components.Point point, int Far) {
        WorkPath1.addCircle(point.X, point.Y, Far, Path.Direction.CCW);
        WorkPath2.addRect(-offsetHScale, -offsetVScale, +offsetHScale, +offsetVScale, Path.Direction.CCW);
        boolean res;
        // The bounds round outward, e.g. an offsetHScale of 50.4 gives -51 to 51; a circle at (60,
        // 0) with radius 10 reaches 50 and so counts as near.
        Region bounds = new Region((int)Math.floor(-offsetHScale), (int)Math.floor(-offsetVScale), (int)Math.ceil(offsetHScale), (int)Math.ceil(offsetVScale));
        res = new Region().setPath(WorkPath1, bounds);
        WorkPath1.reset();
        WorkPath2.reset();

        return res;
    }
}
