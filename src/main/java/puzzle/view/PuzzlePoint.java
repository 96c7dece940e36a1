/*
 * Point subclass forwarding x and y; loading the class builds and discards a Path and a Canvas.
 */
package puzzle.view;

import android.graphics.Canvas;
import android.graphics.Path;

import app.particles.Point;

public final class PuzzlePoint extends Point {

	static {
		new Path();
		new Canvas();
	}

	public PuzzlePoint( float _x, float _y ) {
		super( _x, _y );
	}
}
