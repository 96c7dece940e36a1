/*
 * Single-method callback that receives one boolean value.
 */
package app.drawing;

public interface OnToggleListener 
{
		void onToggle(boolean v);
}
