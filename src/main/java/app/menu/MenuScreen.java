/*
 * Builds the menu's top bar and content area. The bar holds six bitmap toggle buttons, each with a
 * condensed, centred caption label, and a rounded outlined panel holding a size label and a pages
 * label; two image sprite grids fill the content area. The constructor creates every widget and
 * adds it as a child, while onLayout loads each button bitmap and positions everything from screen
 * metrics. Four buttons run left to right from a 1% margin, exit and options sit at the right
 * edge, and the content grid fills the space between the bar and a bottom page strip. Getters
 * expose the widgets so callers can attach behaviour.
 */
package app.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.D_2;

import app.dimens.DimenConstants;
import app.display.ScreenMetrics;
import app.drawing.BitmapToggle;
import app.drawing.ImageSprite;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.screens.BackgroundScreen;

public final class MenuScreen extends BackgroundScreen {

	public final BitmapToggle buttonCache;
	public final BitmapToggle buttonCatalog;
	public final BitmapToggle buttonExit;
	public final BitmapToggle buttonGallery;
	public final BitmapToggle buttonOptions;
	public final BitmapToggle buttonSaved;
	
	public final ShapeView panelBackground;
	
	public final ImageSprite managerImage;
	public final ImageSprite managerPage;
	
	public final TextLabel labelPages;
	public final TextLabel labelSize;
	
	public MenuScreen(Activity activity) {
		super(activity);
		
		float factor = DimenConstants.factor;
		// Shared colour passed to every layoutShadow call below.
		int color = 2130706432;
		
		buttonGallery = new BitmapToggle();
		buttonGallery.layoutShadow(color);
		TextLabel gallery = new TextLabel(activity.getString(2131689732), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
		gallery.layoutShadow(color);
		buttonGallery.overlay = gallery;

		buttonCatalog = new BitmapToggle();
		buttonCatalog.layoutShadow(color);
		TextLabel catalog = new TextLabel(activity.getString(2131689594), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
		catalog.layoutShadow(color);
		buttonCatalog.overlay = catalog;

		buttonCache = new BitmapToggle();
		// The cache button and its caption start inactive and get no shadow, unlike the other
		// buttons.
		buttonCache.setActive(false);
		TextLabel cache = new TextLabel(activity.getString(2131689577), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
		cache.setActive(false);
		buttonCache.overlay = cache;

		buttonSaved = new BitmapToggle();
		buttonSaved.layoutShadow(color);
		TextLabel saved = new TextLabel(activity.getString(2131689912), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
		saved.layoutShadow(color);
		buttonSaved.overlay = saved;

		buttonExit = new BitmapToggle();
		buttonExit.layoutShadow(color);
		TextLabel exit = new TextLabel(activity.getString(2131689703), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
		exit.layoutShadow(color);
		buttonExit.overlay = exit;

		buttonOptions = new BitmapToggle();
		buttonOptions.layoutShadow(color);
		TextLabel options = new TextLabel(activity.getString(2131689922), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
		options.layoutShadow(color);
		buttonOptions.overlay = options;

		panelBackground = new ShapeView(0);
		panelBackground.layoutShadow(color);
		
		// Starts at "0 MB", bold and right-aligned; unlike the pages label, it has no shadow.
		labelSize = new TextLabel("0 MB", Typeface.create("sans-serif-condensed", Typeface.BOLD), -1, Paint.Align.RIGHT);
		labelPages = new TextLabel(activity.getString(2131689947), Typeface.create("sans-serif-condensed", 0), -1, Paint.Align.CENTER);
		labelPages.layoutShadow(color);
		
		// Neither sprite has a size here; onLayout gives managerPage a one-row strip and
		// managerImage a 4 by 3 grid.
		managerPage = new ImageSprite(activity, 1);
		managerImage = new ImageSprite(activity, 2);

		addChild(buttonCatalog);
		addChild(buttonGallery);
		addChild(buttonCache);
		addChild(buttonSaved);
		addChild(buttonExit);
		addChild(buttonOptions);
		addChild(labelSize);
		addChild(panelBackground);
		addChild(labelPages);
		addChild(managerImage);
		addChild(managerPage);
	}
	

	@Override
	public final void onLayout() {
		super.onLayout();
		
		Activity activity = getActivityCreate();
		
		// Height of the top bar: the scaled icon height, but at least 50 scaled units
		float barHeight = 50;

		{
			Bitmap b;
			b = D_2.u(D_2.o(activity, 2131165339), 1, 1, false);
			// Only the gallery icon sets the bar height, so this block must run before the others
			// that reuse barHeight. Example: icon 60 px high, density 2 gives max(84, 100) = 100.
			float iconHeight = b.getHeight() * 1.4f;
			barHeight = Math.max(iconHeight, barHeight * ScreenMetrics.density);
			// Left buttons are centred at s + (k + 0.5) icon widths for slots 0 to 3. Example:
			// screen 1000, icon 80 gives s = 10 and centres at 50, 130, 210, 290.
			float s = ScreenMetrics.width * 0.01f; 
			buttonGallery.setBitmap(b);
			buttonGallery.setRect(s + b.getWidth() * 0.5F, barHeight * 0.5F, b.getWidth(), b.getHeight());
			// With x 0 the caption is placed relative to the button: centred, at the icon's top
			// edge, full icon width and 20% of its height tall.
			buttonGallery.overlay.setRect(0, -b.getHeight() * 0.5F, b.getWidth(), b.getHeight() * 0.2F);
		}

		{
			Bitmap b;
			b = D_2.u(D_2.o(activity, 2131165299), 1, 1, false);
			float s = ScreenMetrics.width * 0.01f; 
			buttonCatalog.setBitmap(b);
			buttonCatalog.setRect(s + b.getWidth() * 1.5F, barHeight * 0.5F, b.getWidth(), b.getHeight());
			buttonCatalog.overlay.setRect(0, -b.getHeight() * 0.5F, b.getWidth(), b.getHeight() * 0.2F);
		}

		{
			Bitmap b;
			b = D_2.u(D_2.o(activity, 2131165298), 1, 1, false);
			float s = ScreenMetrics.width * 0.01f; 
			buttonCache.setBitmap(b);
			buttonCache.setRect(s + b.getWidth() * 2.5F, barHeight / 2F, b.getWidth(), b.getHeight());
			buttonCache.overlay.setRect(0, -b.getHeight() * 0.5F, b.getWidth(), b.getHeight() * 0.2F);
		}

		{
			Bitmap b;
			b = D_2.u(D_2.o(activity, 2131165450), 1, 1, false);
			float s = ScreenMetrics.width * 0.01f; 
			buttonSaved.setBitmap(b);
			buttonSaved.setRect(s + b.getWidth() * 3.5F, barHeight * 0.5F, b.getWidth(), b.getHeight());
			buttonSaved.overlay.setRect(0, -b.getHeight() * 0.5F, b.getWidth(), b.getHeight() * 0.2F);
		}
		
		{
			Bitmap b;
			b = D_2.u(D_2.o(activity, 2131165338), 1, 1, false);
			buttonExit.setBitmap(b);
			// Right-side slots count inward from 99% of the width. Example: screen 1000, icon 80
			// puts exit at 950 and options at 870.
			buttonExit.setRect(ScreenMetrics.width * 0.99F - b.getWidth() * 0.5F, barHeight / 2F, b.getWidth(), b.getHeight());
			buttonExit.overlay.setRect(0, -b.getHeight() * 0.5F, b.getWidth(), b.getHeight() * 0.2F);
		}

		// Declared outside its block because the panel and both labels size themselves from the
		// options icon.
		Bitmap optionsBitmap;

		{
			optionsBitmap = D_2.u(D_2.o(activity, 2131165451), 1, 1, false);
			buttonOptions.setBitmap(optionsBitmap);
			buttonOptions.setRect(ScreenMetrics.width * 0.99F - optionsBitmap.getWidth() * 1.5F, barHeight / 2F, optionsBitmap.getWidth(), optionsBitmap.getHeight());
			buttonOptions.overlay.setRect(0, -optionsBitmap.getHeight() * 0.5F, optionsBitmap.getWidth(), optionsBitmap.getHeight() * 0.2F);
		}
		
		{
			// Rounded frame left of the options button, holding the size and pages labels
			panelBackground.setRect(ScreenMetrics.width * 0.99F - optionsBitmap.getWidth() * 3.6F, barHeight / 2F, buttonOptions.width * 3F, buttonOptions.height * 0.68F);
			// The path is built around the origin from the panel's own size, so setRect must run
			// first. The stroke is 8% of the button width and the corner radius 10% of its height.
			// Example: screen 1000, icon 80 gives a panel centred at 702 and 240 wide, spanning
			// 582 to 822, clear of options at 830.
			float width = buttonOptions.width * 0.08F;
			Path p = new Path();
			RectF r = new RectF(-panelBackground.width / 2F, -panelBackground.height / 2F, panelBackground.width / 2F, panelBackground.height / 2F);
			p.addRoundRect(r, buttonOptions.height * 0.1F, buttonOptions.height * 0.1F, Path.Direction.CW);
			panelBackground.setOutline(width, -1, p);
			// Both labels share the panel's centre x. The pages label is raised half an icon
			// height to sit on the top edge, like the button captions.
			labelSize.setRect(ScreenMetrics.width * 0.99F - optionsBitmap.getWidth() * 3.6F, barHeight / 2F, buttonOptions.width * 2.6F, ScreenMetrics.height * 0.06F);
			labelPages.setRect(ScreenMetrics.width * 0.99F - optionsBitmap.getWidth() * 3.6F, barHeight / 2F - optionsBitmap.getHeight() * 0.5F, buttonOptions.width * 2.6F, optionsBitmap.getHeight() * 0.2F);
		}
		
		{
			Bitmap image;
			image = D_2.u(D_2.o(activity, 2131165486), 1, 1, false);
			
			// The grid width leaves a 20·pixelScale margin, and the height excludes the bar and
			// the bottom strip of 1.2 icon heights.
			float w = ScreenMetrics.width - 20.0F * ScreenMetrics.pixelScale;
			float h = ScreenMetrics.height - barHeight - image.getHeight() * 1.2F;
			// Truncates to whole icons. Example: w 980 and icon 96 give 10 columns; an icon wider
			// than w gives 0.
			int columnCount = (int) (w / image.getWidth());
			
			// The strip is centred in the bottom band and is exactly columnCount icons wide, so it
			// never exceeds w.
			managerPage.setRect(ScreenMetrics.width * 0.5F, ScreenMetrics.height - image.getHeight() * 1.2F * 0.5F, image.getWidth() * columnCount, image.getHeight());
			managerPage.setGrid(columnCount, 1);
			managerPage.arrange();

			// Centred vertically between the bar and the page strip.
			managerImage.setRect(ScreenMetrics.width * 0.5F, barHeight + 0.5F * h, w, h);
			managerImage.setGrid(4, 3);
			managerImage.arrange();
		}
		
		}

	/**
	 * Return the same final instances built in the constructor; panelBackground and labelPages
	 * have no getter but are public fields.
	 */
	public BitmapToggle getButtonCache() {
		return buttonCache;
	}

	public BitmapToggle getButtonCatalog() {
		return buttonCatalog;
	}

	public BitmapToggle getButtonExit() {
		return buttonExit;
	}

	public BitmapToggle getButtonGallery() {
		return buttonGallery;
	}

	public BitmapToggle getButtonOptions() {
		return buttonOptions;
	}

	public BitmapToggle getButtonSaved() {
		return buttonSaved;
	}

	public TextLabel getLabelSize() {
		return labelSize;
	}

	public ImageSprite getManagerImage() {
		return managerImage;
	}

	public ImageSprite getManagerPage() {
		return managerPage;
	}

}
