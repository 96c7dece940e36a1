/*
 * Draws each grid cell as a bitmap cut to a rounded rectangle with a white outline. prepare() must
 * run before render(), because it derives the inset, the corner radius and the clip path from the
 * item size of host.view2.getManagerBack(). render() fetches the BitmapView that createNodes()
 * adds at index 0, then loads the cell's resource id, fits it, clips it and outlines it.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.android.gms.internal.play_billing.D_2;

import cells.BaseCellRenderer;
import app.drawing.BitmapView;
import app.drawing.SceneContext;
import imaging.BitmapUtils;
import metrics.ScreenMetrics;

public final class RoundedFrame extends BaseCellRenderer {

	public final OptionsScreen host;

	public float width;
	public float height;
	public Path clipPath;
	public float inset;
	public float radius;

	@Override
	public final void render(SceneContext ctx) {
		BitmapView view = (BitmapView)ctx.nodes.get(0);
		
		Bitmap bitmap = D_2.o(host.hub, (Integer)ctx.resourceId);
	    bitmap = BitmapUtils.fitBitmap(bitmap, ctx.width, ctx.height, 1, true);
	    bitmap = BitmapUtils.clipTo(bitmap, clipPath);
	    
	    view.setBitmap(bitmap);
	    view.setRect(0, 0, ctx.width - inset, ctx.height - inset);
	    view.setStroke(radius, Color.WHITE, clipPath);
	}

	@Override
	public final void prepare() {
		OptionsScreen host = this.host;
		width = host.view2.getManagerBack().itemWidth;
		height = host.view2.getManagerBack().itemHeight;
		
		float density = ScreenMetrics.density;
		inset = 4*density;
		radius = 2*density;

		// The path is centred on the origin. For example, density 2 and a 100x60 item give inset
		// 8, a rect of -42..42 by -22..22, and corner radii of 8.
		Path path = clipPath = new Path();
		path.addRoundRect(
				new RectF(-width/2 + inset, -height/2 + inset,
						width/2 - inset, height/2 - inset),
				radius*2, radius*2, Path.Direction.CW);
	}

	@Override
	public final void createNodes(SceneContext ctx) {
		ctx.addNode(new BitmapView());
	}

	public RoundedFrame(OptionsScreen host) {
		this.host = host;
	}
}
