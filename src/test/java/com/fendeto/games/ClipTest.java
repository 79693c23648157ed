/*
 * Checks how Clip cuts a sheet into equal frames and plays a chosen frame sequence over time,
 * telling its listener each frame shown and the end of a non-looping run. The sheet is a blank 8x4
 * texture made on the headless backend, and drawing goes to a mocked Batch.
 */
package com.fendeto.games;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fendeto.Headless;

public class ClipTest {

	/** Draws the clip once, then steps times 0.1 s later; returns what its listener heard. */
	private static String play(Clip clip, Batch batch, int steps) {
		// Each frame id is followed by a space and completion adds "done ", so the trimmed result
		// reads like "5 6 7 done".
		final StringBuilder heard = new StringBuilder();
		clip.addListener(new Clip.ClipListener() {
			public void onFrame(int id) {
				heard.append(id).append(' ');
			}

			public void onComplete() {
				heard.append("done ");
			}
		});
		// The first draw, with no elapsed time, shows the first frame; at 10 fps each later 0.1 s
		// step moves one frame on.
		clip.drawClip(batch, 0);
		for (int i = 0; i < steps; i++)
			clip.drawClip(batch, 0.1f);
		return heard.toString().trim();
	}

	@Test
	public void framesPlayInOrderAndLoopOrComplete() {
		Headless.start();
		// 8x4 sheet of 2x2 frames: 4 columns, 2 rows
		TextureRegion sheet = new TextureRegion(new Texture(new Pixmap(8, 4, Pixmap.Format.RGBA8888)));
		Clip clip = new Clip(sheet, 2, 2);
		// Frames count row by row: with 4 columns, frame 5 is row 5 / 4 = 1 and column 5 % 4 = 1,
		// so at 2 px per frame its region starts at 2,2.
		TextureRegion five = clip.getTextureRegion(5);
		assertEquals(2, five.getRegionX());
		assertEquals(2, five.getRegionY());

		clip.setFPS(10);
		clip.setPosition(10, 10);
		clip.playFrames(new int[] { 5, 6, 7 }, false);
		Batch batch = mock(Batch.class);
		// Five steps after the first draw: 5, 6 and 7 are heard, then "done" once; the extra steps
		// add nothing and the clip stays on frame 7.
		assertEquals("5 6 7 done", play(clip, batch, 5));
		assertEquals(7, clip.getCurFrameId());
		// A 2x2 frame at position 10,10 is drawn from 9,9, so the position is the frame's centre.
		verify(batch, atLeastOnce()).draw(clip.getTextureRegion(7), 9, 9, 2, 2);

		Clip loop = new Clip(sheet, 2, 2);
		loop.setFPS(10);
		loop.playFrames(new int[] { 0, 1 }, true);
		// A looping clip never reports done: four steps after the first draw run 0 1 0 1 0.
		assertEquals("0 1 0 1 0", play(loop, batch, 4));
	}
}
