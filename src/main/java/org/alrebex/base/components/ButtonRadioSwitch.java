/*
 * Keeps a group of buttons where onSwitch switches the given button on and every other one in
 * getButtons' list off.
 */
package org.alrebex.base.components;

import java.util.ArrayList;
import java.util.List;

public class ButtonRadioSwitch {


	private List<BmpButton> buttons=new ArrayList<BmpButton>();
	public List<BmpButton> getButtons(){
		return buttons;
	}
	
	public void onSwitch(BmpButton btn){
		
		for(BmpButton b:buttons)if(b!=btn) b.setSwitched(false);
		btn.setSwitched(true);
		
	}

	
}
