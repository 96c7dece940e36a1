/*
 * Holds an owner object and draws the shared part of a piece's shadow: edge outlines in place,
 * then the four side wedges shifted by the owner's offsets. drawShadowPaths needs owner to be a
 * ShadowRenderer, because it reads that renderer's paints and offsets.
 */
package puzzle.view;

import app.drawing.BlurHelper;
import download.DownloadListener;

import android.graphics.Canvas;

public abstract class ShadowLayer implements ShadowDrawable, DownloadListener {
   public Object owner;

   public ShadowLayer(Object owner) {
      this.owner = owner;
   }

   /**
    * Each side pairs an edge path with a wedge path: left uses clipPathA and hitPath, top
    * clipPathB and dragPath, right maskPath and snapPath, bottom selectionPath and rotatePath. A
    * side is drawn unless it is linked to a non-null neighbour.
    */
   public void drawShadowPaths(ShadowState state, Canvas canvas) {
      if (!state.leftLinked || state.leftNeighbor == null) {
         canvas.drawPath(state.clipPathA, ((ShadowRenderer)this.owner).outlinePaint);
      }

      if (!state.topLinked || state.topNeighbor == null) {
         canvas.drawPath(state.clipPathB, ((ShadowRenderer)this.owner).outlinePaint);
      }

      if (!state.rightLinked || state.rightNeighbor == null) {
         canvas.drawPath(state.maskPath, ((ShadowRenderer)this.owner).outlinePaint);
      }

      if (!state.bottomLinked || state.bottomNeighbor == null) {
         canvas.drawPath(state.selectionPath, ((ShadowRenderer)this.owner).outlinePaint);
      }

      // Restore undoes the offset translate, so the outlines above and later callers stay
      // unshifted.
      canvas.save();
      canvas.translate(((ShadowRenderer)this.owner).offsetX, ((ShadowRenderer)this.owner).offsetY);
      if (!state.leftLinked || state.leftNeighbor == null) {
         canvas.drawPath(state.hitPath, ((ShadowRenderer)this.owner).tintPaint);
      }

      if (!state.topLinked || state.topNeighbor == null) {
         canvas.drawPath(state.dragPath, ((ShadowRenderer)this.owner).tintPaint);
      }

      if (!state.rightLinked || state.rightNeighbor == null) {
         canvas.drawPath(state.snapPath, ((ShadowRenderer)this.owner).tintPaint);
      }

      if (!state.bottomLinked || state.bottomNeighbor == null) {
         canvas.drawPath(state.rotatePath, ((ShadowRenderer)this.owner).tintPaint);
      }

      canvas.restore();
   }

   public ShadowLayer(int variant) {
      // Variant 2 stores a new BlurHelper; any other value leaves owner null.
      switch(variant) {
      case 2:
         this.owner = new BlurHelper();
         return;
      default:
         this.owner = null;
      }
   }
}
