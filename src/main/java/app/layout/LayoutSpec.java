/*
 * Holds layout settings (left, top, right and bottom values, a columns array, spacing, padding and
 * a style list) that the constructor sets once and callers read through public final fields.
 */
package app.layout;

import collections.EmptyList;

public final class LayoutSpec {
	public final int left;

	public final int[] columns;

	public final int top;

	public final int right;

	public final int bottom;

	public final int spacing;

	public final int padding;

	public final EmptyList style;

	/**
	 * Takes top before columns, unlike the field order; the columns array is kept as given, so
	 * later changes to it show through here.
	 */
	public LayoutSpec(int left, int top, int[] columns, int right, int bottom, int spacing, int padding, EmptyList style) {
		this.left = left;
		this.columns = columns;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.spacing = spacing;
		this.padding = padding;
		this.style = style;
	}
}
