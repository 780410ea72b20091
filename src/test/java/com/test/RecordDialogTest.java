/*
 * Robolectric test that draws two RecordViews into bitmaps and checks their pixels: the one inside
 * a RecordDialog, and one built from an empty attribute set. The pixels are compared with colours
 * taken from the unlit and lit mic drawables.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.Team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J27: the recording dialog's mic lights up from the bottom as far as the sound level reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordDialogTest {
	@Test
	public void micLightsUpWithTheLevel() {
		Application app = RuntimeEnvironment.getApplication();
		RecordDialog dialog = new RecordDialog(app, R.style.PopupDialog);
		// The dialog gets length 15000 and the standalone view level 15000, and both drawings must
		// pass the same pixel checks.
		dialog.setLength(15000);
		RecordView inLayout = new RecordView(app, Robolectric.buildAttributeSet().build());
		inLayout.setSoundLevel(15000);
		// Reference colours come from the same point of the unlit and lit drawables. The
		// assertNotEquals below makes sure they differ, or the pixel checks would prove nothing.
		int silent = BitmapFactory.decodeResource(app.getResources(), R.drawable.msg_mic_0).getPixel(20, 30);
		int sound = BitmapFactory.decodeResource(app.getResources(), R.drawable.msg_mic_1).getPixel(20, 30);
		assertNotEquals(silent, sound);
		for (Bitmap shown : new Bitmap[] { draw(dialog.mRecordView, dialog.mRecordView.micBackW, dialog.mRecordView.micBackH),
				draw(inLayout, inLayout.micBackW, inLayout.micBackH) }) {
			// At this level the point 15 pixels above (50,50) must still show the unlit colour and
			// the point 15 below it the lit one.
			assertEquals(silent, shown.getPixel(50, 50 - 15));
			assertEquals(sound, shown.getPixel(50, 50 + 15));
		}
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap of the given size; the class's NATIVE graphics
	 * mode makes real pixels come out.
	 */
	private static Bitmap draw(android.view.View v, int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}
}
