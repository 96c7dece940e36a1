/*
 * An abstract drawable element that stacks a background, a board, a piece tray and an optional
 * particle overlay, and draws them all under its own translate-and-scale transform. Each touch
 * event first goes to the tray in local coordinates. Pointers that are not holding a piece are
 * then offered to a two-finger pinch zoom, and any pointers the pinch does not use are offered to
 * a one-finger pan. Pinch and pan both move the view through moveBy, which clamps the position
 * around a home point and then, through moveTo, lays the tray out again so it keeps its place on
 * screen. The setters at the end store progress, help count and elapsed time, and write them to
 * HUD widgets through whichever listener is set.
 */
package puzzle.view;

import app.anim.Animation;
import app.common.TargetRef;
import app.dispatch2.DragDetector;
import app.dispatch2.PinchDetector;
import app.editor.ControlListener;
import app.editor.EditorScreen;
import app.editor.ZoomListener;
import app.game.GameScreen;
import app.game.IntentLaunchCallback;
import app.graphics.BitmapUtils;
import app.input.Pointer;
import app.log.AppLog;
import app.particles.ParticleLayer;
import app.particles.PathBuilder;
import app.particles.Point;
import app.particles.Point2F;
import app.particles.SegmentHolder;
import app.pointer.TouchPoint;
import app.touch.PointerTracker;
import app.util.MotionEventUtils;
import app.widget.BlinkAnimation;
import app.widget.BoardBackground;
import app.widget.Decoration;
import app.widget.IconButton;
import render.Element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * onDraw and onTouchEvent use tray, board and both detectors without null checks, so these must be
 * assigned before the first frame or touch event.
 */
public abstract class PuzzleView extends Element implements ViewCallback {
    /**
     * When set, setProgressPercent and setElapsedTime write to this listener's GameScreen HUD;
     * when null, they only store the value.
     */
    public IntentLaunchCallback gameListener;
    /**
     * When set, setHelpCount updates the help label and button on this listener's EditorScreen
     * HUD.
     */
    public ControlListener helpListener;
    /**
     * When set, a pinch step moves this listener's zoom seek bar to match the new scale.
     */
    public ZoomListener zoomListener;
    public DragDetector dragDetector;
    public PinchDetector pinchDetector;
    public PuzzleModel model;
    public PuzzleBoard board;
    public PieceTray tray;
    /**
     * Rest position of the view: moveBy keeps x and y within a range around it, and layoutTray
     * measures the pan from it.
     */
    public float homeX;
    public float homeY;
    /**
     * Tray rectangle at scale 1 with the view at home; layoutTray derives the tray's actual
     * position and size from these values, the current pan and the current scale.
     */
    public float trayX;
    public float trayY;
    public float trayWidth;
    public float trayHeight;
    /**
     * Drawn last so it sits above the tray; onDraw skips it when null.
     */
    public ParticleLayer overlay;
    public float savedX;
    public float savedY;
    public float savedScale;
    public float cellScale;
    /**
     * Template points for the tray outline; layoutTray rebuilds trayOutline from them, but only
     * when trayOutline is already non-null.
     */
    public PathBuilder baseOutline;
    public PathBuilder trayOutline;
    public String puzzleId = "";
    public String puzzleName = "";
    public String category = "";
    public String imagePath = "";
    public String thumbnailPath = "";
    public String savePath = "";
    public String difficulty = "";
    public String extraInfo = "";
    public long createdTime = 0L;
    public long startTime = 0L;
    public long elapsedTime = 0L;
    public long savedTime = 0L;
    public boolean loaded = false;
    public int pieceCount = 0;
    public boolean interactive = true;
    public boolean completed = false;
    public boolean paused = false;
    public boolean saved = false;
    public final Handler handler = new Handler();
    public boolean dragging = false;
    public boolean zooming = false;
    public boolean finished = false;
    /**
     * Last value passed to setProgressPercent.
     */
    public int foldPercent = 0;
    public boolean helpActive = false;
    public int helpCount = 0;
    public boolean started = false;
    public final boolean scalable;
    public float padding;
    /**
     * The path and matrix are reused by every appendOutline call, which is why that method is
     * synchronized.
     */
    public final Path outlinePath;
    public final Matrix outlineMatrix;
    public final BoardBackground boardBackground;

    /**
     * scalable is fixed to true here; the outline buffers and background are created once and
     * reused for the view's lifetime.
     */
    public PuzzleView() {
        this.scalable = true;
        this.padding = 0.0F;
        this.outlinePath = new Path();
        this.outlineMatrix = new Matrix();
        this.boardBackground = new BoardBackground();
    }

    /**
     * Clears the loaded flag, then frees tray, board and model, skipping any that are null; the
     * model's image is recycled and its reference set to null so it is not reached through the
     * model again.
     */
    @Override
    public final void release() {
        loaded = false;
        PieceTray tray = this.tray;
        if (tray != null) {
            tray.release();
        }
        PuzzleBoard board = this.board;
        if (board != null) {
            board.release();
        }
        PuzzleModel model = this.model;
        if (model != null) {
            Bitmap image = model.image;
            if (image != null) {
                BitmapUtils.recycle(image);
                model.image = null;
            }
            model.pieces.clear();
        }
    }

    /**
     * Returns the result of the superclass call, and adds this view's children in the view's
     * transform: translate to (x, y), rotate by angle about that point, then scale about it.
     * Because the children are joined with ||, any child after the first one that returns true is
     * not asked, and the shared path is added to the caller's path only when one of them returns
     * true.
     */
    @Override
    public final synchronized boolean appendOutline(Path path) {
        boolean result = super.appendOutline(path);
        outlinePath.reset();
        outlineMatrix.reset();
        outlineMatrix.postTranslate(x, y);
        outlineMatrix.postRotate(angle, x, y);
        float scale = this.scale;
        outlineMatrix.postScale(scale, scale, x, y);
        float offset = 0.0F / this.scale;
        outlineMatrix.postTranslate(offset, offset);
        if (boardBackground.appendOutline(outlinePath) || board.appendOutline(outlinePath)
                || tray.appendOutline(outlinePath) || overlay.appendOutline(outlinePath)) {
            path.addPath(outlinePath, outlineMatrix);
        }
        return result;
    }

    /**
     * Builds the same transform as appendOutline, but in a new Matrix on every call, so it does
     * not touch the shared buffers.
     */
    @Override
    public final synchronized void addOutline(int index, Path path) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(x, y);
        matrix.postRotate(angle, x, y);
        float scale = this.scale;
        matrix.postScale(scale, scale, x, y);
        float offset = 0.0F / this.scale;
        matrix.postTranslate(offset, offset);
        addTransformedOutline(index, path, matrix);
    }

    /**
     * The tray is laid out again after every move, so that its on-screen place does not follow the
     * pan.
     */
    @Override
    public final void moveTo(float newX, float newY) {
        super.moveTo(newX, newY);
        layoutTray();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Drawing order is background, board frame and hint, tray pieces, then overlay, all inside
        // the view's translate and scale; the outer save is matched by the final restore.
        canvas.save();
        canvas.translate(x, y);
        float scale = this.scale;
        canvas.scale(scale, scale);
        boardBackground.onDraw(canvas);
        float offset = 0.0F / this.scale;
        canvas.translate(offset, offset);

        PuzzleBoard board = this.board;
        canvas.save();
        canvas.translate(board.x, board.y);
        float boardScale = board.scale;
        canvas.scale(boardScale, boardScale);
        Decoration frame = board.frame;
        if (frame != null) {
            frame.onDraw(canvas);
        }
        PuzzleModel model = board.model;
        if (model != null) {
            Piece active = model.activePiece;
            if (active != null) {
                PuzzlePiece piece = (PuzzlePiece) active;
                // The hint draws the active piece's shape at its target cell. With column 2,
                // cellWidth 10, marginX 4 and originX 0, it is offset by 2*10*3 - 4 = 56 on x.
                if (piece.hintVisible) {
                    // outline of the slot the active piece belongs to
                    Path hint = new Path(piece.shapePath);
                    hint.offset(piece.column * piece.cellWidth * 3.0F - piece.marginX - board.originX,
                            piece.row * piece.cellHeight * 3.0F - piece.marginY - board.originY);
                    // Filled first and stroked second, so the stroke stays visible on top of the
                    // fill.
                    canvas.drawPath(hint, PuzzlePiece.hintPaint);
                    canvas.drawPath(hint, PuzzleBoard.hintStrokePaint);
                }
            }
        }
        canvas.restore();

        PieceTray tray = this.tray;
        canvas.save();
        // Subtracting the tray's scroll offset makes its contents scroll while the tray itself
        // stays put.
        canvas.translate(tray.x - tray.scrollX, tray.y - tray.scrollY);
        float trayScale = tray.scale;
        canvas.scale(trayScale, trayScale);
        // Both tray locks are held while layers are updated and walked, so code that takes the
        // same locks cannot change the layer map or order in the middle of a frame.
        synchronized (tray.drawLock) {
            synchronized (tray.layerLock) {
                tray.updateLayers();
                boolean backgroundDrawn = false;
                for (int i = 0; i < tray.layerOrder.size(); i++) {
                    Integer layer = (Integer) tray.layerOrder.get(i);
                    // The tray background is painted once, at the moment layer 0 is reached in
                    // layerOrder, so it lies under the pieces of that layer and of any layer after
                    // it.
                    if (layer.intValue() == 0 && !backgroundDrawn) {
                        canvas.drawRect(0.0F, 0.0F, tray.width, tray.height, tray.backgroundPaint);
                        if (tray.backgroundVisible) {
                            tray.backgroundDrawable.onDraw(canvas);
                        }
                        backgroundDrawn = true;
                    }
                    if (tray.layers.containsKey(layer)) {
                        for (Piece item : (List<Piece>) tray.layers.get(layer)) {
                            PuzzlePiece piece = (PuzzlePiece) item;
                            canvas.save();
                            canvas.translate(piece.x, piece.y);
                            canvas.rotate(piece.angle);
                            float pieceScale = piece.scale;
                            canvas.scale(pieceScale, pieceScale);
                            // Centres each piece's bitmap on its position after rotation and
                            // scaling. With width 100, marginX 10 and paddingX 4, the shift is
                            // -(100 + 10 - 4) * 0.5 = -53.
                            canvas.translate(-(piece.width + piece.marginX - piece.paddingX) * 0.5F,
                                    -(piece.height + piece.marginY - piece.paddingY) * 0.5F);
                            canvas.drawBitmap((Bitmap) piece.texture.bitmap, -1.0F, -1.0F, PuzzlePiece.bitmapPaint);
                            canvas.restore();
                        }
                    } else {
                        // the layer no longer exists: drop it and look at the same index again
                        tray.removeLayerAt(i);
                        i--;
                    }
                }
            }
        }
        canvas.restore();

        ParticleLayer overlay = this.overlay;
        if (overlay != null) {
            // The overlay is drawn in the view's transform but outside the tray's own transform.
            overlay.onDraw(canvas);
        }
        canvas.restore();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A copy is mapped into local coordinates for the tray, while the original keeps screen
        // coordinates for pinch and pan. The mapping subtracts (x, y), then divides by scale: with
        // x 100 and scale 2, screen x 300 becomes 100. The copy is recycled at the end.
        MotionEvent localEvent = MotionEvent.obtain(event);
        Matrix localMatrix = new Matrix();
        localMatrix.setTranslate(-x - 0.0F, -y - 0.0F);
        localMatrix.postScale(1.0F / this.scale, 1.0F / this.scale);
        localEvent.transform(localMatrix);
        // The tray gets first look at the event, and its result is what this method returns,
        // whatever the pinch and pan steps do.
        boolean handled = tray.onTouchEvent(localEvent);

        // pointers that currently hold something in the tray
        PointerTracker tracker = tray.pointerTracker;
        ArrayList<Integer> busy = new ArrayList<>();
        for (Pointer pointer : (ArrayList<Pointer>) tracker.active) {
            // Only pointers holding a piece or a group count as busy; every other active pointer
            // stays available for pinch and pan.
            if (pointer.heldPiece == null && pointer.heldGroup == null) {
                continue;
            }
            busy.add(Integer.valueOf(pointer.id));
        }
        ArrayList<Integer> free = new ArrayList<>();
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointerId = event.getPointerId(i);
            if (!busy.contains(pointerId)) {
                free.add(Integer.valueOf(pointerId));
            }
        }
        AppLog.INSTANCE.debug("Puzzle",
                String.format("onTouchEvent action: %s count after multi %d, ids: %s", MotionEventUtils.describeAction(event),
                Integer.valueOf(free.size()), free.toString()));

        PinchDetector pinch = this.pinchDetector;
        // The pinch may only claim pointers that the tray is not using.
        pinch.allowedPointers = free;
        ZoomHandler zoomHandler = pinch.listener;
        // Pinch tracking runs only when the detector has a zoom handler; otherwise the slots are
        // left as they are.
        if (zoomHandler != null) {
            int action = event.getAction();
            int actionIndex = event.getActionIndex();
            int maskedAction = action & MotionEvent.ACTION_MASK;
            // pointer down/up are handled like down/up
            if (maskedAction == MotionEvent.ACTION_POINTER_DOWN || maskedAction == MotionEvent.ACTION_POINTER_UP) {
                // Subtracting ACTION_POINTER_DOWN - ACTION_DOWN (5 - 0) turns POINTER_DOWN 5 into
                // DOWN 0 and POINTER_UP 6 into UP 1, so the branches below handle every finger
                // alike.
                maskedAction -= MotionEvent.ACTION_POINTER_DOWN - MotionEvent.ACTION_DOWN;
            }
            PuzzleView view = zoomHandler.view;
            if (maskedAction == MotionEvent.ACTION_DOWN) {
                ArrayList allowed = pinch.allowedPointers;
                // A down pointer first clears any slot that already holds its id, then fills the
                // first empty slot; a third finger arriving while both slots are full changes
                // nothing.
                if (allowed == null || allowed.contains(event.getPointerId(actionIndex))) {
                    TouchPoint first = pinch.first;
                    if (first != null && first.id == event.getPointerId(actionIndex)) {
                        pinch.first = null;
                    }
                    TouchPoint second = pinch.second;
                    if (second != null && second.id == event.getPointerId(actionIndex)) {
                        pinch.second = null;
                    }
                    if (pinch.first == null) {
                        TouchPoint created = pinch.first = new TouchPoint(event.getPointerId(actionIndex), event.getX(actionIndex),
                                event.getY(actionIndex));
                        TouchPoint other = pinch.second;
                        if (other != null) {
                            // Once both slots are filled, the finger distance, the view scale and
                            // the midpoint are recorded as the baseline that later moves are
                            // measured against.
                            pinch.startDistance = ((Point2F) created.position).distanceTo((Point2F) other.position);
                            zoomHandler.startScale = view.scale;
                            TouchPoint firstPoint = pinch.first;
                            TouchPoint secondPoint;
                            float focusX;
                            if (firstPoint != null && (secondPoint = pinch.second) != null) {
                                focusX = (((Point2F) firstPoint.position).x + ((Point2F) secondPoint.position).x) / 2.0F;
                            } else {
                                focusX = 0.0F;
                            }
                            zoomHandler.lastFocusX = focusX;
                            float focusY;
                            if (firstPoint != null && (secondPoint = pinch.second) != null) {
                                focusY = (((Point2F) firstPoint.position).y + ((Point2F) secondPoint.position).y) / 2.0F;
                            } else {
                                focusY = 0.0F;
                            }
                            zoomHandler.lastFocusY = focusY;
                        }
                    } else if (pinch.second == null) {
                        TouchPoint created = pinch.second = new TouchPoint(event.getPointerId(actionIndex), event.getX(actionIndex),
                                event.getY(actionIndex));
                        TouchPoint other = pinch.first;
                        if (other != null) {
                            pinch.startDistance = ((Point2F) other.position).distanceTo((Point2F) created.position);
                            zoomHandler.startScale = view.scale;
                            TouchPoint firstPoint = pinch.first;
                            TouchPoint secondPoint;
                            float focusX;
                            if (firstPoint != null && (secondPoint = pinch.second) != null) {
                                focusX = (((Point2F) firstPoint.position).x + ((Point2F) secondPoint.position).x) / 2.0F;
                            } else {
                                focusX = 0.0F;
                            }
                            zoomHandler.lastFocusX = focusX;
                            float focusY;
                            if (firstPoint != null && (secondPoint = pinch.second) != null) {
                                focusY = (((Point2F) firstPoint.position).y + ((Point2F) secondPoint.position).y) / 2.0F;
                            } else {
                                focusY = 0.0F;
                            }
                            zoomHandler.lastFocusY = focusY;
                        }
                    }
                }
            } else if (maskedAction == MotionEvent.ACTION_MOVE) {
                // Scaling happens only while both slots are held; a single finger here has no
                // effect on zoom.
                if (pinch.first != null && pinch.second != null) {
                    // Slot positions are updated from the untransformed event, so distances and
                    // focus points are in screen pixels.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        int pointerId = event.getPointerId(i);
                        ArrayList allowed = pinch.allowedPointers;
                        if (allowed == null || allowed.contains(pointerId)) {
                            TouchPoint first = pinch.first;
                            if (first.id == pointerId) {
                                float pointerX = event.getX(i);
                                float pointerY = event.getY(i);
                                Point position = (Point2F) first.position;
                                position.x = pointerX;
                                position.y = pointerY;
                            }
                            TouchPoint second = pinch.second;
                            if (second.id == pointerId) {
                                float pointerX = event.getX(i);
                                float pointerY = event.getY(i);
                                Point position = (Point2F) second.position;
                                position.x = pointerX;
                                position.y = pointerY;
                            }
                        }
                    }
                    float startScale = zoomHandler.startScale;
                    TouchPoint first = pinch.first;
                    TouchPoint second;
                    float ratio;
                    // Scale is proportional to the finger spread. With a start distance of 200, a
                    // current distance of 300 and startScale 1.5, newScale is 1.5 * 1.5 = 2.25.
                    if (first != null && (second = pinch.second) != null) {
                        ratio = ((Point2F) first.position).distanceTo((Point2F) second.position) / pinch.startDistance;
                    } else {
                        ratio = 1.0F;
                    }
                    float newScale = startScale * ratio;
                    float focusX;
                    if (first != null && (second = pinch.second) != null) {
                        focusX = (((Point2F) first.position).x + ((Point2F) second.position).x) / 2.0F;
                    } else {
                        focusX = 0.0F;
                    }
                    zoomHandler.focusX = focusX;
                    float focusY;
                    if (first != null && (second = pinch.second) != null) {
                        focusY = (((Point2F) first.position).y + ((Point2F) second.position).y) / 2.0F;
                    } else {
                        focusY = 0.0F;
                    }
                    zoomHandler.focusY = focusY;
                    // The old offset and inverse scale must be captured before setScale, because
                    // the focus correction below compares the transforms before and after.
                    float oldOffsetX = -view.x - 0.0F;
                    float oldOffsetY = -view.y - 0.0F;
                    float oldInverseScale = 1.0F / view.scale;
                    view.setScale(newScale);
                    // Moving by zero applies the clamp again and, through moveTo, lays the tray
                    // out for the new scale before the focus correction reads x and y.
                    view.moveBy(0.0F, 0.0F);
                    // keep the focus point fixed while scaling
                    float currentFocusX = zoomHandler.focusX;
                    float currentFocusY = zoomHandler.focusY;
                    float newOffsetX = -view.x - 0.0F;
                    float newOffsetY = -view.y - 0.0F;
                    float currentScale = view.scale;
                    float newInverseScale = 1.0F / currentScale;
                    // The move puts the same local point back under the focus. With old x 0 and
                    // scale 1, focus 100 maps to local 100; at scale 2 the move is (100/2 - 100) *
                    // 2 = -100, and (100 + 100) / 2 gives 100 again. moveBy may clamp the result.
                    view.moveBy(((currentFocusX + newOffsetX) * newInverseScale - (focusX + oldOffsetX) * oldInverseScale) * currentScale,
                            ((currentFocusY + newOffsetY) * newInverseScale - (focusY + oldOffsetY) * oldInverseScale) * currentScale);
                    ZoomListener zoomListener = view.zoomListener;
                    if (zoomListener != null) {
                        float viewScale = view.scale;
                        EditorScreen screen = zoomListener.screen;
                        // The seek bar has 100 steps over the scale range. With max 3 and min 1
                        // the step is 0.02, so scale 2 gives (2 - 1) / 0.02 = 50.
                        float step = (screen.hud.getPuzzle().maxScale - screen.hud.getPuzzle().minScale) / 100.0F;
                        screen.hud.getSeekBarZoom().setValue((int) ((viewScale - 1.0F) / step));
                    }
                    // Moving by the midpoint's travel since the last event lets a two-finger drag
                    // pan the view while it zooms.
                    view.moveBy(zoomHandler.focusX - zoomHandler.lastFocusX, zoomHandler.focusY - zoomHandler.lastFocusY);
                    zoomHandler.lastFocusX = zoomHandler.focusX;
                    zoomHandler.lastFocusY = zoomHandler.focusY;
                }
            } else if (maskedAction == MotionEvent.ACTION_UP || maskedAction == MotionEvent.ACTION_CANCEL) {
                // Up frees the matching slot; cancel frees both. The start distance is reset only
                // once both slots are empty.
                TouchPoint first = pinch.first;
                if (first != null && first.id == event.getPointerId(actionIndex)) {
                    pinch.first = null;
                    if (pinch.second == null) {
                        pinch.startDistance = 0.0F;
                    }
                } else {
                    TouchPoint second = pinch.second;
                    if (second != null && second.id == event.getPointerId(actionIndex)) {
                        pinch.second = null;
                        if (pinch.first == null) {
                            pinch.startDistance = 0.0F;
                        }
                    }
                }
                if (maskedAction == MotionEvent.ACTION_CANCEL) {
                    pinch.first = null;
                    pinch.second = null;
                    pinch.startDistance = 0.0F;
                }
            }
        }

        // pointers taken by the pinch are not passed on to dragging
        PinchDetector pinchAfter = this.pinchDetector;
        ArrayList<Integer> pinching = new ArrayList<>();
        TouchPoint pinchFirst = pinchAfter.first;
        // Ids are withheld from the pan only while both slots are filled; a finger held in just
        // one slot still reaches the drag handling.
        if (pinchFirst != null && pinchAfter.second != null) {
            pinching.add(Integer.valueOf(pinchFirst.id));
            pinching.add(Integer.valueOf(pinchAfter.second.id));
        }
        ArrayList<Integer> remaining = new ArrayList<>();
        for (int i = 0; i < free.size(); i++) {
            Integer pointerId = free.get(i);
            if (!pinching.contains(pointerId)) {
                remaining.add(pointerId);
            }
        }
        AppLog.INSTANCE.debug("Puzzle",
                String.format("onTouchEvent action: %s count after scale %d, ids: %s", MotionEventUtils.describeAction(event),
                Integer.valueOf(remaining.size()), remaining.toString()));

        DragDetector drag = this.dragDetector;
        // The drag detector only sees pointers that neither the tray nor the pinch has taken.
        drag.allowedPointers = remaining;
        TargetRef callback = drag.callback;
        // The raw action is compared here, so pointer-down and pointer-up events carrying an index
        // match none of the branches, while MOVE and the first finger's DOWN and UP do match.
        int action = event.getAction();
        int actionIndex = event.getActionIndex();
        ArrayList allowed = drag.allowedPointers;
        // An event from a pointer the drag may not use clears the stored events, so any pan in
        // progress stops and needs a fresh DOWN to start again.
        if (allowed != null && !allowed.contains(event.getPointerId(actionIndex))) {
            drag.downEvent = null;
            drag.lastEvent = null;
        } else if (action == MotionEvent.ACTION_DOWN) {
            drag.downEvent = null;
            drag.lastEvent = null;
            drag.downEvent = MotionEvent.obtain(event);
        } else if (action == MotionEvent.ACTION_UP) {
            // On UP the final event is passed to the tracker, and the gesture state is cleared.
            if (drag.downEvent != null) {
                drag.track(event);
                event.getEventTime();
                drag.downEvent.getEventTime();
                event.getX();
                drag.downEvent.getX();
                event.getY();
                drag.downEvent.getY();
                drag.downEvent = null;
                drag.lastEvent = null;
            }
        } else if (action == MotionEvent.ACTION_MOVE && drag.downEvent != null) {
            drag.track(event);
            MotionEvent previous = drag.lastEvent;
            if (previous == null) {
                previous = drag.downEvent;
            }
            // Previous minus current, so moveBy(-dx, -dy) moves the view along with the finger.
            float dx = previous.getX() - event.getX();
            float dy = previous.getY() - event.getY();
            float slop = drag.touchSlop;
            // A pan starts once either axis moves at least touchSlop from the down event; after
            // that, lastEvent is set and every move pans. With slop 8, dx 5 and dy 9 start a pan.
            if (Math.abs(dx) >= slop || Math.abs(dy) >= slop || drag.lastEvent != null) {
                drag.lastEvent = MotionEvent.obtain(event);
                MotionEvent down = drag.downEvent;
                if (down.getX() > 0.0F) {
                    float downX = down.getX();
                    PuzzleView target = (PuzzleView) callback.target;
                    // only pan when the gesture stays inside the board area, left of the tray
                    if (downX < target.width - target.tray.contentWidth * target.scale && down.getY() > 0.0F && down.getY() < target.height
                            && event.getX() > 0.0F && event.getX() < target.width - target.tray.contentWidth * target.scale && event.getY() > 0.0F
                            && event.getY() < target.height) {
                        target.moveBy(-dx, -dy);
                    }
                }
            }
        }
        localEvent.recycle();
        return handled;
    }

    /**
     * Places the tray so its screen position ignores the pan. For orientation 1, with trayX 500,
     * scale 2 and x = homeX + 60, the shift is 30 and newTrayX is 470, so the screen x is homeX +
     * 60 + 470 * 2, which is homeX + 1000, the same as homeX + trayX * scale.
     */
    public final void layoutTray() {
        PieceTray tray = this.tray;
        if (tray != null) {
            float scale = this.scale;
            // Pan range in local units; it is subtracted on the axis that is not tied to the
            // orientation.
            float rangeX = (scrollX - originX) / scale;
            float rangeY = (scrollY - originY) / scale;
            float currentX = x;
            float homeX = this.homeX;
            float shiftX = (currentX - homeX) / scale;
            float currentY = this.y;
            float homeY = this.homeY;
            float shiftY = (currentY - homeY) / scale;
            float oldTrayX = tray.x;
            float oldTrayY = tray.y;
            int orientation = tray.orientation;
            float newTrayX;
            if (orientation == 1) {
                newTrayX = this.trayX - shiftX;
            } else {
                newTrayX = this.trayX - rangeX - shiftX;
            }
            float newTrayY;
            if (orientation == 2) {
                newTrayY = this.trayY - shiftY;
            } else {
                newTrayY = this.trayY - rangeY - shiftY;
            }
            float newTrayWidth = this.trayWidth;
            // On the orientation's own axis the size is divided by scale, so it keeps its screen
            // size: trayWidth 300 at scale 2 becomes 150 local units, which draw as 300 pixels.
            if (orientation == 1) {
                newTrayWidth /= scale;
            }
            float newTrayHeight;
            if (orientation == 2) {
                newTrayHeight = this.trayHeight / scale;
            } else {
                newTrayHeight = this.trayHeight;
            }
            float deltaX = newTrayX - oldTrayX;
            float deltaY = newTrayY - oldTrayY;
            // Half of the size change. The pieces are moved by this amount, so they stay centred
            // as the tray grows or shrinks.
            float centerX = (newTrayWidth - tray.width) * 0.5F;
            float centerY = (newTrayHeight - tray.height) * 0.5F;
            if (trayOutline != null) {
                float offset = 0.0F / scale;
                float trayX = this.trayX;
                float trayWidth = this.trayWidth;
                float trayY = this.trayY;
                float trayHeight = this.trayHeight;
                PathBuilder base = this.baseOutline;
                float outlineX = -(trayX - trayWidth * 0.5F + homeX) + -(newTrayX - trayX - (newTrayWidth - trayWidth) * 0.5F) - offset;
                float outlineY = -(trayY - trayHeight * 0.5F + homeY) + -(newTrayY - trayY - (newTrayHeight - trayHeight) * 0.5F) - offset;
                // A new builder is filled with each base segment's start point shifted by the
                // outline offset; baseOutline itself is left unchanged.
                PathBuilder shifted = new PathBuilder();
                for (SegmentHolder segment : (ArrayList<SegmentHolder>) base.segments) {
                    Point start = segment.edge.start;
                    shifted.addPoint(new Point2F(start.x + outlineX, start.y + outlineY));
                }
                trayOutline = shifted;
            }
            this.tray.moveTo(newTrayX, newTrayY);
            this.tray.setSize(newTrayWidth, newTrayHeight);
            PieceTray target = this.tray;
            // Pieces are moved against the tray's own move, plus half its growth. A tray that
            // moves +30 and grows by 100 shifts its pieces by -30 + 50 = +20.
            float moveX = -deltaX + centerX;
            float moveY = -deltaY + centerY;
            // Pieces are moved only when both offsets are numbers; a NaN offset leaves every piece
            // where it was.
            if (!Float.isNaN(moveX) && !Float.isNaN(moveY)) {
                // The position lock and the layer lock are both held, so no piece list changes
                // while positions are rewritten.
                synchronized (target.positionLock) {
                    synchronized (target.layerLock) {
                        ArrayList list = target.collectPieces();
                        for (int i = 0; i < list.size(); i++) {
                            Piece item = (Piece) list.get(i);
                            // pieces already placed keep their position
                            if (!((PuzzlePiece) item).placed) {
                                float pieceX = ((Element) item).x + moveX;
                                float pieceY = ((Element) item).y + moveY;
                                Element element = (Element) item;
                                element.x = pieceX;
                                element.y = pieceY;
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * The row or column count, chosen by orientation, is multiplied by 5.5, cellScale and the view
     * scale in double precision. Orientation 1 with 4 rows, cellScale 2 and scale 1.5 gives 4 *
     * 5.5 * 2 * 1.5 = 66.
     */
    public final float getCellSize() {
        double size;
        float scale;
        if (tray.orientation == 1) {
            size = model.rows * 5.5 * cellScale;
            scale = this.scale;
        } else {
            size = model.columns * 5.5 * cellScale;
            scale = this.scale;
        }
        return (float) (size * scale);
    }

    /**
     * Each axis is clamped to home plus or minus the range independently. With home 0, range 100,
     * x 80 and dx 50, the target 130 becomes signum(130) * 100 = 100.
     */
    public final void moveBy(float dx, float dy) {
        float rangeX = scrollX - originX;
        float rangeY = scrollY - originY;
        float newX = x + dx;
        float newY = y + dy;
        if (Math.abs(newX - this.homeX) > rangeX) {
            float homeX = this.homeX;
            newX = Math.signum(newX - homeX) * rangeX + homeX;
        }
        if (Math.abs(newY - this.homeY) > rangeY) {
            float homeY = this.homeY;
            newY = Math.signum(newY - homeY) * rangeY + homeY;
        }
        moveTo(newX, newY);
    }

    /**
     * The label shows the value followed by " %", so 45 reads "45 %". The share button is enabled
     * once the value passes 30, and this method never disables it again.
     */
    public final void setProgressPercent(int foldPercent) {
        this.foldPercent = foldPercent;
        IntentLaunchCallback listener = gameListener;
        if (listener != null) {
            GameScreen screen = listener.screen;
            screen.hud.getLabelFoldPercent().setText(String.format(Locale.getDefault(), "%1d", Integer.valueOf(foldPercent)).concat(" %"));
            if (foldPercent > 30 && !screen.hud.getButtonShare().enabled) {
                screen.hud.getButtonShare().setEnabled(true);
            }
        }
    }

    /**
     * A lower count than before turns off the help highlight and the puzzle's helpActive flag.
     */
    public final void setHelpCount(int count) {
        int oldCount = this.helpCount;
        this.helpCount = count;
        ControlListener controller = helpListener;
        if (controller != null) {
            EditorScreen screen = controller.screen;
            screen.hud.getLabelHelpCount().setText("" + count);
            if (count < oldCount) {
                screen.hud.getButtonHelp().setHighlighted(false);
                screen.hud.getPuzzle().helpActive = false;
            }
            IconButton buttonHelp = screen.hud.getButtonHelp();
            // At zero, a blink animation is created on first need and then run again on each later
            // call; the method returns before the reset below.
            if (count == 0) {
                if (buttonHelp.animation == null) {
                    buttonHelp.animation = new BlinkAnimation(buttonHelp);
                }
                buttonHelp.animation.run();
                return;
            }
            // For any other count, a running blink is cancelled and the button bounds are reset to
            // its full size centred on the origin, so width 80 gives -40 to 40.
            Animation animation = buttonHelp.animation;
            if (animation != null) {
                animation.cancel();
            }
            RectF bounds = buttonHelp.bounds;
            float width = buttonHelp.width;
            float height = buttonHelp.height;
            bounds.set(-width / 2.0F, -height / 2.0F, width / 2.0F, height / 2.0F);
        }
    }

    /**
     * Milliseconds are shown as h:mm:ss, with hours taken modulo 24. For example, 3723000 ms shows
     * as 1:02:03, and 25 hours would show as 1.
     */
    public final void setElapsedTime(long time) {
        elapsedTime = time;
        IntentLaunchCallback listener = gameListener;
        if (listener != null) {
            long seconds = time / 1000L % 60L;
            long minutes = time / 60000L % 60L;
            long hours = time / 3600000L % 24L;
            listener.screen.hud.getLabelTimeBuild()
                    .setText(String.format(Locale.getDefault(), "%d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes),
                    Long.valueOf(seconds)));
        }
    }

    /**
     * Subclasses supply setBounds and refresh; this class never calls either itself.
     */
    @Override
    public abstract void setBounds(float left, float top, float right, float bottom);

    public abstract void refresh();
}
