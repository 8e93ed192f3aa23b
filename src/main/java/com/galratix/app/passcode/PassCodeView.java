/*
 * A four-digit passcode keypad. The constructor wires twelve buttons by position to listeners that
 * append a digit, cancel, or delete the last digit. Each change to the entered passCode redraws
 * four indicator images. Reaching four digits passes the code to the callback's onInputComplete. A
 * callback must be set with setCallBackClass before the fourth digit or the cancel key is pressed,
 * because those listeners call it without a null check.
 */
package com.galratix.app.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratix.app.res.R;

public class PassCodeView extends RelativeLayout {

	public PassCodeView(Context context) {
		this(context, null, 0);
	}

	public PassCodeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PassCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setBackgroundColor(getResources().getColor(R.color.settingBGColor));
        inflate(context, R.layout.passcode_view, this);

		// The order of these ids sets what each key does: indexes 0 to 8 enter digits 1 to 9,
		// index 9 enters 0, index 10 cancels and index 11 deletes.
		int[] buttonIds = { R.id.passcodeViewBtn1, R.id.passcodeViewBtn2,
				R.id.passcodeViewBtn3, R.id.passcodeViewBtn4,
				R.id.passcodeViewBtn5, R.id.passcodeViewBtn6,
				R.id.passcodeViewBtn7, R.id.passcodeViewBtn8,
				R.id.passcodeViewBtn9, R.id.passcodeViewBtn0,
				R.id.passcodeViewBtnCancel, R.id.passcodeViewBtnDelete };

		for (int itr = 0; itr < buttonIds.length; itr++) {
			Button btn = (Button)findViewById(buttonIds[itr]);
			// The loop index, not the button id, picks the listener.
			btn.setOnClickListener(createKeyListener(itr));
		}

		messageView = (TextView)findViewById(R.id.passcodeViewMessage);
	}
	
	private View.OnClickListener createKeyListener(final int keyCode) {
		if (keyCode < 10) {
			return new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Presses after four digits are ignored until the delete key shortens the
					// code.
					if (passCode.length() < MAX_INPUTS) {
						// 登録した数字、削除、リセットのみ実装
						int appendCode = keyCode + 1;
						// Index 9 gives 10 here, which wraps to 0, so the tenth button enters
						// zero.
						if (appendCode >= 10) {
							appendCode = 0;
						}
						passCode += String.valueOf(appendCode);
						refreshInputs();
						if (passCode.length() == MAX_INPUTS) {
							// Fires only when the length first reaches four. passCode is not
							// cleared afterwards, so the same value stays until it is deleted.
							callBack.onInputComplete(passCode);
						}
					}
				}
			};
		} else if (keyCode == 10) {
			return new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// キャンセルを通知
					callBack.onCancel();
				}
			};
		} else if (keyCode == 11) {
			return new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 削除キー
					if (passCode.length() > 0) {
						// Drops only the last character, for example "372" becomes "37", which
						// then shows two masked indicators.
						passCode = passCode.substring(0, passCode.length() - 1);
						refreshInputs();
					}
				}
			};
		}
		// Reached only for indexes above 11, which the twelve ids never produce.
		return null;
	}
	
	private void refreshInputs() {
		ImageView input1 = (ImageView) findViewById(R.id.passcodeViewInput1);
		ImageView input2 = (ImageView) findViewById(R.id.passcodeViewInput2);
		ImageView input3 = (ImageView) findViewById(R.id.passcodeViewInput3);
		ImageView input4 = (ImageView) findViewById(R.id.passcodeViewInput4);
		// The first n indicators are masked for n entered digits. Lengths outside 0 to 4 match no
		// case and leave the images unchanged.
		switch (passCode.length()) {
		case 0:
			input1.setImageResource(R.drawable.bg_locknumber);
			input2.setImageResource(R.drawable.bg_locknumber);
			input3.setImageResource(R.drawable.bg_locknumber);
			input4.setImageResource(R.drawable.bg_locknumber);
			break;
		case 1:
			input1.setImageResource(R.drawable.bg_locknumber_mask);
			input2.setImageResource(R.drawable.bg_locknumber);
			input3.setImageResource(R.drawable.bg_locknumber);
			input4.setImageResource(R.drawable.bg_locknumber);
			break;
		case 2:
			input1.setImageResource(R.drawable.bg_locknumber_mask);
			input2.setImageResource(R.drawable.bg_locknumber_mask);
			input3.setImageResource(R.drawable.bg_locknumber);
			input4.setImageResource(R.drawable.bg_locknumber);
			break;
		case 3:
			input1.setImageResource(R.drawable.bg_locknumber_mask);
			input2.setImageResource(R.drawable.bg_locknumber_mask);
			input3.setImageResource(R.drawable.bg_locknumber_mask);
			input4.setImageResource(R.drawable.bg_locknumber);
			break;
		case 4:
			input1.setImageResource(R.drawable.bg_locknumber_mask);
			input2.setImageResource(R.drawable.bg_locknumber_mask);
			input3.setImageResource(R.drawable.bg_locknumber_mask);
			input4.setImageResource(R.drawable.bg_locknumber_mask);
			break;
		}
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the height straight from the spec's size, so the view fills what the parent offers
        // instead of wrapping its content.
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }

	/**
	 * Must stay in step with the four indicator images and the four cases in refreshInputs.
	 */
	private static final int MAX_INPUTS = 4;
	private String passCode = "";
	private TextView messageView;
    private PassCodeCallBack callBack = null;

	// パスワードチェック用
	public void setCallBackClass(PassCodeCallBack callBack) {
		// Replaces the default null. The digit and cancel listeners read this field each time a
		// key is pressed.
		this.callBack = callBack;
	}

}
