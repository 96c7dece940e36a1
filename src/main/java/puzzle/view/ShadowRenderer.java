/*
 * Builds a piece outline on a 3 × 3 unit grid from four per-side edge modes, stores it as the
 * paths a ShadowState keeps, and renders the state's bitmap clipped to that outline. buildShadow
 * drives the work. It calls the four add*Edge methods in passes to make one closed outline, four
 * knob-only paths and four separate side edges, then closes the side edges into wedges that meet
 * near the centre. The paints and the two BlurShadowLayer instances made in the constructor are
 * shared by every state drawn with this renderer. The filtered edge bitmap is cached once per
 * combination of edge modes.
 */
package puzzle.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import app.multitype.TaggedHolder;
import app.util.Dispatcher;
import bitmaps.BitmapUtils;
import effects.BitmapFilter;
import render.Element;

import java.util.HashMap;

public final class ShadowRenderer {
   public final int elevation;
   /**
    * ShadowLayer translates the tinted wedges by these offsets, and buildShadow subtracts them
    * from the wedge tips, so the two cancel at the tip.
    */
   public final float offsetX;
   public final float offsetY;
   public final Paint shaderPaint;
   public final Paint bitmapPaint;
   /**
    * Holds filtered edge bitmaps keyed by the packed edge-mode code from buildShadow; entries are
    * added here and never removed.
    */
   public final HashMap bitmapCache;
   public final Paint clearPaint;
   public final Paint outlinePaint;
   public final Paint tintPaint;
   public final Paint blurPaint;
   public final Paint softBlurPaint;
   public final TaggedHolder drawCallback;
   public final BlurShadowLayer maskLayer;
   public final BlurShadowLayer overlayLayer;

   /**
    * Every size comes from elevation. With elevation 20 the offsets are 3 and 4, the blur radii
    * are 2 and 10, and the two layers shift by 6 and 10.
    */
   public ShadowRenderer(int elevation) {
      this.elevation = elevation;
      float scale = elevation;
      this.offsetX = 0.15F * scale;
      this.offsetY = 0.2F * scale;
      this.shaderPaint = new Paint();
      this.shaderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      this.shaderPaint.setFilterBitmap(true);
      this.shaderPaint.setAntiAlias(true);
      // shaderPaint fills the outline with the source image. The corner effect rounds sharp joins
      // by 0.5, and FILL_AND_STROKE with width 0.3 grows the fill slightly past the path.
      this.shaderPaint.setPathEffect(new CornerPathEffect(0.5F));
      this.shaderPaint.setStrokeWidth(0.3F);
      this.bitmapPaint = new Paint();
      this.bitmapPaint.setFilterBitmap(true);
      this.bitmapCache = new HashMap();
      this.clearPaint = new Paint();
      this.clearPaint.setColor(-16777216);
      this.clearPaint.setStyle(Paint.Style.FILL);
      this.clearPaint.setStrokeWidth(1.75F);
      this.clearPaint.setAntiAlias(true);
      this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      this.outlinePaint = new Paint();
      this.outlinePaint.setColor(-7829368);
      this.outlinePaint.setStyle(Paint.Style.STROKE);
      this.outlinePaint.setStrokeWidth(1.0F);
      this.outlinePaint.setAntiAlias(true);
      // DST_OVER, on this paint and the ones below, places new pixels beneath pixels already on
      // the destination, so these strokes, tints and blurs land behind anything drawn earlier.
      this.outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
      this.tintPaint = new Paint();
      this.tintPaint.setColor(Color.argb(255, 90, 160, 160));
      this.tintPaint.setStyle(Paint.Style.FILL);
      this.tintPaint.setStrokeWidth(0.0F);
      this.tintPaint.setAntiAlias(true);
      this.tintPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
      // blurPaint is opaque black with a blur radius of 0.1 × elevation. softBlurPaint differs
      // only in its alpha of 200 and a radius of 0.5 × elevation.
      this.blurPaint = new Paint();
      this.blurPaint.setColor(Color.argb(255, 0, 0, 0));
      this.blurPaint.setStyle(Paint.Style.FILL);
      this.blurPaint.setStrokeWidth(0.0F);
      this.blurPaint.setAntiAlias(true);
      this.blurPaint.setMaskFilter(new BlurMaskFilter(0.1F * scale, BlurMaskFilter.Blur.NORMAL));
      this.blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
      this.softBlurPaint = new Paint();
      this.softBlurPaint.setColor(Color.argb(200, 0, 0, 0));
      this.softBlurPaint.setStyle(Paint.Style.FILL);
      this.softBlurPaint.setStrokeWidth(0.0F);
      this.softBlurPaint.setAntiAlias(true);
      this.softBlurPaint.setMaskFilter(new BlurMaskFilter(0.5F * scale, BlurMaskFilter.Blur.NORMAL));
      this.softBlurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
      this.drawCallback = new TaggedHolder(7, this);
      // The kind 0 layer draws with blurPaint and the kind 1 layer with softBlurPaint; both read
      // the paints from this renderer each time they draw.
      this.maskLayer = new BlurShadowLayer(this, elevation, 0);
      this.overlayLayer = new BlurShadowLayer(this, elevation, 1);
   }

   /**
    * Adds the bottom side, traced from (originX + 3 unitX, originY + 3 unitY) left to (originX,
    * originY + 3 unitY). Pass 1 opens a new contour and pass 2 continues the current one. Pass 3
    * adds only the three middle arcs of a knob or socket, with no join arcs, corner arc or closing
    * line. Type 3 bulges out to originY + 4 unitY, and type 2 cuts in to originY + 2 unitY.
    */
   public final void addBottomEdge(int type, int pass, float originX, float originY, float unitX, float unitY, Path path) {
      // Type 6 skips the moveTo because its zero-size arc at the starting corner takes its place.
      if (pass == 1 && type != 6) {
         path.moveTo(originX + unitX * 3.0F, originY + unitY * 3.0F);
      }

      float arcTop;
      // Knob arcs run from the right join, round the bulge, to the left join; the first and last
      // small arcs are the joins that pass 3 leaves out.
      if (type == 3) {
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 1.8F, unitY * 3.0F + originY, originX + unitX * 2.1F, unitY * 3.3F + originY), -135.0F, -90.0F);
         }

         path.arcTo(new RectF(originX + unitX * 1.5F, originY + unitY * 3.3F, originX + unitX * 2.1F, originY + unitY * 3.9F), -45.0F, 100.0F);
         path.arcTo(new RectF(originX + unitX * 0.2F, originY + unitY * 1.6F, originX + unitX * 2.6F, originY + unitY * 4.0F), 65.0F, 25.0F);
         path.arcTo(new RectF(originX + unitX * 0.9F, originY + unitY * 3.3F, originX + unitX * 1.6F, originY + unitY * 4.0F), 90.0F, 135.0F);
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 0.9F, unitY * 3.0F + originY, originX + unitX * 1.2F, originY + unitY * 3.3F), 45.0F, -90.0F);
         }
      } else if (type == 2) {
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 1.8F, unitY * 2.7F + originY, originX + unitX * 2.1F, unitY * 3.0F + originY), 135.0F, 90.0F);
         }

         path.arcTo(new RectF(originX + unitX * 1.5F, originY + unitY * 2.1F, originX + unitX * 2.1F, unitY * 2.7F + originY), 45.0F, -100.0F);
         path.arcTo(new RectF(originX + unitX * 0.2F, arcTop = originY + unitY * 2.0F, originX + unitX * 2.6F, originY + unitY * 4.4F), -65.0F, -25.0F);
         path.arcTo(new RectF(originX + unitX * 0.9F, arcTop, originX + unitX * 1.6F, unitY * 2.7F + originY), -90.0F, -135.0F);
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 0.9F, unitY * 2.7F + originY, originX + unitX * 1.2F, unitY * 3.0F + originY), -45.0F, 90.0F);
         }
      }

      // Type 4 ends with a zero-size arc at the left corner and no closing line; every other type
      // finishes with a straight line to the left end.
      if (pass != 3) {
         if (type == 4) {
            path.arcTo(new RectF(originX, originY + unitY * 3.0F - 0.0F, originX + 0.0F, unitY * 3.0F + originY), 90.0F, 45.0F);
         } else if (type == 6) {
            path.arcTo(new RectF(originX + unitX * 3.0F - 0.0F, unitY * 3.0F + originY - 0.0F, originX + unitX * 3.0F, unitY * 3.0F + originY), 45.0F, 45.0F);
         }

         if (type != 4) {
            path.lineTo(originX, originY + unitY * 3.0F);
            return;
         }
      }

   }

   /**
    * Adds the left side, traced upward from (originX, originY + 3 unitY) to (originX, originY),
    * with the same pass rules as addBottomEdge. Type 3 bulges out to originX - unitX and type 2
    * cuts in to originX + unitX. Type 7 starts at a zero-size corner arc instead of a moveTo, and
    * type 5 ends at one instead of the closing line.
    */
   public final void addLeftEdge(int type, int pass, float originX, float originY, float unitX, float unitY, Path path) {
      if (pass == 1 && type != 7) {
         path.moveTo(originX, originY + unitY * 3.0F);
      }

      float arcTop;
      if (type == 3) {
         if (pass != 3) {
            path.arcTo(new RectF(originX - unitX * 0.3F, originY + unitY * 1.8F, originX + unitX * 0.0F, originY + unitY * 2.1F), -45.0F, -90.0F);
         }

         path.arcTo(new RectF(originX - unitX * 1.0F, originY + unitY * 1.4F, originX - unitX * 0.3F, originY + unitY * 2.1F), 45.0F, 135.0F);
         path.arcTo(new RectF(originX - unitX * 1.0F, originY + unitY * 0.4F, originX + unitX * 1.4F, originY + unitY * 2.8F), -180.0F, 25.0F);
         path.arcTo(new RectF(originX - unitX * 0.9F, arcTop = originY + unitY * 0.9F, originX - unitX * 0.3F, originY + unitY * 1.5F), -145.0F, 100.0F);
         if (pass != 3) {
            path.arcTo(new RectF(originX - unitX * 0.3F, arcTop, originX + unitX * 0.0F, originY + unitY * 1.2F), 135.0F, -90.0F);
         }
      } else if (type == 2) {
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 0.0F, originY + unitY * 1.8F, originX + unitX * 0.3F, originY + unitY * 2.1F), -135.0F, 90.0F);
         }

         path.arcTo(new RectF(originX + unitX * 0.3F, originY + unitY * 1.4F, originX + unitX * 1.0F, originY + unitY * 2.1F), 135.0F, -135.0F);
         path.arcTo(new RectF(originX - unitX * 1.4F, originY + unitY * 0.4F, originX + unitX * 1.0F, originY + unitY * 2.8F), 0.0F, -25.0F);
         path.arcTo(new RectF(originX + unitX * 0.3F, originY + unitY * 0.9F, originX + unitX * 0.9F, originY + unitY * 1.5F), -35.0F, -100.0F);
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 0.0F, originY + unitY * 0.9F, originX + unitX * 0.3F, originY + unitY * 1.2F), 45.0F, 90.0F);
         }
      }

      if (pass != 3) {
         if (type == 5) {
            path.arcTo(new RectF(originX, originY, originX + 0.0F, originY + 0.0F), -180.0F, 45.0F);
         } else if (type == 7) {
            path.arcTo(new RectF(originX, originY + unitY * 3.0F - 0.0F, originX + 0.0F, unitY * 3.0F + originY), 135.0F, 45.0F);
         }

         if (type != 5) {
            path.lineTo(originX, originY);
            return;
         }
      }

   }

   /**
    * Adds the right side, traced downward from (originX + 3 unitX, originY) to (originX + 3 unitX,
    * originY + 3 unitY). Type 3 bulges out to originX + 4 unitX and type 2 cuts in to originX + 2
    * unitX. Type 5 starts at a zero-size corner arc and type 7 ends at one.
    */
   public final void addRightEdge(int type, int pass, float originX, float originY, float unitX, float unitY, Path path) {
      if (pass == 1 && type != 5) {
         path.moveTo(originX + unitX * 3.0F, originY);
      }

      float arcLeft;
      if (type == 3) {
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 3.0F, originY + unitY * 0.9F, originX + unitX * 3.3F, originY + unitY * 1.2F), 135.0F, -90.0F);
         }

         path.arcTo(new RectF(originX + unitX * 3.3F, originY + unitY * 0.9F, originX + unitX * 3.9F, originY + unitY * 1.5F), -135.0F, 100.0F);
         path.arcTo(new RectF(originX + unitX * 1.6F, originY + unitY * 0.4F, originX + unitX * 4.0F, originY + unitY * 2.8F), -25.0F, 25.0F);
         path.arcTo(new RectF(originX + unitX * 3.3F, originY + unitY * 1.4F, originX + unitX * 4.0F, originY + unitY * 2.1F), 0.0F, 135.0F);
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 3.0F, unitY * 1.8F + originY, originX + unitX * 3.3F, originY + unitY * 2.1F), -45.0F, -90.0F);
         }
      } else if (type == 2) {
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 2.7F, originY + unitY * 0.9F, originX + unitX * 3.0F, originY + unitY * 1.2F), 45.0F, 90.0F);
         }

         path.arcTo(new RectF(originX + unitX * 2.1F, unitY * 0.9F + originY, originX + unitX * 2.7F, originY + unitY * 1.5F), -45.0F, -100.0F);
         path.arcTo(new RectF(originX + unitX * 2.0F, originY + unitY * 0.4F, originX + unitX * 4.4F, originY + unitY * 2.8F), -155.0F, -25.0F);
         path.arcTo(new RectF(arcLeft = originX + unitX * 2.0F, originY + unitY * 1.4F, originX + unitX * 2.7F, originY + unitY * 2.1F), -180.0F, -135.0F);
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 2.7F, originY + unitY * 1.8F, originX + unitX * 3.0F, originY + unitY * 2.1F), -135.0F, 90.0F);
         }
      }

      if (pass != 3) {
         if (type == 5) {
            path.arcTo(new RectF(unitX * 3.0F + originX - 0.0F, originY, originX + unitX * 3.0F, originY + 0.0F), -45.0F, 45.0F);
         } else if (type == 7) {
            path.arcTo(new RectF(originX + unitX * 3.0F - 0.0F, originY + unitY * 3.0F - 0.0F, originX + unitX * 3.0F, originY + unitY * 3.0F), 0.0F, 45.0F);
         }

         if (type != 7) {
            path.lineTo(originX + unitX * 3.0F, originY + unitY * 3.0F);
            return;
         }
      }

   }

   /**
    * Adds the top side, traced left to right from (originX, originY) to (originX + 3 unitX,
    * originY); in buildShadow its pass 1 moveTo opens the full outline. Type 3 rises to originY -
    * unitY and type 2 dips to originY + unitY. Type 4 starts at a zero-size corner arc and type 6
    * ends at one.
    */
   public final void addTopEdge(int type, int pass, float originX, float originY, float unitX, float unitY, Path path) {
      if (pass == 1 && type != 4) {
         path.moveTo(originX, originY);
      }

      float arcTop;
      if (type == 3) {
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 0.9F, originY - unitY * 0.3F, originX + unitX * 1.2F, originY + unitY * 0.0F), 45.0F, -90.0F);
         }

         // With originX 20 and unitX 20, the join arcs span x 38–44 and 56–62, and the widest knob
         // arc spans x 24–72.
         path.arcTo(new RectF(originX + unitX * 0.9F, originY - unitY * 1.0F, originX + unitX * 1.6F, originY - unitY * 0.3F), 135.0F, 135.0F);
         path.arcTo(new RectF(originX + unitX * 0.2F, originY - unitY * 1.0F, originX + unitX * 2.6F, originY + unitY * 1.4F), -90.0F, 25.0F);
         path.arcTo(new RectF(originX + unitX * 1.5F, originY - unitY * 0.9F, originX + unitX * 2.1F, originY - unitY * 0.3F), -55.0F, 100.0F);
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 1.8F, originY - unitY * 0.3F, originX + unitX * 2.1F, originY + unitY * 0.0F), -135.0F, -90.0F);
         }
      } else if (type == 2) {
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 0.9F, originY + unitY * 0.0F, originX + unitX * 1.2F, originY + unitY * 0.3F), -45.0F, 90.0F);
         }

         path.arcTo(new RectF(originX + unitX * 0.9F, arcTop = originY + unitY * 0.3F, originX + unitX * 1.6F, originY + unitY * 1.0F), -135.0F, -135.0F);
         path.arcTo(new RectF(originX + unitX * 0.2F, originY - unitY * 1.4F, originX + unitX * 2.6F, originY + unitY * 1.0F), 90.0F, -25.0F);
         path.arcTo(new RectF(originX + unitX * 1.5F, arcTop, originX + unitX * 2.1F, originY + unitY * 0.9F), 55.0F, -100.0F);
         if (pass != 3) {
            path.arcTo(new RectF(originX + unitX * 1.8F, originY + unitY * 0.0F, originX + unitX * 2.1F, arcTop), 135.0F, 90.0F);
         }
      }

      if (pass != 3) {
         if (type == 4) {
            path.arcTo(new RectF(originX, originY, originX + 0.0F, originY + 0.0F), -135.0F, 45.0F);
         } else if (type == 6) {
            path.arcTo(new RectF(originX + unitX * 3.0F - 0.0F, originY, originX + unitX * 3.0F, originY + 0.0F), -90.0F, 45.0F);
         }

         if (type != 6) {
            path.lineTo(originX + unitX * 3.0F, originY);
            return;
         }
      }

   }

   /**
    * Fills a ShadowState's paths from its four edge modes and scales. If the state has a bitmap,
    * it also renders the clipped, filtered image and installs it. Nothing here resets the paths,
    * so a second call on the same state appends a second copy.
    */
   public final void buildShadow(ShadowSource source) {
      ShadowState state = (ShadowState)source;
      float scaleX;
      float left;
      // A left knob reaches one unit left of the origin. Mode 3 therefore shifts the origin right
      // by baseScaleX and records that margin in baseWidth; with baseScaleX 20 the knob's outer
      // edge lands at x 0.
      if (state.leftMode == 3) {
         scaleX = state.baseScaleX;
         left = 0.0F + scaleX;
         state.baseWidth = scaleX;
      } else {
         left = 0.0F;
      }

      float scaleY = state.baseScaleY;
      float top;
      // The same applies to a top knob, which shifts the origin down by baseScaleY and stores that
      // in baseHeight.
      if (state.topMode == 3) {
         state.baseHeight = scaleY;
         top = 0.0F + scaleY;
      } else {
         top = 0.0F;
      }

      scaleX = state.baseScaleX;
      // Right and bottom knobs need no origin shift; their one-unit overhang is only recorded in
      // cropWidth and cropHeight for the centre below.
      if (state.rightMode == 3) {
         state.cropWidth = scaleX;
      }

      if (state.bottomMode == 3) {
         state.cropHeight = scaleY;
      }

      // Builds one continuous contour, opened by the top edge's pass 1 and continued clockwise by
      // pass 2 on the other sides. It is the clip filled with the image below.
      this.addTopEdge(state.topMode, 1, left, top, state.baseScaleX, state.baseScaleY, state.basePath);
      this.addRightEdge(state.rightMode, 2, left, top, state.baseScaleX, state.baseScaleY, state.basePath);
      this.addBottomEdge(state.bottomMode, 2, left, top, state.baseScaleX, state.baseScaleY, state.basePath);
      this.addLeftEdge(state.leftMode, 2, left, top, state.baseScaleX, state.baseScaleY, state.basePath);
      // Pass 3 keeps only each side's knob or socket arcs, each side in its own path.
      this.addTopEdge(state.topMode, 3, left, top, state.baseScaleX, state.baseScaleY, state.topEdgePath);
      this.addRightEdge(state.rightMode, 3, left, top, state.baseScaleX, state.baseScaleY, state.rightEdgePath);
      this.addBottomEdge(state.bottomMode, 3, left, top, state.baseScaleX, state.baseScaleY, state.bottomEdgePath);
      this.addLeftEdge(state.leftMode, 3, left, top, state.baseScaleX, state.baseScaleY, state.leftEdgePath);
      // Pass 1 runs again, but puts each side into its own path. These open edges are what
      // ShadowLayer strokes and what the wedges start from.
      this.addTopEdge(state.topMode, 1, left, top, state.baseScaleX, state.baseScaleY, state.clipPathB);
      this.addRightEdge(state.rightMode, 1, left, top, state.baseScaleX, state.baseScaleY, state.maskPath);
      this.addBottomEdge(state.bottomMode, 1, left, top, state.baseScaleX, state.baseScaleY, state.selectionPath);
      this.addLeftEdge(state.leftMode, 1, left, top, state.baseScaleX, state.baseScaleY, state.clipPathA);
      Element element = (Element)source;
      // With width 100 and both baseWidth and cropWidth 20, centerX is (100 + 20 - 20) × 0.5 = 50,
      // the middle of a body spanning x 20–80 when baseScaleX is 20.
      float centerX = (element.width + state.baseWidth - state.cropWidth) * 0.5F;
      float centerY = (element.height + state.baseHeight - state.cropHeight) * 0.5F;
      state.hitPath.addPath(state.clipPathA);
      // ShadowLayer draws the wedges translated by the offset, so pulling the tip back by it here
      // puts the tinted tip exactly on the centre.
      float tipX = centerX - this.offsetX;
      float tipY = centerY - this.offsetY;
      state.hitPath.lineTo(tipX, tipY);
      state.hitPath.close();
      state.dragPath.addPath(state.clipPathB);
      state.dragPath.lineTo(tipX, tipY);
      state.dragPath.close();
      state.snapPath.addPath(state.maskPath);
      state.snapPath.lineTo(tipX, tipY);
      // With centre (50, 50) and units of 20, the right wedge gets an extra vertex at (80, 20)
      // less the offset after its tip. That is the corner where its edge began.
      float spreadX = scaleX * 1.5F;
      float spreadY = state.baseScaleY * 1.5F;
      state.snapPath.lineTo(centerX + spreadX - this.offsetX, centerY - spreadY - this.offsetY);
      state.snapPath.close();
      state.rotatePath.addPath(state.selectionPath);
      // The bottom wedge goes to (20, 80) less the offset before the tip, which is the bottom-left
      // corner where its edge ended.
      state.rotatePath.lineTo(centerX - spreadX - this.offsetX, spreadY + centerY - this.offsetY);
      state.rotatePath.lineTo(tipX, tipY);
      state.rotatePath.close();
      if (state.getBitmap() != null) {
         Bitmap sourceBitmap = state.getBitmap();
         // The new bitmap is 2 + elevation pixels larger than the source in each dimension.
         // Translating by 1 leaves a 1-pixel margin at the top and left and 1 + elevation at the
         // bottom and right.
         Bitmap shadowBitmap = BitmapUtils.createBitmap(sourceBitmap.getWidth() + 2 + this.elevation, sourceBitmap.getHeight() + 2 + this.elevation, Bitmap.Config.ARGB_8888);
         shadowBitmap.setDensity(160);
         BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
         this.shaderPaint.setShader(shader);
         Canvas canvas = new Canvas(shadowBitmap);
         canvas.translate(1.0F, 1.0F);
         canvas.drawPath(state.basePath, this.shaderPaint);
         // The four mapped values are packed as decimal digits in left, top, right, bottom order,
         // so keys stay distinct only while each value is 0–9; values 1, 2, 3 and 0 give key 1230.
         int leftKey = androidx.fragment.app.k_2.a(state.leftMode);
         int topKey = androidx.fragment.app.k_2.a(state.topMode);
         int rightKey = androidx.fragment.app.k_2.a(state.rightMode);
         int bottomKey = androidx.fragment.app.k_2.a(state.bottomMode);
         // One cache entry per combination of the four edge modes
         int cacheKey = leftKey * 1000 + topKey * 100 + rightKey * 10 + bottomKey;
         Bitmap edgeBitmap;
         // The filter runs only for the first bitmap seen with a key, and later states with the
         // same modes reuse that result. On failure the trace is printed and nothing is cached, so
         // the next call retries and this call skips the draw.
         if (!this.bitmapCache.containsKey(cacheKey)) {
            edgeBitmap = null;
            try {
               edgeBitmap = BitmapFilter.apply(shadowBitmap, new int[]{1, 1, 1});
               this.bitmapCache.put(cacheKey, edgeBitmap);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            edgeBitmap = (Bitmap)this.bitmapCache.get(cacheKey);
         }

         if (edgeBitmap != null) {
            // Drawing at (-1, -1) cancels the canvas translate, so the filtered bitmap lines up
            // with the new bitmap's origin.
            canvas.drawBitmap(edgeBitmap, -1.0F, -1.0F, this.bitmapPaint);
         }

         // sourceBitmap is passed to BitmapUtils.release only after every draw above that reads
         // it.
         BitmapUtils.release(sourceBitmap);
         // When a surface exists, its canvas and bitmap switch to the new bitmap. The old bitmap
         // is released unless it is the same object, since releasing it would release the bitmap
         // just installed.
         Dispatcher surface = state.surface;
         if (surface != null) {
            Bitmap previous = (Bitmap)surface.secondary;
            surface.primary = new Canvas(shadowBitmap);
            surface.secondary = shadowBitmap;
            if (previous != null && previous != shadowBitmap) {
               BitmapUtils.release(previous);
            }
         }

         // The renderer is set on the state, and drawLayer runs, only on this bitmap path; a state
         // with no bitmap gets its paths but neither step.
         state.renderContext = this;
         state.drawLayer(false);
      }
   }
}
