package org.elteren.service.entity.param;

/**
 * Paging of a query: the first row and the number of rows. A size of 0 means no limit, so
 * new Index() means every row from the first.
 */
public class Index {

	private final int start;

	private final int size;

	public Index() {
		this(0, 0);
	}

	public Index(int size) {
		this(0, size);
	}

	public Index(int start, int size) {
		this.start = start;
		this.size = size;
	}

	public int getStart() {
		return start;
	}

	public int getSize() {
		return size;
	}
}
