/*
 * Full-screen view base that draws a user-selected background bitmap behind its subclasses'
 * content. The selected drawable name is read from ProductStorage both at construction and each
 * time the view is attached, so a changed choice shows on reattach.
 */
package app.screens;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.android.gms.internal.play_billing.D_2;

import display.ScreenMetrics;

import app.drawing.ShaderBitmapView;

import app.io.ProductStorage;

import org.alrebex.puzzles.R;

import render.SceneSurfaceView;

public abstract class BackgroundScreen extends SceneSurfaceView{
	public final ShaderBitmapView background = new ShaderBitmapView();

	public BackgroundScreen(Activity context){
		super(context);
		String reward = (String) ProductStorage.loadObject(getContext(),"back_1","extra_back_select");
		setBack(reward);
		addEvent(background);
	}

	@Override
	public void onEmptySize(){
		int w = ScreenMetrics.width;
		int h = ScreenMetrics.height;
		background.setBounds(w * 0.5f,h * 0.5f,w,h);
	}

	@Override
	public final void onAttachedToWindow(){
		String reward = (String) ProductStorage.loadObject(getContext(),"back_1","extra_back_select");
		setBack(reward);
		super.onAttachedToWindow();
	}

	public void setBack(String res){
		// getIdentifier returns 0 for an unknown name, which setBack(int) then replaces with
		// demoback.
		setBack(getContext().getResources().getIdentifier(res,"drawable",getContext().getPackageName()));
	}

	public void setBack(int res){
		// 0 means the named drawable was not found
		if(res == 0) res = R.drawable.demoback;
		Bitmap bm = D_2.o(getContext(),res);
		bm = D_2.u(bm,1,1,false);
		background.setBitmap(bm);
	}
}
