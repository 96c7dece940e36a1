/*
 * Serves two roles for an IntroScreen: as the start button's toggle listener it logs a click and
 * sends a RemoteService request, and as a value callback it posts a UI action back to the screen,
 * chosen by kind.
 */
package app.screens;

import actions.ScreenAction;

import callbacks.ValueCallback;

import app.drawing.OnToggleListener;

import remote.RemoteService;

import results.ResultAction;

import sound.Analytics;

public final class ClickListener implements OnToggleListener, ValueCallback{
	public final int kind;
	public final IntroScreen owner;
	public ClickListener(IntroScreen owner,int kind){
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onValue(Object data){
		// The data must be a Boolean, or this cast throws.
		Boolean result = (Boolean) data;
		switch(kind){
			case 1:{
				IntroScreen screen = owner;
				screen.postToUi(new ResultAction(screen,2,result));
			}
			break;
			default:{
				IntroScreen screen = owner;
				screen.postToUi(new ScreenAction(5,screen));
			}
		}
	}

	@Override
	public void onToggle(boolean on){
		IntroScreen screen = owner;
		Analytics.INSTANCE.track("click");
		RemoteService.INSTANCE.request(screen.hub,new ClickListener(screen,2));
	}
}
