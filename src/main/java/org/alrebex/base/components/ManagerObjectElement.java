/*
 * Groups child scene components under one transform and pairs them with an index and an arbitrary
 * payload object. Path updates, drawing, recycling and touch handling each fan out over the child
 * list. Path building and drawing apply the element's own position and scale first, so children
 * work in local coordinates. updatePath and setUpdated lock on this element while walking the
 * list; onDraw, onRecycle and onTouchEvent do not.
 */
package org.alrebex.base.components;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.scena.ScenaComponent;

public class ManagerObjectElement<T> extends ScenaComponent {
	/**
	 * setComponents replaces this with the caller's list object itself, so later changes to that
	 * list show up here.
	 */
	private List<ScenaComponent> components = new ArrayList<ScenaComponent>();
	
	private int index;
	private T object;
	
	
	
	public T getObject() {
		return object;
	}
	public ManagerObjectElement( int index, T object ) {
		this.index = index;
		this.object = object;		
	}
	
	
	
	public List<ScenaComponent> getComponents() {
		return components;
	}
	public void setComponents(List<ScenaComponent> components) {
		this.components = components;
	}
	public void addComponent( ScenaComponent component) {
		this.components.add(component);
	}
	
	@Override
	public boolean updatePath( Path path ) {
		synchronized( this ) {
			// If the superclass reports a change, that result is returned at once and the
			// children's paths are not collected.
			if ( super.updatePath( path ) ) {
				return true;
			}
			boolean res = false;
			Path tmp = new Path();
			Matrix t = new Matrix();
			
			// The matrix rotates, then scales, then translates, which maps each child path from
			// local into scene coordinates.
			t.setRotate(rotate);
			t.postScale(scale, scale);
			t.postTranslate(x, y);
			
			for ( int  i = 0; i < components.size(); i++ ) {
				if( components.get(i).updatePath(tmp)) {
					path.addPath(tmp, t);
					res = true;
					// tmp is reset only after a child reports a change, so it stays empty for the
					// next child.
					tmp.reset();
				}
			}
			
			return res;
		}
	}
	
	@Override
	public void setUpdated( boolean updated ) {
		synchronized( this ) {
			super.setUpdated( updated );
			for ( int  i = 0; i < components.size(); i++ ) {
				// Children are always cleared to false whatever flag is passed, so
				// setUpdated(true) marks only this element.
				components.get(i).setUpdated(false);
			}
		}
	}


	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		
		canvas.translate(x, y);
		canvas.scale(scale, scale);
		// The clip spans plus and minus offsetH by offsetV in local scaled units, so children
		// beyond the element's half-extents are cut off.
		canvas.clipRect( -offsetH, -offsetV, offsetH, offsetV );
	
		for (ScenaComponent component : components)
			component.draw(canvas);
		
		canvas.restore();
	}
	
	@Override
	public void onRecycle(boolean force) {
		for ( ScenaComponent sc : components) {
			sc.recycle( force );
		}
	}
	
	@Override
	public void onUpdate(float deltatime) {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A copy of the event is shifted so children see coordinates relative to this element,
		// leaving the caller's event unchanged. Only the translation is undone; scale and rotation
		// are not applied to the event. The copy is recycled before returning.
		MotionEvent e = MotionEvent.obtain( event );	
		e.offsetLocation( -x, -y);
		
		boolean res = false;
		if( isCapture( e ) ) {
			// topmost components get the event first
			for (int i = components.size()-1; i >= 0; i-- ) {
				res = components.get(i).touchEvent(e);
				if ( res )
					break;
			}
		}
		e.recycle();
		return res;		
	}
}
