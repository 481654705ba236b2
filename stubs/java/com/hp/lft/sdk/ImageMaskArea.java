// Stand-in for the UI-testing SDK's ImageMaskArea, written from this project's calls.
package com.hp.lft.sdk;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/** The areas to leave out of an image comparison; none means the whole image is compared. */
public class ImageMaskArea {
	private final List<Rectangle> areas = new ArrayList<Rectangle>();

	public List<Rectangle> getAreas() { return areas; }
}
