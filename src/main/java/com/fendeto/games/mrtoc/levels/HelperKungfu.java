package com.fendeto.games.mrtoc.levels;

/**
 * The kungfu master: frames 0 to 3 of the "other" sheet.
 */
public class HelperKungfu extends Helper {

	@Override
	protected void initHelper() {
		frames = new int[] { 0, 1, 2, 3 };
		frameAsIcon = 0;
	}
}
