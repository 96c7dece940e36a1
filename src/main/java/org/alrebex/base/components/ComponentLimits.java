/*
 * Provides a scene component base with fill and outline paints and a min/max range, which
 * subclasses store through setLimits.
 */
package org.alrebex.base.components;

import android.graphics.Paint;

import org.alrebex.base.scena.ScenaComponent;

public abstract class ComponentLimits extends ScenaComponent {
		
	protected Paint PBack=new Paint();
	protected Paint PContur=new Paint();
	
	protected float min=0f;
	protected float max=0f;

	public abstract void setLimits(float min,float max);
 
	
}
