package org.alrebex.puzzle.base.provider.net.pexels;

import org.alrebex.puzzle.base.provider.net.HostResponse;

public abstract class PexelsResponse<T> extends HostResponse<T> {

	private String next_page;
	private String prev_page;
	private int page;
	private int per_page;
	private int total_results;

	@Override
	public int getPageCount(int per_page) {
		// Integer division rounded up: 45 results at 20 gives 3, and 40 gives 2. A per_page of
		// zero throws ArithmeticException.
		return (total_results+per_page-1)/per_page;
	}

	public int getTotal(){
		return total_results;
	}

}
