/*
 * Builds the layout of a Pixabay image-selection screen. It places a stretched pink background, a
 * category heading, a back button and a loading panel with a white border. It also places a tag
 * button, a vertical grid of tags with a "more" button and the Pixabay logo, a hidden history
 * button and panel, a strip of images and a row of page entries. Every position and size derives
 * from ScenaParametr.P's WT, HT and SD. Getters expose the parts so other code can fill the
 * managers and react to the buttons.
 */
package org.alrebex.puzzle.screen.select.pixabay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.Back;
import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BackLoad;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.Orientation;
import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.store.net.PixabayImage;

public class ViewSelect extends Scena
{

	/**
	 * bmp1 is reused as a scratch bitmap throughout the constructor; this first value is the
	 * background decoded during field initialization.
	 */
	private Bitmap bmp1=ScenaParametr.decodeResource(R.drawable.up_fon_pink);
	private BackImage backImage=new BackImage(bmp1);
	
	private Label labelCategory;
	
	private BackImage blikBack;
	private BmpButton buttonBack;
	
	private BackLoad backLoad;
	private BackImage blickLeft;
	
	private BmpButton buttonTag;
	private ManagerObject<String> managerTag;
	private BmpButton buttonMore;
	private BackImage logoPixabay;
	
	private BmpButton buttonHistory;
	private Back backHistory;
	
	private ManagerObject<PixabayImage> managerImage;
	private ManagerObject<Integer> managerPage;

	
	public BackImage getBlickLeft()
	{
		return blickLeft;
	}

	public BackLoad getBackLoad()
	{
		return backLoad;
	}

	public BmpButton getButtonTag()
	{
		return buttonTag;
	}

	public BmpButton getButtonBack()
	{
		return buttonBack;
	}

	public BmpButton getButtonMore()
	{
		return buttonMore;
	}

	public BmpButton getButtonHistory()
	{
		return buttonHistory;
	}

	public Back getBackHistory()
	{
		return backHistory;
	}

	public ManagerObject<String> getManagerTag()
	{
		return managerTag;
	}

	public ManagerObject<Integer> getManagerPage()
	{
		return managerPage;
	}

	public ManagerObject<PixabayImage> getManagerImage()
	{
		return managerImage;
	}

	public ViewSelect(Activity activity) 
	{
		super(activity);
		
		// Centred at mid-screen with its native size, then stretched to exactly WT by HT, ignoring
		// aspect ratio.
		backImage.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.5f, bmp1.getWidth(),bmp1.getHeight());
		backImage.createScaleBitmap(ScenaParametr.P.WT, ScenaParametr.P.HT, BackImage.ScaleType.Stretch);
		
		labelCategory=new Label(getActivityCreate().getString(R.string.category).toUpperCase(), 
				Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahomabd.ttf"),Color.WHITE,
				Paint.Align.LEFT, ScenaParametr.P.WT*0.1f, ScenaParametr.P.HT*0.15f, ScenaParametr.P.HT*0.05f, 1);
		
		bmp1=ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
		// The highlight is mirrored here (MirrorX), while blickLeft below uses the unmirrored
		// bitmap.
		bmp1 = ScenaParametr.createBitmap(this.bmp1, this.bmp1.getWidth(), this.bmp1.getHeight(), ScenaParametr.ModifyType.MirrorX);
		blikBack=new BackImage(bmp1);
		blikBack.setParam(bmp1.getWidth()*0.3f, ScenaParametr.P.HT*0.4f, bmp1.getWidth(), bmp1.getHeight());
		
		bmp1=ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_back));
		buttonBack=new BmpButton(bmp1, null);
		buttonBack.setParam(bmp1.getWidth()*0.5f, ScenaParametr.P.HT*0.45f, bmp1.getWidth(), bmp1.getHeight());
		
		// Not passed through getScaled, because backLoad fits itself into a 0.4 WT by 0.4 HT box
		// in the next lines.
		bmp1=(ScenaParametr.decodeResource(R.drawable.pixabay));
		backLoad=new BackLoad(bmp1);
		backLoad.setParam(ScenaParametr.P.WT*0.75f, ScenaParametr.P.HT*0.4f, bmp1.getWidth(),bmp1.getHeight());
		backLoad.setScaleFitProportions(ScenaParametr.P.WT*0.4f,ScenaParametr.P.HT*0.4f);
		backLoad.createScaleBitmap();
		backLoad.setBorder(ScenaParametr.P.SD*10, Color.WHITE);
		
		bmp1=ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
		blickLeft=new BackImage(bmp1);
		// Computed after backLoad's scaled bitmap exists, so the scaled offsets place the
		// highlight against that box's side and lower part.
		blickLeft.setParam(backLoad.getX()-backLoad.getOffsetHScale()-bmp1.getWidth()*0.3f, 
				backLoad.getY()+backLoad.getOffsetVScale()-bmp1.getHeight()*0.5f, bmp1.getWidth(), bmp1.getHeight());
		
		bmp1=ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_tag));
		buttonTag=new BmpButton(bmp1, null);
		buttonTag.setParam(ScenaParametr.P.WT*0.75f, ScenaParametr.P.HT*0.55f, bmp1.getWidth(), bmp1.getHeight());
		
		bmp1=ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
		managerTag=new ManagerObject<String>(Orientation.Vertical);
		// Room for 3 by 4 category buttons plus 10 SD of gap per slot; for a 100 by 40 button with
		// SD of 1 this gives 330 by 200.
		managerTag.setParam(ScenaParametr.P.WT*0.3f, ScenaParametr.P.HT*0.375f, bmp1.getWidth()*3+ScenaParametr.P.SD*30,bmp1.getHeight()*4+ScenaParametr.P.SD*40);
		managerTag.setCountObject(3, 4);
		
		// Reuses the category-off bitmap; x sits one button width plus 10 SD left of 0.3 WT, on
		// the same row as the logo.
		buttonMore=new BmpButton(bmp1, null);
		buttonMore.setParam(ScenaParametr.P.WT*0.3f-bmp1.getWidth()-ScenaParametr.P.SD*10, ScenaParametr.P.HT*0.6f, bmp1.getWidth(), bmp1.getHeight());
		// The label coordinates are relative to the button bitmap, so the text is centred on it at
		// 0.4 of its height.
		buttonMore.addLabel(new Label(getActivityCreate().getString(R.string.more).toUpperCase(), 
				Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahoma.ttf"),Color.WHITE,
				Paint.Align.CENTER, bmp1.getWidth()*0.5f, bmp1.getHeight()*0.5f, bmp1.getHeight()*0.4f, 1));
		
		bmp1=ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_pixabay_logo));
		logoPixabay=new BackImage(bmp1);
		// The logo's offset uses the logo bitmap's own width, while buttonHistory below uses the
		// category button's width.
		logoPixabay.setParam(ScenaParametr.P.WT*0.3f+bmp1.getWidth()+ScenaParametr.P.SD*10, ScenaParametr.P.HT*0.6f, bmp1.getWidth(), bmp1.getHeight());
		
		bmp1=ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
		buttonHistory=new BmpButton(bmp1, null);
		// buttonHistory shares the logo's row at 0.6 HT and starts hidden.
		buttonHistory.setParam(ScenaParametr.P.WT*0.3f+bmp1.getWidth()+ScenaParametr.P.SD*10, ScenaParametr.P.HT*0.6f, bmp1.getWidth(), bmp1.getHeight());
		buttonHistory.setVisible(false);
		
		backHistory=new Back();
		// A small rounded panel, half the button's width and a quarter of its height, set 15 SD
		// lower than the history button and also hidden.
		backHistory.setParam(ScenaParametr.P.WT*0.3f+bmp1.getWidth()+ScenaParametr.P.SD*10, 
				ScenaParametr.P.HT*0.6f+ScenaParametr.P.SD*15, bmp1.getWidth()*0.5f, bmp1.getHeight()*0.25f);
		backHistory.setCorner(bmp1.getHeight()*0.15f);
		backHistory.setVisible(false);
		
		managerImage=new ManagerObject<PixabayImage>(Orientation.Horizontal);
		// Centred at 0.875 HT with height 0.25 HT, so the strip fills the bottom quarter, split
		// into 5 slots.
		managerImage.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.875f, ScenaParametr.P.WT, ScenaParametr.P.HT*0.25f);
		managerImage.setCountObject(5, 1);
		
		bmp1=ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageoff));
		managerPage=new ManagerObject<Integer>(Orientation.Horizontal);
		// The centre is half a button above 0.75 HT, so the row's bottom edge meets the top of the
		// image strip; its width holds exactly 18 page buttons.
		managerPage.setParam(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.75f-bmp1.getHeight()*0.5f, bmp1.getWidth()*18, bmp1.getHeight());
		managerPage.setCountObject(18, 1);
		
		// Every element is registered with the scene here, and the order of the calls below
		// follows the visual grouping.
		attachCommun(backImage);
		attachCommun(labelCategory);
		
		attachCommun(blickLeft);
		attachCommun(backLoad);
		attachCommun(buttonTag);
		
		attachCommun(blikBack);
		attachCommun(buttonBack);
		
		attachCommun(managerTag);
		attachCommun(buttonMore);
		attachCommun(logoPixabay);
		attachCommun(buttonHistory);
		attachCommun(backHistory);
		
		attachCommun(managerImage);
		attachCommun(managerPage);
	}

}
