/*
 * Draws one shifted, blurred copy of a piece's side wedges after ShadowLayer has drawn the shared
 * outline and tint pass. The kind given at construction picks both the paint and the shift. Each
 * side is drawn unless it is linked to a neighbour that is present.
 */
package puzzle.view;

import android.graphics.Canvas;

public final class BlurShadowLayer extends ShadowLayer {
   public final int kind;
   public final ShadowRenderer renderer;
   public final int size;

   public BlurShadowLayer(ShadowRenderer renderer, int size, int kind) {
      super(renderer);
      this.kind = kind;
      this.renderer = renderer;
      this.size = size;
   }

   @Override
   public final void draw(ShadowState state, Canvas canvas) {
      // Kind 0 draws with blurPaint shifted by 0.3 × size, and any other kind with softBlurPaint
      // shifted by 0.5 × size; with size 20 the shift is (6, 6) or (10, 10).
      switch(this.kind) {
      case 0:
         super.drawShadowPaths(state, canvas);
         canvas.save();
         float size = this.size;
         canvas.translate(size * 0.3F, size * 0.3F);
         // A side is skipped only when its linked flag is set and its neighbour is non-null. Save
         // and restore keep the shift from reaching later drawing on this canvas.
         if (!state.leftLinked || state.leftNeighbor == null) {
            canvas.drawPath(state.hitPath, this.renderer.blurPaint);
         }

         if (!state.topLinked || state.topNeighbor == null) {
            canvas.drawPath(state.dragPath, this.renderer.blurPaint);
         }

         if (!state.rightLinked || state.rightNeighbor == null) {
            canvas.drawPath(state.snapPath, this.renderer.blurPaint);
         }

         if (!state.bottomLinked || state.bottomNeighbor == null) {
            canvas.drawPath(state.rotatePath, this.renderer.blurPaint);
         }

         canvas.restore();
         return;
      default:
         super.drawShadowPaths(state, canvas);
         canvas.save();
         size = this.size;
         canvas.translate(size * 0.5F, size * 0.5F);
         if (!state.leftLinked || state.leftNeighbor == null) {
            canvas.drawPath(state.hitPath, this.renderer.softBlurPaint);
         }

         if (!state.topLinked || state.topNeighbor == null) {
            canvas.drawPath(state.dragPath, this.renderer.softBlurPaint);
         }

         if (!state.rightLinked || state.rightNeighbor == null) {
            canvas.drawPath(state.snapPath, this.renderer.softBlurPaint);
         }

         if (!state.bottomLinked || state.bottomNeighbor == null) {
            canvas.drawPath(state.rotatePath, this.renderer.softBlurPaint);
         }

         canvas.restore();
      }
   }
}
