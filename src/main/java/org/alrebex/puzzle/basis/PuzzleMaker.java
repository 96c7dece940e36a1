package org.alrebex.puzzle.basis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.scena.ScenaParametr;

/**
 * 
 * Класс одной заготовки, набора шаблонов, который нужен для составления пазла.
 * Заготовка создается с помощью {@link #make(Bitmap, int, int)}.
 * Флаг {@link #setOnlyPath(boolean)} позволяет создавать только границы элементов, без их Bitmap.
 * 
 */
public class PuzzleMaker
{

	private Bitmap bitmap;

	private Bitmap bitmapGrid;

	private int widthBitmap, heightBitmap;

	private int level;

	float factorBitmap;

	private int heightMarket, heightWork;

	private boolean onlyPath = false;

	private int heightScena;

	//Разрешение заготовки в эементах
	private int countCol, countRow;

	private float widthFrac = 0;

	private float heightFrac = 0;

	private List<PuzzleElement> elements;

	private PuzzleElement elementSel = null;

	private float scaleNormal;


	public int getHeightBitmap()
	{
		return heightBitmap;
	}


	public int getWidthBitmap()
	{
		return widthBitmap;
	}


	//Возвращает Bitmap заготовки
	public Bitmap getBitmap()
	{
		return bitmap;
	}


	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		heightBitmap = bitmap.getHeight();
		widthBitmap = bitmap.getWidth();
	}


	public Bitmap getBitmapGrid()
	{
		return bitmapGrid;
	}


	public int getLevel()
	{
		return level;
	}


	//Автоматически пересчитает все размеры
	public void setLevel(int level)
	{
		this.level = level;
		calculateDimensions();
		cutElements();
	}


	private PuzzleMaker(int level, int heightScena)
	{
		this.level = level;
		this.heightScena = heightScena;
	}


	/**
	 * Включает режим построения сеткой
	 * 
	 * @param onlyPath
	 *            не создает Bitmap элементов, только границы, иначе элементы рисуются
	 */
	public void setOnlyPath(boolean onlyPath)
	{
		this.onlyPath = onlyPath;
	}


	public int getCountCol()
	{
		return countCol;
	}


	public int getCountRow()
	{
		return countRow;
	}


	public float getWidthFrac()
	{
		return widthFrac;
	}


	public float getHeightFrac()
	{
		return heightFrac;
	}


	public float getScaleNormal()
	{
		return scaleNormal;
	}


	public void setScaleNormal(float scaleNormal)
	{
		this.scaleNormal = scaleNormal;

		// Scales the market height as computed in calculateDimensions, not the current heightMarket. heightWork
		// takes the rest of heightScena. Needs elements to be non-null.
		heightMarket = (int) ((int) (heightScena / (countRow + 2) * 5f / 3f) * scaleNormal);
		heightWork = heightScena - heightMarket;

		for(PuzzleElement element : elements)
			element.setScaleOnly(this.scaleNormal);
	}


	public int getHeightMarket()
	{
		return heightMarket;
	}


	public int getHeightWork()
	{
		return heightWork;
	}


	public final List<PuzzleElement> getElements()
	{
		return elements;
	}


	public PuzzleElement getElementSel()
	{
		return elementSel;
	}


	public void setElementSel(PuzzleElement elementSel)
	{
		this.elementSel = elementSel;
	}


	//Высота сцены, нужно знать для вычисления элемента
	public static PuzzleMaker make(Bitmap bitmap, int level, int heightScena)
	{
		// Order matters. Sizes come from the bitmap, scaling needs heightWork, and both cutting
		// steps need the scaled size and the cell counts.
		PuzzleMaker factory = new PuzzleMaker(level, heightScena);
		factory.setBitmap(bitmap);
		factory.calculateDimensions();
		factory.scaleBitmap();
		factory.cutBitmap();
		factory.cutElements();
		return factory;
	}


	//Высота сцены, нужно знать для вычисления элемента
	public static PuzzleMaker make(Bitmap bitmap, int level, boolean onlyPath, int heightScena)
	{
		PuzzleMaker factory = new PuzzleMaker(level, heightScena);
		factory.setOnlyPath(onlyPath);
		factory.setBitmap(bitmap);
		factory.calculateDimensions();
		factory.scaleBitmap();
		factory.cutBitmap();
		factory.cutElements();
		return factory;
	}


	//Масштабирование кадра до 0.8 высоты рабочей области
	private void scaleBitmap()
	{
		// Needs heightWork, so calculateDimensions must run first. The new height is about 0.8 *
		// heightWork, and width keeps the same aspect ratio.
		float factor = (float) (0.8 * heightWork) / heightBitmap;
		setBitmap(Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor),
				(int) (bitmap.getHeight() * factor), true));
	}


	public void recycle()
	{
		if(bitmap != null)
		{
			bitmap.recycle();
			// References are nulled so that a second call does nothing.
			this.bitmap = null;
		}
		if(bitmapGrid != null)
		{
			bitmapGrid.recycle();
			this.bitmapGrid = null;
		}
	}


	//Чиcтить все элементы и их PuzzleNative
	public void clear()
	{
		if(elements != null)
		{
			for(PuzzleElement puzzleElement : elements)
				puzzleElement.recycle(true);
			elements.clear();
			// After this, elements stays null until cutBitmap runs again, so getElements,
			// drawPuzzle and setScaleNormal see null.
			elements = null;
		}
	}


	//Вычисления все размеры
	public void calculateDimensions()
	{
		//Если фрагмент задан как портретая ориентация
		if(heightBitmap > widthBitmap)
		{
			// Long side over short side, so it is at least 1 and the short side always gets level
			// + 1 cells. For example, 600x900 at level 2 gives 1.5, 3 columns and (int) 4.5 = 4
			// rows.
			factorBitmap = (float) heightBitmap / (float) widthBitmap;
			countCol = level + 1;
			countRow = (int) (countCol * factorBitmap);
		}
		else if(heightBitmap <= widthBitmap) {
			factorBitmap = (float) widthBitmap / (float) heightBitmap;
			countRow = level + 1;
			countCol = (int) (countRow * factorBitmap);
		}

		// heightScena / (countRow + 2) is integer division and runs before the float factors. For example,
		// 1000 / 6 = 166, times 5/3 is 276, leaving heightWork 724.
		heightMarket = (int) (heightScena / (countRow + 2) * 5f / 3f);
		heightWork = heightScena - heightMarket;
	}


	//Создание Bitmap
	//и установка размеров
	private void cutBitmap()
	{
		Lock lockLeft = Lock.None, lockRight = Lock.None, lockBottom = Lock.None, lockTop = Lock.None;
		int widthElem = 5, heightElem = 5;//размеры геометрического элемента в фракциях

		elements = new ArrayList<>(countCol * countRow);
		// Each cell is 3x3 fracs. Shapes of 5 fracs span one cell plus a one-frac tab on each
		// side.
		widthFrac = (float) widthBitmap / countCol / 3;
		heightFrac = (float) heightBitmap / countRow / 3;

		for(int y = 0; y < countRow; y++)
		{//по строкам
			for(int x = 0; x < countCol; x++)
			{//по столбцам
				// Checkerboard. Even cells are 5 wide and 3 high, odd cells 3 wide and 5 high.
				// Java's negative remainder is -1, not 0, so y < x still alternates.
				if((y - x) % 2 == 0)
				{// для четных клеток
					lockLeft = Lock.Outside;
					lockRight = Lock.Outside;
					lockTop = Lock.Inside;
					lockBottom = Lock.Inside;
					widthElem = 5;
					heightElem = 3;
				}
				else
				{// для нечетных клеток
					lockLeft = Lock.Inside;
					lockRight = Lock.Inside;
					lockTop = Lock.Outside;
					lockBottom = Lock.Outside;
					widthElem = 3;
					heightElem = 5;
				}

				// Border cells lose the tab facing outward, so the cut rectangle never starts
				// before 0. With one column only the left branch runs.
				if(x == 0)
				{//крайний левый
					widthElem = widthElem > 3 ? widthElem - 1 : 3;
					lockLeft = Lock.None;
				}
				else if(x == countCol - 1)
				{//крайний правый
					widthElem = widthElem > 3 ? widthElem - 1 : 3;
					lockRight = Lock.None;
				}
				if(y == 0)
				{//крайний верхний
					heightElem = heightElem > 3 ? heightElem - 1 : 3;
					lockTop = Lock.None;
				}
				else if(y == countRow - 1)
				{//крайний нижний
					heightElem = heightElem > 3 ? heightElem - 1 : 3;
					lockBottom = Lock.None;
				}

				if(onlyPath)
				{//Если нужно быстрое построение сеткой, то не нужно вырезать Bitmap
					// Number is 1-based in row-major order. With 3 columns, y=1, x=2 gives 6.
					elements.add(new PuzzleElement(widthElem * widthFrac, heightElem * heightFrac, lockLeft, lockTop,
							lockRight, lockBottom, 0f, 0f, 0f, 0f, widthFrac, heightFrac, countCol * y + x + 1, y, x));
				}
				else
				{
					//Вырезается Bitmap элемента с учетом выступов
					PuzzleElement element = new PuzzleElement(
							Bitmap.createBitmap(bitmap, (int) (x * widthFrac * 3 - widthFrac * overlapOutLock(lockLeft)), (int) (y * heightFrac * 3 - heightFrac *	overlapOutLock(lockTop)), (int) (widthFrac * widthElem), (int) (heightFrac * heightElem)),
							lockLeft, lockTop, lockRight, lockBottom, 0f, 0f, 1f, 0f, widthFrac, heightFrac, countCol * y + x + 1, y, x);
					elements.add(element);
				}
			}
		}

		for(PuzzleElement ele : elements)
		{
			// Relies on elements being added in row-major order, so index / countCol is the row
			// and index % countCol the column.
			int index = elements.indexOf(ele);
			//цепляет всех паслов
			ele.getPNative().PaslL = index % countCol != 0 ? elements.get(index - 1) : null;
			ele.getPNative().PaslR = (index + 1) % countCol != 0 ? elements.get(index + 1) : null;

			ele.getPNative().PaslT = index - countCol >= 0 ? elements.get(index - countCol) : null;
			ele.getPNative().PaslB = index + countCol < countRow * countCol ? elements.get(index + countCol) : null;
		}
	}


	//Создание пути
	private void cutElements()
	{
		// One template element supplies shared edge paths for every cell.
		int widthElem = 5, heightElem = 3;//размеры элемента в фракциях

		widthFrac = (float) widthBitmap / countCol / 3;
		heightFrac = (float) heightBitmap / countRow / 3;

		PuzzleElement element = new PuzzleElement(widthElem * widthFrac, heightElem * heightFrac, Lock.Outside,
				Lock.Inside, Lock.Outside, Lock.Inside, 0f, 0f, 0f, 0f, widthFrac, heightFrac, 0, 1, 1);

		Path newPath;

		try
		{
			bitmapGrid = Bitmap.createBitmap(widthBitmap, heightBitmap, Bitmap.Config.ARGB_8888);
			// Uses the scene density, while drawPuzzle and drawPuzzleGrid use the default density.
			bitmapGrid.setDensity(ScenaParametr.P.DENSITY);
			Canvas canvas = new Canvas(bitmapGrid);
			for(int y = 0; y < countRow; y++)
			{//по строкам
				for(int x = 0; x < countCol; x++)
				{//по столбцам
					// Thread.sleep can throw InterruptedException, which the catch below takes,
					// leaving bitmapGrid partly drawn.
					Thread.sleep(0);

					Lock lockRight, lockBottom;
					if((y - x) % 2 == 0)
					{// для четных клеток
						lockRight = Lock.Outside;
						lockBottom = Lock.Inside;
					}
					else
					{
						lockRight = Lock.Inside;
						lockBottom = Lock.Outside;
					}
					// Only each cell's right and bottom edges are drawn. The last column and row
					// skip them because those are the outer border.
					if(x == countCol - 1)
						lockRight = Lock.None;
					if(y == countRow - 1)
						lockBottom = Lock.None;

					if(lockBottom == Lock.Inside)
					{
						// Paths are copied so that offset does not move the template's own path.
						newPath = new Path(element.getPathB());
						newPath.offset(x * widthFrac * 3 - element.LOffset, y * heightFrac * 3 - element.TOffset);
						canvas.drawPath(newPath, PuzzleElement.getPaintEmboss());
					}
					else if(lockBottom == Lock.Outside)
					{
						newPath = new Path(element.getPathT());
						newPath.offset(x * widthFrac * 3 - element.LOffset, (y + 1) * heightFrac * 3 - element.TOffset);
						canvas.drawPath(newPath, PuzzleElement.getPaintEmboss());
					}

					if(lockRight == Lock.Inside)
					{
						newPath = new Path(element.getPathL());
						newPath.offset((x + 1) * widthFrac * 3 - element.LOffset, y * heightFrac * 3 - element.TOffset);
						canvas.drawPath(newPath, PuzzleElement.getPaintEmboss());
					}
					else if(lockRight == Lock.Outside)
					{
						newPath = new Path(element.getPathR());
						newPath.offset(x * widthFrac * 3 - element.LOffset, y * heightFrac * 3 - element.TOffset);
						canvas.drawPath(newPath, PuzzleElement.getPaintEmboss());
					}
				}
			}
		}
		catch(Exception e)
		{
			if(e instanceof InterruptedException)
				Thread.currentThread().interrupt();
			e.printStackTrace();
		}
	}


	public String getStringResolution()
	{
		return String.valueOf(countRow) + " x " + String.valueOf(countCol);
	}


	public String getStringCountElements()
	{
		return String.valueOf(countRow * countCol);
	}


	/**
	 * Возвращает 1, если выступ направлен наружу, и 0 иначе.
	 * 
	 * @param lock
	 *            Тип выпуклости.
	 * @return Число для сдвига.
	 */
	public int overlapOutLock(Lock lock)
	{
		// Shift, in fracs, that pulls the cut origin back over an outward tab.
		return lock == Lock.Outside ? 1 : 0;
	}


	/**
	 * Возвращает 1, если выступ направлен внутрь, и 0 иначе.
	 * 
	 * @param lock
	 *            Тип выпуклости.
	 * @return Число для сдвига.
	 */
	public int overlapInLock(Lock lock)
	{
		return lock == Lock.Inside ? 1 : 0;
	}


	/**
	 * Собирает пазл из элементов с учетом {@link PuzzleElement#LOffset} и соответсвующего {@link PuzzleElement#j}.
	 * Возвращаемый Bitmap Configuration.ARGB_8888, density по умолчанию.
	 * 
	 * @return Bitmap.
	 */
	public Bitmap drawPuzzle()
	{
		Bitmap databit = Bitmap.createBitmap(widthBitmap, heightBitmap, Bitmap.Config.ARGB_8888);
		databit.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		Canvas canvas = new Canvas(databit);
		for(PuzzleElement element : elements)
		{
			// Cell origin is 3 fracs per cell, minus the element's offset for its outward tabs.
			canvas.drawBitmap(element.getBitmap(), element.j * element.getFW() * 3 - element.LOffset, element.i *
					element.getFH() * 3 - element.TOffset, null);
		}
		return databit;
	}


	/**
	 * Собирает пазл контуров с учетом {@link PuzzleElement#LOffset} и соответсвующего {@link PuzzleElement#j}.
	 * Возвращаемый Bitmap Configuration.ARGB_8888, density по умолчанию.
	 * 
	 * @return Bitmap.
	 */
	public Bitmap drawPuzzleGrid()
	{
		Bitmap databit = Bitmap.createBitmap(widthBitmap, heightBitmap, Bitmap.Config.ARGB_8888);
		databit.setDensity(DisplayMetrics.DENSITY_DEFAULT);

		Canvas canvas = new Canvas(databit);
		Path newPath;
		for(PuzzleElement element : elements)
		{
			newPath = new Path(element.getPath());
			newPath.offset(element.j * widthFrac * 3 - element.LOffset, element.i * heightFrac * 3 - element.TOffset);
			canvas.drawPath(newPath, PuzzleElement.getPaintEmboss());
		}
		return databit;
	}
}
