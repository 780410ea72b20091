/*
 * Draws a microphone level meter: the background bitmap at the origin, the silent mic bitmap
 * centred on it, and over that only the lower part of the sound mic bitmap. The visible height of
 * that part grows with the amplitude passed to setSoundLevel.
 */
package com.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.Team.R;

public class RecordView extends View {

    private Paint micPaint;
    int width, height, micW, micH, micBackW, micBackH, micX, micY;

    private Bitmap micBack, micSilence, micSound;
    private RectF rectSound;
    private Rect rectSoundSrc;

    final float MAXSOUND = 30000;

    public RecordView(Context context, AttributeSet attrs) {
	super(context, attrs);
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

	// The shift binds after the subtraction, so this centres the mic: a 200-pixel background and a
	// 120-pixel mic give micX = 40.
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
     * Hides the top (30000 - length) / 30000 of the sound bitmap in both the source and
     * destination rectangles. With micH 100, length 15000 hides 50 pixels and shows the lower
     * half, and any length of 30000 or more clamps to 0, so the whole bitmap shows.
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
