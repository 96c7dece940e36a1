/*
 * Models one jigsaw piece as a scene component. A constructor stores the four edge lock types,
 * sizes the piece and calls PasleCut, which builds one open path per edge and one closed outline
 * from the same Border* helpers. When a source image is given, the outline is filled from it
 * through a repeating BitmapShader into a new bitmap. onDraw places that bitmap so the body center
 * sits at (x, y), shifted by the tab offsets. isCapture, setUpdated, the edge-overlap tests and
 * PointDown reuse the same shift and decide contact by clipping paths on a scratch canvas and
 * checking whether any clip area is left.
 */
package org.alrebex.puzzle.basis;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.base.scena.SceneConfig;
import org.alrebex.puzzle.components.Point;

public class PuzzleElement extends ScenaComponent {
	
	/**
	 * These three paints are static, set up once in the static block and shared by every element;
	 * the getters hand out the same instances, so a change made through one affects all pieces.
	 */
	private static Paint paintEmboss = new Paint();


	private static Paint paintDraw = new Paint();
	

	private static Paint paintHelp = new Paint();


	/**
	 * Scratch paths for Intersect(PuzzleElement), shared by all instances and reset at the end of
	 * each call.
	 */
	static Path WorkPath1 = new Path();
	static Path WorkPath2 = new Path();
	
	/**
	 * Reassigned by every drawPuzzle call, so it holds only the canvas of the most recently built
	 * bitmap.
	 */
	static Canvas canvasElementDraw;
	
	/**
	 * Fill paint for the outline; only the bitmap constructor configures it, giving it a shader
	 * over the raw image.
	 */
	private Paint paintBack = new Paint();

	/**
	 * Closed outline of the piece in bitmap coordinates, built by PasleCut.
	 */
	private Path path;

	/**
	 * Open per-edge paths in the same coordinates, each starting at its own corner;
	 * IntersectL/T/R/B compare them.
	 */
	private Path pathL;
	private Path pathT;
	private Path pathR;
	private Path pathB;

	/**
	 * Margin reserved on each side for an outward tab: FW on the left or right, FH on the top or
	 * bottom, when that edge is Lock.Outside, else 0.
	 */
	public float LOffset = 0;
	public float TOffset = 0;
	public float ROffset = 0;
	public float BOffset = 0;


	private Bitmap bitmap;

	private boolean selected = false;
	private boolean upper = false;
	private boolean helped = false;
	
	public double managerPos;

	/**
	 * getElementsStick returns this live list, and setElementsStick swaps the reference without
	 * copying.
	 */
	private List<PuzzleElement> elementsStick = new ArrayList<PuzzleElement>();
	
	public int NSynhr;

	/**
	 * Edge types: None draws a straight edge, Outside a tab bulging out by FW or FH, Inside a
	 * matching notch cut inward by the same amount.
	 */
	public Lock lockL;
	public Lock lockT;
	public Lock lockR;
	public Lock lockB;
	
	public int NSerial;
	
	/**
	 * One third of the body width and height: each edge spans 3 * FW or 3 * FH, and the tab head
	 * sits between the 0.8 and 2.2 marks along it.
	 */
	private float FW;
	private float FH;
	public int i;
	public int j;
	
	private PuzzleNative PNative;

	static
	{
		paintEmboss.setColor(Color.GRAY);
		paintEmboss.setAlpha(120);
		paintEmboss.setStyle(Paint.Style.STROKE); 
		paintEmboss.setStrokeWidth(1.5f);
		paintEmboss.setAntiAlias(true);
		paintEmboss.setFilterBitmap(true);
		
		paintEmboss.setPathEffect(new CornerPathEffect(0.5f));
		paintEmboss.setMaskFilter(new EmbossMaskFilter(new float[] {-1,-1,1}, 1, 1, 1));
		
		paintDraw.setFilterBitmap(true);
		paintDraw.setAntiAlias(true);
		
		
		paintHelp.setColor(Color.GRAY);
		paintHelp.setStyle(Paint.Style.STROKE);
		paintHelp.setStrokeWidth(2.f);
		paintHelp.setAlpha(160);
		paintHelp.setAntiAlias(true);
		paintHelp.setMaskFilter(new EmbossMaskFilter(new float[]{-1, -1, 1}, 1, 1, 2));
	}
	
	public static Paint getPaintEmboss()
	{
		return paintEmboss;
	}

	
	public static Paint getPaintDraw()
	{
		return paintDraw;
	}


	public static Paint getPaintHelp()
	{
		return paintHelp;
	}


	public Path getPathL()
	{
		return pathL;
	}

	public Path getPathT()
	{
		return pathT;
	}

	public Path getPathR()
	{
		return pathR;
	}

	public Path getPathB()
	{
		return pathB;
	}

	public Path getPath()
	{
		return this.path;
	}


	public Bitmap getBitmap()
	{
		return bitmap;
	}
	
	public float getFW()
	{
		return FW;
	}
	
	public float getFH()
	{
		return FH;
	}
	
	public PuzzleNative getPNative()
	{
		return PNative;
	}

	/**
	 * true, если елемент был выбран.
	 * @return  true, если елемент был выбран.
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * все собранные елементы
	 */
	public List<PuzzleElement> getElementsStick()
	{
		return this.elementsStick;
	}
		
	/**
	 * @param b true, если елемент выбран.
	 */
	public void setSelected(boolean b)
	{
		this.selected = b;
	}

	public boolean isUpper()
	{
		return upper;
	}

	public void setUpper(boolean upper)
	{
		this.upper = upper;
	}
	
	public boolean isHelped()
	{
		return helped;
	}
	
	public void setHelped(boolean helped)
	{
		this.helped = helped;
	}
	
	public void setElementsStick(List<PuzzleElement> elementsStick)
	{
		this.elementsStick = elementsStick;
	}
	
	/**
	 * Конструктор без изображения: размер елемента задаётся явно
	 */
	public PuzzleElement(float fw, float fh, Lock lockL, Lock lockT, Lock lockR, Lock lockB, float x, float y, float scale, float rotate, float partsFW, float partsFH, int serial, int i, int j)
	{
		this.NSerial = serial;
		this.NSynhr = 0;
		this.i = i;
		this.j = j;
		
		this.lockL = lockL;
		this.lockT = lockT;
		this.lockR = lockR;
		this.lockB = lockB;
		
		PNative = new PuzzleNative(this);
		
		// Straight edges get their PNative Stick flag set from the start; edges with a tab or
		// notch begin unset.
		if (lockL == Lock.None) PNative.StickL = true;
		if (lockT == Lock.None) PNative.StickT = true;
		if (lockR == Lock.None) PNative.StickR = true;
		if (lockB == Lock.None) PNative.StickB = true;
		
		setParamOnly(x, y, fw, fh);
		setScaleOnly(scale);
		setRotateOnly(rotate);
		
		// FW and FH, like the locks, must be assigned before PasleCut, which reads them for the
		// offsets and for every edge coordinate.
		this.FW = partsFW;
		this.FH = partsFH;

		pathT = new Path();
		pathR = new Path();
		pathB = new Path();
		pathL = new Path();

		// PasleCut does not read fw and fh; the outline size follows FW and FH alone.
		path = PasleCut(fw, fh, 0, 0, pathL, pathT, pathR, pathB);
	}
	
	/**
	 * Конструктор с изображением: размер елемента берётся из bitmap
	 */
	public PuzzleElement(Bitmap rawBitmap, 
			Lock lockL, 
			Lock lockT, 
			Lock lockR, 
			Lock lockB, 
			float x, 
			float y, 
			float scale, 
			float rotate, 
			float partsFW, float partsFH, 
			int serial, int i, 
			int j)
	{
		this.NSerial = serial;
		this.NSynhr = 0;
		this.i = i;
		this.j = j;

		this.lockL = lockL;
		this.lockT = lockT;
		this.lockR = lockR;
		this.lockB = lockB;

		PNative = new PuzzleNative(this);
		
		if (lockL == Lock.None) PNative.StickL = true;
		if (lockT == Lock.None) PNative.StickT = true;
		if (lockR == Lock.None) PNative.StickR = true;
		if (lockB == Lock.None) PNative.StickB = true;
		
		// The piece size is the raw image size; PasleCut below reads the inherited width and
		// height fields after this call.
		setParamOnly(x, y, rawBitmap.getWidth(), rawBitmap.getHeight());
		setScaleOnly(scale);
		setRotateOnly(rotate);
		
		this.FW = partsFW;
		this.FH = partsFH;

		pathT = new Path();
		pathR = new Path();
		pathB = new Path();
		pathL = new Path();

		path = PasleCut(width, height, 0, 0, pathL, pathT, pathR, pathB);
		
		paintBack.setStyle(Paint.Style.FILL_AND_STROKE);
		paintBack.setStrokeWidth(1.f);
		paintBack.setFilterBitmap(true);
		paintBack.setAntiAlias(true);
		
		paintBack.setPathEffect(new CornerPathEffect(0.5f));
		// REPEAT tiling maps each outline point to the raw image pixel at the same coordinates,
		// wrapping around past the image edge, so the fill cuts the piece out of the image in
		// place.
		paintBack.setShader(new BitmapShader(rawBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		paintBack.setMaskFilter(new EmbossMaskFilter(new float[] {1,1,1}, 1, 1, 1));
		
		// drawPuzzle recycles rawBitmap, so the caller must not use it after construction.
		bitmap = drawPuzzle(rawBitmap);
	}

	/**
	 * Чертит елемент пазла
	 */
	
	public Bitmap drawPuzzle(final Bitmap rawBitmap)
	{
		// The result has the same size as the source; only the outline area is painted, and
		// ARGB_8888 leaves the rest transparent.
		final Bitmap tempBitmap = Bitmap.createBitmap(rawBitmap.getWidth(), rawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		tempBitmap.setDensity(ScenaParametr.P.DENSITY);
		canvasElementDraw = new Canvas(tempBitmap);
		canvasElementDraw.drawPath(this.path, paintBack);
		rawBitmap.recycle();
		return tempBitmap;
	}

	@Override
	public String toString()
	{
		return String.format("P: %03f, N: %d, x: %03f, y: %03f", managerPos, NSynhr, x, y);
	}
	
	@Override
	public boolean isCapture(float X, float Y)
	{
		X = X - x;
		Y = Y - y;
		
		// Hit box is the bitmap rectangle placed with the same shift as onDraw. It ignores
		// rotation, scale and the tab shapes.
		if (X > -(width + LOffset - ROffset) * 0.5f && X < -(width + LOffset - ROffset) * 0.5f + width && Y > -(height + TOffset - BOffset) * 0.5f && Y < -(height + TOffset - BOffset) * 0.5f + height)
		{
			return true;
		}

		return false;
	}
	
	@Override
	public synchronized void setUpdated(boolean update)
	{
		if (update)
		{
			// The dirty rect is the placed bitmap rectangle grown by 1 pixel per side, in
			// piece-local coordinates; the matrix maps it into the scene.
			Path p = new Path();
			Matrix m = new Matrix();
			
			// Translate, then rotate and scale about (x, y): because the scale is uniform, this
			// gives the same mapping as onDraw's translate, rotate, scale.
			m.postTranslate(x, y);
			m.postRotate(this.rotate, x, y);
			m.postScale(scale, scale, x, y);
		
			p.addRect(-(width + LOffset - ROffset) * 0.5f - 1, -(height + TOffset - BOffset) * 0.5f - 1, -(width + LOffset - ROffset) * 0.5f + width + 1, -(height + TOffset - BOffset) * 0.5f + height + 1, Path.Direction.CW);
			pathList.add(p);
			matrixList.add(m);
			
			updated = SceneConfig.getInstance().getCountThread(); 
		}
		else
		{
			// Clearing zeroes the counter and drops every collected rect and matrix at once.
			updated = 0;
			pathList.clear();
			matrixList.clear();
		}
	}
 
	@Override
	public void onUpdate(float t)
	{
		
	}
	
	@Override
    public void onDraw(Canvas canvas)
    {	
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(rotate);
		canvas.scale(scale, scale);
		
		// The shift of half of (width + LOffset - ROffset) lands the body center at the origin.
		// Example: FW 10, LOffset 10, ROffset 0, width 40 gives -25; the body spans 10..40 in the
		// bitmap, its center 25 maps to 0.
		canvas.drawBitmap(bitmap, -(width + LOffset - ROffset) * 0.5f, -(height + TOffset - BOffset) * 0.5f, paintDraw);
		
		canvas.restore();
    }


	@Override
	public void onRecycle(boolean isCache)
	{
		// Afterwards the bitmap, paths and PNative are null, so the element must not be drawn or
		// tested for intersection again.
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		
		path 	= null;
		pathL 	= null;
		pathT 	= null;
		pathR 	= null;
		pathB 	= null;
		PNative = null;
	}

	/**
	 * Works clockwise from the top-left body corner, moved right by LOffset and down by TOffset so
	 * an outward left or top tab keeps non-negative coordinates. Example: FW = FH = 10 with only
	 * the left edge Outside gives LOffset 10. The top runs (10,0)-(40,0), the right edge goes down
	 * to (40,30), the bottom goes back to (10,30), and the left edge goes up to (10,0) with a tab
	 * reaching x = 0.
	 */
	public Path PasleCut(float fw, float fh, float x, float y, Path pl, Path pt, Path pr, Path pb)
	{
		if (lockL == Lock.Outside)
		{
			LOffset =  FW;
			x += LOffset;
		}

		if (lockT == Lock.Outside)
		{
			TOffset = FH;
			y += TOffset;
		}

		if (lockR == Lock.Outside)
		{
			ROffset = FW;
		}

		if (lockB == Lock.Outside)
		{
			BOffset = FH;
		}

		// Each edge path gets its own moveTo, so it stands alone.
		BorderTop	(true,	x, 	y, 	pt);
		BorderRight	(true, 	x, 	y,	pr);
		BorderBottom(true, 	x,	y,	pb);
		BorderLeft	(true, 	x, 	y, 	pl);

		Path pa = new Path();

		// In the outline only the first edge moves; the others continue from where the previous
		// edge ended, so the four join into one contour that close() seals.
		BorderTop	(true, 	x, 	y, 	pa);
		BorderRight	(false, x, 	y,	pa);
		BorderBottom(false, x,	y,	pa);
		BorderLeft	(false, x, 	y, 	pa);

		pa.close();

		return pa;
	}

	/**
	 * Runs from the bottom-left corner up to (x, y); b decides whether to start a new contour or
	 * continue the current one. The neck arcs span 1.0-1.3 and 1.7-2.0 FH, and the head spans
	 * 0.8-2.2 FH, reaching FW beyond or inside the edge.
	 */
	private void BorderLeft(boolean b, float x, float y, Path p)
	{
		if (b) p.moveTo(x, y + 3 * FH);

		if (lockL == Lock.None)
		{
			p.lineTo(x, y);
		}
		else if (lockL == Lock.Outside)
		{
			p.lineTo(x, (float)(y + FH * 1.85));
			p.arcTo(new RectF((float)(x - FW * 0.3), (float)(y + FH * 1.7), x, y + FH *2), 0f, -180f);
			p.arcTo(new RectF(x - FW * 1,   (float)(y + FH * 0.8), (float)(x - FW * 0.25), (float)(y + FH * 2.2)), 30f, 300f);
			p.arcTo(new RectF((float)(x - FW * 0.3), y + FH * 1f,   x, (float)(y + FH * 1.3)), -180f, -180f);
			p.lineTo(x, y);
		}
		else if (lockL == Lock.Inside)
		{
			p.lineTo(x, (float)(y + FH * 1.85));
			p.arcTo(new RectF(x, (float)(y + FH * 1.7), (float)(x + FW * 0.3), y + FH * 2), -180f, 180f);
			p.arcTo(new RectF((float)(x + FW * 0.25),   (float)(y + FH * 0.8), x + FW, (float)(y + FH * 2.2)), 150f, -300f);
			p.arcTo(new RectF(x, y + FH * 1f,   (float)(x + FW * 0.3), (float)(y + FH * 1.3)), 0f, 180f);
			p.lineTo(x, y);
		}
	}

	  /**
	   * Runs from the bottom-right corner leftward to (x, y + 3FH); an Outside head reaches y +
	   * 4FH, an Inside head reaches up to y + 2FH.
	   */
	  private void BorderBottom(boolean b, float x, float y, Path p)
		{
			if (b) p.moveTo(x + FW * 3, y + FH * 3);

			if (lockB == Lock.None)
			{
				p.lineTo(x, y + FH * 3);
			}
			else if (lockB == Lock.Outside)
			{
				p.lineTo((float)(x + FW * 1.85), y + FH * 3f);
				p.arcTo(new RectF((float)(x + FW * 1.7), y + FH * 3f,   x + FW * 2,     (float)(y + FH * 3.3)), -90f, -180f);
				p.arcTo(new RectF((float)(x + FW * 0.8), (float)(y + FH * 3.25),(float)(x + FW * 2.2), y + FH * 4f), -60f, 300f);
				p.arcTo(new RectF(x + FW * 1f,   y + FH * 3f,   (float)(x + FW * 1.3), (float)(y + FH * 3.3)), 90f, -180f);
				p.lineTo(x, y + FH * 3);
			}
			else if (lockB == Lock.Inside)
			{
				p.lineTo((float)(x + FW * 1.85), y + FH * 3f);
				p.arcTo(new RectF((float)(x + FW * 1.7), (float)(y + FH * 2.7),   x + FW * 2f,     y + FH * 3), 90f, 180f);
				p.arcTo(new RectF((float)(x + FW * 0.8), y + FH * 2f,      (float)(x + FW * 2.2), (float)(y + FH * 2.75)), 60f, -300f);
				p.arcTo(new RectF(x + FW * 1f,   (float)(y + FH * 2.7),   (float)(x + FW * 1.3), y + FH * 3f), -90f, 180f);
				p.lineTo(x, y + FH * 3);
			}
		}

		  /**
		   * Runs from the top-right corner down to the bottom-right corner; Outside bulges to x +
		   * 4FW, Inside reaches in to x + 2FW.
		   */
		  private void BorderRight(boolean b, float x, float y, Path p)
			{
				if (b) p.moveTo(x + FW * 3, y);

				if (lockR == Lock.None)
				{
					p.lineTo(x + FW * 3, y + FH * 3);
				}
				else if (lockR == Lock.Outside)
				{
					p.lineTo(x + FW * 3, (float)(y + FH * 1.15));
					p.arcTo(new RectF(x + FW * 3, y + FH * 1f,   (float)(x + FW * 3.3), (float)(y + FH * 1.3)), -180f, -180f);
					p.arcTo(new RectF((float)(x + FW * 3.25), (float)(y + FH * 0.8),x + FW * 4f, (float)(y + FH * 2.2)), -150f, 300f);
					p.arcTo(new RectF(x + FW * 3, (float)(y + FH * 1.7),   (float)(x + FW * 3.3),     y + FH * 2f), 0f, -180f);
					p.lineTo(x + FW * 3, y + FH * 3);
				}
				else if (lockR == Lock.Inside)
				{
					p.lineTo(x + FW * 3, (float)(y + FH * 1.15));
					p.arcTo(new RectF((float)(x + FW * 2.7), y + FH * 1f,   x + FW * 3, (float)(y + FH * 1.3)), 0f, 180f);
					p.arcTo(new RectF(x + FW * 2f, (float)(y + FH * 0.8),(float)(x + FW * 2.75), (float)(y + FH * 2.2)), -30f, -300f);
					p.arcTo(new RectF((float)(x + FW * 2.7), (float)(y + FH * 1.7),   x + FW * 3,     y + FH * 2), -180f, 180f);
					p.lineTo(x + FW * 3, y + FH * 3);
				}
			}

		  /**
		   * Runs from (x, y) rightward; Outside rises to y - FH and Inside dips to y + FH. Its end
		   * point is where BorderRight begins in the outline.
		   */
		  private void BorderTop(boolean b, float x, float y, Path p)
			{

				if (b) p.moveTo(x, y);

				if (lockT == Lock.None)
				{
					p.lineTo(x + FW * 3, y);
				}
				else if (lockT == Lock.Outside)
				{
					p.lineTo((float)(x + FW * 1.15), y);
					p.arcTo(new RectF(x + FW * 1f, (float)(y - FH * 0.3),   (float)(x + FW * 1.3), y), 90f, -180f);
					p.arcTo(new RectF((float)(x + FW * 0.8), y - FH,(float)(x + FW * 2.2), (float)(y - FH * 0.25)), 120f, 300f);
					p.arcTo(new RectF((float)(x + FW * 1.7), (float)(y - FH * 0.3),   x + FW * 2,     y), -90f, -180f);
					p.lineTo(x + FW * 3, y);
				}
				else if (lockT == Lock.Inside)
				{
					p.lineTo((float)(x + FW * 1.15), y);
					p.arcTo(new RectF(x + FW * 1f, y,   (float)(x + FW * 1.3), (float)(y + FH * 0.3)), -90f, 180f);
					p.arcTo(new RectF((float)(x + FW * 0.8), (float)(y + FH * 0.25),(float)(x + FW * 2.2), y + FH * 1f), -120f, -300f);
					p.arcTo(new RectF((float)(x + FW * 1.7), y,   x + FW * 2,     (float)(y + FH * 0.3)), 90f, 180f);
					p.lineTo(x + FW * 3, y);
				}
			}

		  /**
		   * Compares this piece's top edge with E's bottom edge, the pair that meets when E sits
		   * above.
		   */
		  public boolean IntersectT(PuzzleElement E)
		  {
		  	return Intersect(E, getPathT(), E.getPathB());
		  }

		  public boolean IntersectB(PuzzleElement E)
		  {
			  return Intersect(E, getPathB(), E.getPathT());  
		  }
		  
		  public boolean IntersectL(PuzzleElement E)
		  {
			  return Intersect(E, getPathL(), E.getPathR());
		  }
		  
		  public boolean IntersectR(PuzzleElement E)
		  {
			  return Intersect(E, getPathR(), E.getPathL());
		  }
			  
		  /**
		   * Puts both edge paths into their pieces' centered coordinates and uses a 2*width by
		   * 2*height canvas centered on this piece. It clips first to this edge, rotated by this
		   * piece's angle, then to the other edge, moved by the center difference and rotated by
		   * E's angle. Scale is not applied, and clipPath treats the open edge paths as filled
		   * shapes.
		   */
		  private boolean Intersect(PuzzleElement E, Path pathN, Path pathO)
		  {			
				Path pn = new Path();
				pn.addPath(pathN, -(width + LOffset - ROffset) * 0.5f, -(height + TOffset - BOffset) * 0.5f);
				
				Path po = new Path();
				po.addPath(pathO, -(E.width + E.LOffset - E.ROffset) * 0.5f, -(E.height + E.TOffset - E.BOffset) * 0.5f);
				
				Bitmap bitmap = Bitmap.createBitmap((int)width * 2, (int)height * 2, Bitmap.Config.RGB_565);
				
				boolean result = true;
				Canvas canvas = new Canvas(bitmap);
				canvas.translate((int) width, (int) height);
				canvas.rotate(rotate);
				
				canvas.drawPath(pn, paintDebug);
				// clipPath returns false once the clip becomes empty, so & keeps a false from
				// either step.
				result = result & canvas.clipPath(pn, Region.Op.INTERSECT);
				
				canvas.rotate(-rotate);
				canvas.translate(E.x - x, E.y - y);
				canvas.rotate(E.getRotate());
				
				canvas.drawPath(po, paintDebug);
				result = result & canvas.clipPath(po);
				
				return result;
		  }
		  
		  public boolean Intersect(PuzzleElement ElemX)
		  {
			// Axis-aligned box around each center: 1.5 body cells each way plus that side's tab
			// margin, all multiplied by scale.
			WorkPath1.addRect(ElemX.x -  (float)(ElemX.FW * 1.5 * ElemX.scale + ElemX.LOffset * ElemX.scale), 
							  ElemX.y -  (float)(ElemX.FH * 1.5 * ElemX.scale + ElemX.TOffset * ElemX.scale),
							  ElemX.x +  (float)(ElemX.FW * 1.5 * ElemX.scale + ElemX.ROffset * ElemX.scale), 
							  ElemX.y +  (float)(ElemX.FH * 1.5 * ElemX.scale + ElemX.BOffset * ElemX.scale), Path.Direction.CCW);
			
			WorkPath2.addRect(this.x - (float)(FW * 1.5 * scale + LOffset * scale),
					  		  this.y - (float)(FH * 1.5 *  scale + TOffset * scale),
					  		  this.x + (float)(FW * 1.5 * scale + ROffset * scale),
					  		  this.y + (float)(FH * 1.5 * scale + BOffset * scale), Path.Direction.CCW);
			
			RectF bounds = new RectF();
			WorkPath2.computeBounds(bounds, true);
			// The bitmap is large enough for the boxes around this center. Example: FW = FH = 10,
			// scale 1 and no tabs give a 30x30 box, hypot 42.43, so size = 85 + 2 = 87.
			int size = (int) Math.ceil(2 * Math.hypot(bounds.width(), bounds.height())) + 2;
			Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			
			Canvas c = new Canvas(b);
			c.save();
			// Moves this piece's center to the middle of the bitmap, so both boxes can stay in
			// scene coordinates.
			c.translate(size * 0.5f - this.x, size * 0.5f - this.y);
			c.drawColor(Color.GRAY);
			c.drawPoint(0, 0, paintDebug);
			c.save();
			
			c.rotate(ElemX.getRotate(), ElemX.x, ElemX.y);
			
			c.drawPath(WorkPath1, paintDebug);
			
			c.restore();
			c.rotate(this.rotate, this.x, this.y);
			c.drawPath(WorkPath2, paintDebug);

			// The final clip is empty, and result false, when the boxes do not overlap inside the
			// bitmap.
			c.clipPath(WorkPath1, Region.Op.INTERSECT);
			boolean result = c.clipPath(WorkPath2);
			
			// Resetting here keeps the next call's addRect from adding to old rectangles in the
			// shared paths.
			WorkPath1.reset();
			WorkPath2.reset();
			c.restore();
			
			return result;
		}

		/**
		 * True when a circle of radius r around P overlaps this piece's outline. P is taken
		 * relative to the center without rotation while the outline is rotated by the piece's
		 * angle, so both share one screen-aligned frame; scale is ignored. Example: P five pixels
		 * right of the center with r = 3 tests a circle at (5, 0).
		 */
		public boolean PointDown(Point P, int r)
		{
			float x = P.X - this.x;
			float y = P.Y - this.y;
			
			Path pointPath = new Path();
			Path thisPath = new Path();

			thisPath.addPath(getPath(), -(width + LOffset - ROffset) * 0.5f, -(height + TOffset - BOffset) * 0.5f);
			pointPath.addCircle(x, y, r, Path.Direction.CCW);

			// The 2*width by 2*height window centered on the piece bounds both clips.
			Bitmap b = Bitmap.createBitmap((int) width * 2, (int) height * 2, Bitmap.Config.RGB_565);
			
			Canvas c = new Canvas(b);
			c.translate((int) width, (int) height);
			c.rotate(rotate);
			
			c.drawPath(thisPath, paintDebug);
			boolean result = c.clipPath(thisPath, Region.Op.INTERSECT);
			c.rotate(-rotate);
			c.drawPath(pointPath, paintDebug);
			result = result & c.clipPath(pointPath);
			
			return result;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			// Always returns false: the piece handles no touch events itself.
			return false;
		}
}
