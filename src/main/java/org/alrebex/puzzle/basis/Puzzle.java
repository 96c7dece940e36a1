/*
 * Scene component that owns a puzzle maker, manager and model; init must run before setParam,
 * drawing, touch or gesture setup, because all of them use those objects. Drawing and path updates
 * pass through the component's own translate and scale to the model and then the manager. Touches
 * are moved into local coordinates and handed to the manager, and frame updates go to the model
 * only. Listeners report the finished fold bitmap, changes to the help count and events on single
 * elements.
 */
package org.alrebex.puzzle.basis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import org.alrebex.base.components.ManagerComponent;
import org.alrebex.base.components.Orientation;
import org.alrebex.base.scena.ScenaComponent;

public class Puzzle extends ScenaComponent {

    private OnPuzzleFoldListener onPuzzleFoldListener;
    private OnPuzzleHelpListener onPuzzleHelpListener;
    private OnPuzzleListener onPuzzleListener;

    /**
     * The Handler is bound to the looper of the thread that builds the component, so the fold
     * callback runs on that thread.
     */
    private Handler handler = new Handler();

    private ScaleGestureDetector scaleGestureDetector;

    private PuzzleModel puzzleModel;
    private PuzzleMaker puzzleMaker;
    private PuzzleManager puzzleManager;

    /**
     * Guards the fold callback so that it is posted at most once.
     */
    private boolean isEnd = false;

    private boolean isFold = true;
    private boolean isHelp = false;
    private int helpCount = 3;

    private boolean rotateElement = true;
    private boolean upElement = false;

    /**
     * Leaves the maker, manager and model null until init is called.
     */
    public Puzzle(){}

    /**
     * Событие расчёта пазла и его формы
     **/
    public void setOnPuzzleFoldListener(OnPuzzleFoldListener onPuzzleFoldListener)
    {
        this.onPuzzleFoldListener = onPuzzleFoldListener;
    }
    /***
     * Событие обновления значения подсказок
     */
    public void setOnPuzzleHelpListener(OnPuzzleHelpListener onPuzzleHelpListener)
    {
        this.onPuzzleHelpListener = onPuzzleHelpListener;
        // Sends the current count to the new listener at once, with old and new equal, for example
        // 3 and 3 at the start.
        setHelpCount(helpCount);
    }

    /*** События касания элемента пазла
     */
    public OnPuzzleListener getOnPuzzleListener() {
        return onPuzzleListener;
    }
    public void setOnPuzzleListener(OnPuzzleListener onPuzzleListener) {
        this.onPuzzleListener = onPuzzleListener;
    }

    public void setFold(boolean fold)
    {
        isFold = fold;
        // isEnd is set before posting and is not cleared anywhere in this class, so later calls
        // with true post nothing.
        if (isFold && !isEnd)
        {
            isEnd = true;
            handler.post(new Runnable() {
                public void run() {
                    // The listener is read when the runnable runs, so a listener set after the
                    // post is still used.
                    if (onPuzzleFoldListener != null)
                        onPuzzleFoldListener.onFold(puzzleMaker.drawPuzzle());
                }
            });
        }
    }
    public boolean isHelp() {
        return isHelp;
    }
    public void setHelp(boolean help) {
        isHelp = help;
    }
    public int getHelpCount() {
        return helpCount;
    }
    public void setHelpCount(int count)
    {
        int old = helpCount;
        helpCount = count;
        // The listener gets the new value first and the previous value second.
        if (onPuzzleHelpListener!=null)onPuzzleHelpListener.onValueChange(count, old);
    }
    public PuzzleMaker getPuzzleMaker() {
        return puzzleMaker;
    }
    public PuzzleManager getPuzzleManager() {
        return puzzleManager;
    }
    public PuzzleModel getPuzzleModel() {
        return puzzleModel;
    }

    public float getReg()
    {
        // Gives the size of one manager slot; for example, a widthFrac of 20 and a scaleNormal of
        // 1 give 110.
        return (float)(5.5*puzzleMaker.getWidthFrac()*puzzleMaker.getScaleNormal());
    }
    public boolean isRotateElement() {
        return rotateElement;
    }
    public void setRotateElement(boolean rotateElement) {
        this.rotateElement = rotateElement;
    }
    public boolean isUpElement() {
        return upElement;
    }
    public void setUpElement(boolean upElement) {
        this.upElement = upElement;
    }

    public void init(PuzzleMaker puzzleMaker, Orientation orientation)
    {
        this.puzzleMaker = puzzleMaker;
        // The manager gets a reference back to this puzzle, which lets it reach the listener and
        // settings; the model gets the maker and null.
        puzzleManager = new PuzzleManager(this, orientation);
        puzzleModel = new PuzzleModel(this.puzzleMaker, null);

        puzzleModel.setScena(scena);
        puzzleManager.setScena(scena);
    }

    /**
     * init must already have run, because the manager is used on the first line.
     */
    public void initGestureDetector(Context context) {
        puzzleManager.initGestureDetector(context);
        try {
            scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {

                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    return false;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    setScale(getScale() * detector.getScaleFactor());
                    return true;
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void setParam(float left, float top, float width, float height)
    {
        super.setParam(left, top, width, height);
        // In horizontal mode the manager is a full-width strip of height heightMarket, centred on
        // offsetVScale, with one row of width/getReg slots (1100/110 gives 10). Vertical mode
        // mirrors this on the other axis.
        if (puzzleManager.getOrientation() == Orientation.Horizontal) {
            puzzleManager.setParam(0, offsetVScale - puzzleMaker.getHeightMarket() * 0.5f, width, puzzleMaker.getHeightMarket());
            puzzleManager.setCountObject((int) (width / getReg()), 1);
        } else
        {
            puzzleManager.setParam(offsetHScale - puzzleMaker.getHeightMarket() * 0.5f, 0, puzzleMaker.getHeightMarket(), height);
            puzzleManager.setCountObject(1, (int) (height / getReg()));
        }
        puzzleManager.setAlign(ManagerComponent.Align.Center);
        puzzleManager.setElements(puzzleMaker.getElements());
    }

    @Override
    public synchronized boolean updatePath(Path target)
    {
        boolean result = super.updatePath(target);

        Path path = new Path();
        Matrix txmatrix = new Matrix();
        // The matrix rotates, then scales, then translates to x,y, which maps the children's local
        // paths into this component's space.
        txmatrix.setRotate(rotate);
        txmatrix.postScale(scale, scale);
        txmatrix.postTranslate(x, y);
        // The non-short-circuit | makes both the model and the manager update their paths even
        // when the first returns true.
        if (puzzleModel.updatePath(path) | puzzleManager.updatePath(path))
            target.addPath(path, txmatrix);

        return result;
    }
    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the translate and scale from leaking into later drawing on the
        // canvas.
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        puzzleModel.onDraw(canvas);
        puzzleManager.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Works on a copy, so shifting it into local coordinates leaves the caller's event
        // unchanged; the copy is recycled after use.
        MotionEvent me = MotionEvent.obtain(e);
        me.offsetLocation(-x, -y);
        boolean b = puzzleManager.touchEvent(me);


        me.recycle();

        return b;
    }

    @Override
    public void onUpdate(float elapsedTime)
    {
        puzzleModel.onUpdate(elapsedTime);
    }
    @Override
    public void onRecycle(boolean recycle)
    {
        // Releases the manager, then the model, then the maker's resources.
        puzzleManager.onRecycle(recycle);
        puzzleModel.onRecycle(recycle);
        puzzleMaker.recycle();
    }


    /****************************************************************
     * Касание элемента пазла
     */
    public interface OnPuzzleListener {
        /**
         * The element callbacks; SynhStick calls onElementStick once for each element that
         * snapped.
         */
        public void onElementUp(PuzzleElement element);
        public void onElementDown(PuzzleElement element);
        public void onElementStick(PuzzleElement element);
        public void onElementRotate(PuzzleElement element, float fromDegrees, float toDegrees);
    }
    /****************************************************************
     * Подсказки
     */
    public interface OnPuzzleHelpListener {
        public void onValueChange(int helpCount, int oldHelpCount);
    }
    /****************************************************************
     * Расчёт пазла и его формы
     */
    public interface OnPuzzleFoldListener{
        /**
         * Receives the bitmap produced by the maker's drawPuzzle once the puzzle is folded.
         */
        public void onFold(Bitmap bitmap);
    }
}
