/*
 * Same level meter as RecordView, but built from a Context alone so it can be created in code.
 * RecordDialog sizes it from micBackW and micBackH, which are set only once the constructor has
 * read the bitmaps.
 */
package com.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.Team.R;

public class RecordView0 extends View {

    private Paint micPaint;
    int width, height, micW, micH, micBackW, micBackH, micX, micY;

    private Bitmap micBack, micSilence, micSound;
    private RectF rectSound;
    private Rect rectSoundSrc;

    final float MAXSOUND = 30000;

    public RecordView0(Context context) {
	super(context);
	micBack = BitmapFactory.decodeResource(context.getResources(),
		R.drawable.msg_mic_back);

	micSilence = BitmapFactory.decodeResource(context.getResources(),
		R.drawable.msg_mic_0);
	micSound = BitmapFactory.decodeResource(context.getResources(),
		R.drawable.msg_mic_1);
	micPaint = new Paint();
	rectSound = new RectF();
	rectSoundSrc = new Rect();
	rectSound.left = micX;
	rectSound.right = micX + micW;
	rectSound.bottom = micY + micH;

	micW = micSilence.getWidth();
	micH = micSilence.getHeight();
	micBackW = micBack.getWidth();
	micBackH = micBack.getHeight();

	rectSoundSrc.left = 0;
	rectSoundSrc.right = micW;
	rectSoundSrc.bottom = micH;

	// (micBackH - micH) >> 1 centres the mic vertically: a 90-pixel-high background and a 60-pixel
	// mic give micY = 15.
	micX = micBackW - micW >> 1;
	micY = micBackH - micH >> 1;

	rectSound.left = micX;
	rectSound.right = micX + micW;
	rectSound.bottom = micY + micH;

    }

    @Override
    public void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	canvas.drawBitmap(micBack, 0, 0, micPaint);

	canvas.drawBitmap(micSilence, micX, micY, micPaint);
	canvas.drawBitmap(micSound, rectSoundSrc, rectSound, micPaint);
    }

    /**
     * Amplitude 0 hides all micH rows, so only the silent bitmap shows. With micH 80, an amplitude
     * of 7500 against MAXSOUND 30000 hides 60 rows and shows the bottom 20. postInvalidate lets
     * this call come from a non-UI thread.
     */
    public void setSoundLevel(int length) {
	float notSound = (MAXSOUND - length) / MAXSOUND * micH;
	if (notSound < 0) {
	    notSound = 0;
	}

	rectSound.top = micY + notSound;
	rectSoundSrc.top = (int) notSound;

	postInvalidate();
    }

}
