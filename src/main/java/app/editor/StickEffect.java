/*
 * Queues particle points along the joined edges of a piece that has just stuck. onStick plays a
 * sound and, when EditorScreen.stickEnabled is set, collects each edge whose neighbour exists and
 * whose matching linked flag is true, then passes those edges to addStickPoints. That method
 * samples points along the board's path for the edges and appends them as one list to the editor's
 * particle emitter.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;

import app.particles.ParticleEmitter;
import app.particles.Point;
import puzzle.view.Edge;
import puzzle.view.StickerItem;
import puzzle.view.ViewUpdater;
import sound.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

public final class StickEffect {

    public final EditorScreen editor;

    public float spacing;

    public StickEffect(EditorScreen editor) {
        this.editor = editor;
        new HashMap<>();
        spacing = 0;
    }

    public final void addStickPoints(ViewUpdater item, ArrayList<Edge> edges) {
        Path path = editor.puzzleView.getPuzzle().board.buildPath(item, edges);
        ParticleEmitter brushModel = editor.brushModel;
        // Points are spaced a quarter of the brush frame's width apart. A 32 px frame gives 8 px,
        // so a contour 100 long yields points at 0, 8, ... 96, 13 in all.
        float diff = ((Bitmap) brushModel.bitmaps.get(0)).getWidth() / 4.0f;
        float step = 0;
        float distance = 0;
        float[] coords = new float[2];
        ArrayList<Point> pointList = new ArrayList<>();
        PathMeasure pathMeasure = new PathMeasure(path, false);
        // A do-while, so the first contour is sampled before nextContour() advances to the next
        // one.
        do {
            step = 0;
            float pathLength = pathMeasure.getLength(); // calculate path length
            while (step < pathLength) {
                distance = step;
                pathMeasure.getPosTan(distance, coords, null);
                pointList.add(new Point(coords[0], coords[1]));
                step += diff;
            }
        } while (pathMeasure.nextContour()); // move to next path

        brushModel.pointLists.add(pointList);
    }

    public final void onStick(ViewUpdater viewUpdater) {
        // The sound plays on every stick; particles are added only when the option is on.
        Analytics.sound.playSoundScaled("stick", 0.2f);
        if (editor.stickEnabled) {
            StickerItem item = (StickerItem) viewUpdater;
            ArrayList<Edge> edgeList = new ArrayList<>();
            if (item.leftNeighbor != null && item.leftLinked)
                edgeList.add(Edge.Left);
            if (item.topNeighbor != null && item.topLinked)
                edgeList.add(Edge.Top);
            if (item.rightNeighbor != null && item.rightLinked)
                edgeList.add(Edge.Right);
            if (item.bottomNeighbor != null && item.bottomLinked)
                edgeList.add(Edge.Bottom);
            addStickPoints(viewUpdater, edgeList);
        }
    }
}
