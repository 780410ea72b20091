/*
 * Dialog whose only content is a RecordView0 inside a LinearLayout, sized to the meter's
 * background bitmap. setLength passes an amplitude straight to the meter, which redraws its level.
 */
package com.test;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

public class RecordDialog extends Dialog {
    RecordView0 mRecordView;

    public RecordDialog(Context context, int theme) {
	super(context, theme);
	mRecordView = new RecordView0(context);
	LinearLayout myLinear = new LinearLayout(context);
	LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
		mRecordView.micBackW, mRecordView.micBackH);

	myLinear.addView(mRecordView, params1);

	setContentView(myLinear);
    }

    public void setLength(int length) {
	mRecordView.setSoundLevel(length);
    }

}
