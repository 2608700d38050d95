/*
 * TextView that hides itself at construction when KeyStoreUtils reports its key as already shown,
 * and records that key through SaveClicked.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.KeyStoreUtils;

public class TipText extends TextView {
    String keyname;
    public TipText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TipText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    void init(Context context,AttributeSet attributeSet){

        if(attributeSet!=null){
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.tipviews);
            // Index 0 of tipviews holds the key. Without attributes, keyname stays null and the
            // text is always shown.
            keyname = a.getString(0);
            a.recycle();
        }

        // Hide the tip once it has been dismissed before
        if(keyname!=null && KeyStoreUtils.getIsShowTiped(keyname) )
        {
            setVisibility(View.GONE);
        }

    }

    public void SaveClicked(){

        // Only stores the key; it does not hide this view.
        KeyStoreUtils.saveShowTiped(keyname);
    }
}
