/*
 * EditText meant to be filled by an in-app number pad. Every constructor sets TYPE_NULL so the
 * system keyboard does not edit it, key presses are refused, and the long-press context menu gets
 * no items.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.EditText;

public class NumKeyboardText extends EditText {

    public NumKeyboardText(Context context) {
        super(context);
        setInputType(InputType.TYPE_NULL);

    }
    public NumKeyboardText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_NULL); 

    }
    public NumKeyboardText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setInputType(InputType.TYPE_NULL);
   
    }
     
    /**
     * Returning false reports the key as unhandled and skips EditText's own key handling.
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false ;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        return false ;
    }
    
    

    /**
     * Left empty and without a super call, so EditText adds no copy or paste items.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        
    }
}
