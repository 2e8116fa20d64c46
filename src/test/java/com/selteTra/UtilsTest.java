/*
 * Checks Utils.calculateInSampleSize by filling in only the decoded width and height, as a
 * bounds-only decode would.
 */
package com.selteTra;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;

public class UtilsTest extends AppTestBase {

	private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return Utils.calculateInSampleSize(options, reqWidth, reqHeight);
	}

	@Test
	public void sampleSizeKeepsImageAtLeastTheRequestedSize() {
		// 4000x3000 divided by 4 is 1000x750, still at least 1000x700; 300x200 is already below
		// 320x370, so it stays 1.
		assertEquals(4, sampleSize(4000, 3000, 1000, 700));
		assertEquals(1, sampleSize(300, 200, 320, 370));
		// Before the screen size is known, it stops at one pixel.
		assertEquals(8, sampleSize(8, 8, 0, -100));
	}
}
