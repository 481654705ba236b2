// Stand-in for the UI-testing SDK's Area, written from this project's calls.
package com.hp.lft.sdk.te;

/** A rectangle of screen positions, from (startRow, startColumn) to (endRow, endColumn). */
public class Area {
	private final int startRow, startColumn, endRow, endColumn;

	public Area(int startRow, int startColumn, int endRow, int endColumn) {
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.endRow = endRow;
		this.endColumn = endColumn;
	}

	public int getStartRow() { return startRow; }
	public int getStartColumn() { return startColumn; }
	public int getEndRow() { return endRow; }
	public int getEndColumn() { return endColumn; }

	@Override
	public String toString() { return "Area(" + startRow + "," + startColumn + " to " + endRow + "," + endColumn + ")"; }
}
