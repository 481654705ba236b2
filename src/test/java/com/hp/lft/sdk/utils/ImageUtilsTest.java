/*
 * Exercises text recognition, image search and image comparison through ImageUtils, while a
 * listener records each operation event as a line of text. The listener is added before and
 * removed after each test on the shared default container, so the list holds only the current
 * test's events. The text test draws known words and checks the text read, the boxes located and
 * the event order. The image test uses seeded random pixels so that the counts of differing pixels
 * are fixed. It then checks tolerances and masks, and that operations started inside a listener
 * raise no events of their own.
 */
package com.hp.lft.sdk.utils;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ImageMaskArea;
import com.hp.lft.sdk.internal.*;
import org.junit.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.util.*;
import java.util.List;


import static org.junit.Assert.*;

/** Text and image utilities through ImageUtils, seen by a listener on the operation events. */
public class ImageUtilsTest {
	/**
	 * Events in the order they fired, cleared only by the nested-listener check.
	 */
	private final List<String> events = new ArrayList<String>();
	private final OperationEvents.Listener listener = new OperationEvents.Listener() {
		public void onBeforeOperation(Object sender, TestObjectOperationEventArgs args) { events.add("before " + args.getMethodInfo().getName()); }
		public void onAfterOperation(Object sender, TestObjectOperationEventArgs args) { events.add("after " + args.getResult()); }
		public void onOperationExecutionError(Object sender, TestObjectOperationErrorEventArgs args) { events.add("error " + args.getException().getMessage()); }
	};

	@Before
	public void listen() { ServiceRegistry.getDefaultContainer().getOperationEvents().addListener(listener); }

	@After
	public void stop() { ServiceRegistry.getDefaultContainer().getOperationEvents().removeListener(listener); }

	@Test
	public void readsAndLocatesTextReportingOnlyErrors() throws Exception {
		BufferedImage image = new BufferedImage(900, 160, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = image.createGraphics();
		// The fill uses the graphics' default white, so the black text has full contrast.
		g.fillRect(0, 0, 900, 160);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 56));
		g.drawString("ORANGE LEMON", 30, 100);
		g.drawString("LEMON", 600, 100);
		g.dispose();
		assertEquals("ORANGE LEMON LEMON", ImageUtils.getText(image));
		// The region from x 580 to 900 holds only the second LEMON, drawn at x 600.
		assertEquals("LEMON", ImageUtils.getText(image, new Rectangle(580, 0, 320, 160)));
		Rectangle[] lemons = ImageUtils.locateText(image, "LEMON");
		assertEquals(2, lemons.length);
		// Index 1 is the LEMON drawn at x 600. Its baseline at 100 with a 56-point font puts the
		// top of its box between 40 and 100.
		assertTrue(lemons[1].x >= 600 && lemons[1].x < 620 && lemons[1].y > 40 && lemons[1].y < 100);
		Rectangle[] inArea = ImageUtils.locateText(image, "LEMON", new Rectangle(580, 0, 320, 160));
		assertEquals(1, inArea.length);
		// A box found inside a region is given in whole-image coordinates, so it equals the box
		// found without a region.
		assertEquals(lemons[1], inArea[0]);
		// A phrase containing a space is matched as a single run of words, and found once.
		assertEquals(1, ImageUtils.locateText(image, "ORANGE LEMON").length);
		// A new RGB image is all black, so it reads as an empty string.
		assertEquals("", ImageUtils.getText(new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB)));
		try {
			ImageUtils.getText(null);
			fail();
		} catch (GeneralLeanFtException expected) {
		}
		// text operations send the before event only, plus the error event when they fail
		assertEquals(8, events.size());
		assertEquals("before getText", events.get(0));
		assertFalse(events.toString().contains("after"));
		assertEquals("error image is null", events.get(7));
	}

	@Test
	public void locatesAndComparesImagesReportingEveryCallButNestedOnes() throws Exception {
		final BufferedImage source = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		BufferedImage other = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), part = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(7);
		// 9600 is 120 x 80, so i walks every pixel row by row with x = i % 120 and y = i / 120.
		// Seed 7 makes the pixels the same on every run.
		for (int i = 0; i < 9600; i++) {
			int rgb = random.nextInt(0x1000000);
			source.setRGB(i % 120, i / 120, rgb);
			other.setRGB(i % 120, i / 120, i % 120 < 12 && i / 120 < 8 ? ~rgb : rgb); // 96 of 9600 pixels (1%) differ
		}
		// Copies the 20x10 block at (30,20), so the exact search must find it there.
		part.setRGB(0, 0, 20, 10, source.getRGB(30, 20, 20, 10, null, 0, 20), 0, 20);
		assertEquals(new Point(30, 20), ImageUtils.locateImage(source, part));
		part.setRGB(0, 0, ~part.getRGB(0, 0));
		part.setRGB(5, 5, ~part.getRGB(5, 5)); // 2 of 200 pixels differ
		// With the default setting, even 2 changed pixels fail the search, which gives (-1,-1).
		assertEquals(new Point(-1, -1), ImageUtils.locateImage(source, part));
		// With the byte argument at 99, the two changed pixels are tolerated and the block is
		// found again.
		assertEquals(new Point(30, 20), ImageUtils.locateImage(source, part, (byte) 99));

		assertTrue(ImageUtils.compareImages(source, source.getSubimage(0, 0, 120, 80)));
		assertFalse(ImageUtils.compareImages(source, other));
		// With the byte argument at 1, the 96 inverted pixels no longer fail the comparison.
		assertTrue(ImageUtils.compareImages(source, other, (byte) 1));
		ImageMaskArea mask = new ImageMaskArea();
		// An empty mask excludes nothing, so the inverted pixels still count.
		assertFalse(ImageUtils.compareImages(source, other, mask));
		mask.getAreas().add(new Rectangle(0, 0, 12, 8));
		// The 12x8 area covers exactly the inverted pixels (x below 12, y below 8), so the rest
		// matches.
		assertTrue(ImageUtils.compareImages(source, other, mask));
		other.setRGB(100, 70, source.getRGB(100, 70) ^ 0x050505); // each channel off by 5 of 255 (2%)
		assertFalse(ImageUtils.compareImages(source, other, mask, (byte) 0));
		// A last byte of 2 accepts that pixel's shift in each channel, but 1 does not.
		assertTrue(ImageUtils.compareImages(source, other, mask, (byte) 0, (byte) 2));
		assertFalse(ImageUtils.compareImages(source, other, mask, (byte) 0, (byte) 1));
		// Images of different sizes fail even with both bytes at 100.
		assertFalse(ImageUtils.compareImages(source, other.getSubimage(0, 0, 119, 80), (byte) 100, (byte) 100));
		assertEquals("before locateImage", events.get(0));
		// The after event carries the operation's result, here the Point's toString.
		assertEquals("after java.awt.Point[x=30,y=20]", events.get(1));
		assertEquals(24, events.size()); // 12 calls, before and after each

		// an operation started by a listener runs without events of its own
		events.clear();
		OperationEvents.Listener nested = new OperationEvents.Listener() {
			public void onBeforeOperation(Object sender, TestObjectOperationEventArgs args) {
				try {
					events.add("nested " + ImageUtils.compareImages(source, source));
				} catch (GeneralLeanFtException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		ServiceRegistry.getDefaultContainer().getOperationEvents().addListener(nested);
		ImageUtils.locateImage(source, source, (byte) 50);
		ServiceRegistry.getDefaultContainer().getOperationEvents().removeListener(nested);
		// The nested compareImages adds only the listener's own line, and no before or after
		// events of its own.
		assertEquals("[before locateImage, nested true, after java.awt.Point[x=0,y=0]]", events.toString());
	}
}
