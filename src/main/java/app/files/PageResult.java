/*
 * Holds one page of file entries and the total match count.
 */
package app.files;

import java.util.ArrayList;

public final class PageResult {
	public final ArrayList files;
	public final int total;

	public PageResult(int total, ArrayList files) {
		this.total = total;
		this.files = files;
	}
}
