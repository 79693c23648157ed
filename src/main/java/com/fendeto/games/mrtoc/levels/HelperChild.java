package com.fendeto.games.mrtoc.levels;

/**
 * The child: frames 4 to 7 of the "other" sheet.
 */
public class HelperChild extends Helper {

	@Override
	protected void initHelper() {
		frames = new int[] { 4, 5, 6, 7 };
		frameAsIcon = 4;
	}
}
