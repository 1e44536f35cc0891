/*
 * Wraps the platform date picker dialog so the date callback and its buttons are wired the same
 * way across API levels. Below Jelly Bean the callback goes straight to the superclass. From Jelly
 * Bean on, the superclass gets null and the positive button calls back through
 * DatePickerPositiveClickListener. The overriding setButton swaps any negative-button listener for
 * DialogConfirmListener, and a title given to the constructor is kept and wins over every later
 * setTitle call.
 */
package com.velvolix.android.lunalunalite.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import com.jingqi.dayima.R;

import java.lang.reflect.Field;

public final class CompatDatePickerDialog extends DatePickerDialog 
	implements DialogInterface.OnClickListener {
	/**
	 * True only below API 16; the constructor reads it to choose which path delivers the chosen
	 * date.
	 */
	private static final boolean isLegacySdk = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	private CharSequence title = null;

	public CompatDatePickerDialog(
			Context context, 
			OnDateSetListener callBack, 
			int year, 
			int monthOfYear, 
			int dayOfMonth,
			CharSequence title) {
		super(
			context, 
			isLegacySdk ? callBack : null,
			year, 
			monthOfYear,
			dayOfMonth
		);
		// On newer releases both buttons are replaced, so the callback fires only from the
		// positive button built here.
		if (!isLegacySdk) {
			this.setButton(
				DialogInterface.BUTTON_POSITIVE, 
				context.getText(R.string.str_date_time_set), 
				new DatePickerPositiveClickListener(this, callBack)
			);
			this.setButton(
				DialogInterface.BUTTON_NEGATIVE, 
				context.getText(R.string.str_date_time_cancel), 
				(OnClickListener) null
			);
		}
		if (title != null) {
			// Stored before setTitle runs, so the override below shows this title; a null title
			// leaves later setTitle calls free to set any text.
			this.title = title;
			this.setTitle(title);
		}
	}
	
    public final void setShowing(boolean showing) {
        try {
            // Writes the platform Dialog's private mShowing flag through reflection; any exception
            // is caught and the flag stays as it was.
            Field f = Dialog.class.getDeclaredField("mShowing");
            f.setAccessible(true);
            f.set(this, showing);
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
        // Back marks the dialog as showing before the default handling runs; Search is consumed
        // and never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setShowing(true);
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        
        result = super.onKeyDown(keyCode, event);
        
        return result;
	}
	
	/* （非 Javadoc）
	 * @see android.app.AlertDialog#setButton(int, java.lang.CharSequence, android.app.DialogInterface.OnClickListener)
	 */
	public final void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
		OnClickListener newListener = null;
				
		// Any listener given for the negative button is dropped, including the null passed by the
		// constructor.
		if(which == DialogInterface.BUTTON_NEGATIVE){
			newListener = new DialogConfirmListener(this);
		}else{
			newListener = listener;
		}
		
		super.setButton(
			which,
			text,
			newListener
		);
	}

	/* （非 Javadoc）
	 * @see android.app.AlertDialog#setTitle(java.lang.CharSequence)
	 */
	public final void setTitle(CharSequence title) {
		// Once a constructor title exists, the argument is ignored and the stored title is applied
		// again.
		if (this.title == null) {
			super.setTitle(title);
		} else {
			super.setTitle(this.title);
		}
	}
}
