/*
 * Tip bubble whose key and text come from setKeyname and setTxtName; only the line height is read
 * from tipviews. keyname is assigned only by setKeyname, so it is still null while init runs from
 * a constructor. Construction therefore always sizes view_line_p and grows view_line from 2 px to
 * that height over one second. setKeyname then shows or hides the tip, and SaveClicked records the
 * key.
 */
package com.garlenia.jper.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.KeyStoreUtils;

public class TipView2 extends FrameLayout {
    float tips_height = 0;
    TextView txt_tipdes;
    String keyname;
    View view_line;
    public TipView2(Context context) {
        super(context);
        init(context, null);
    }

    public TipView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TipView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public void setKeyname( String keyname){
        this.keyname=keyname;


        // Unlike the constructor check, this can also make a hidden tip visible again when the key
        // is not yet recorded.
        if(KeyStoreUtils.getIsShowTiped(keyname)) {
            this.setVisibility(View.INVISIBLE);
        }
        else {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void setTxtName(String name){
        // Works at any time after construction, since txt_tipdes is found in init.
        txt_tipdes.setText(name);
    }
    void init(Context context, AttributeSet attributeSet) {


        View v = inflate(context, R.layout.tip_item, this);
        txt_tipdes = (TextView) v.findViewById(R.id.txt_tipdes);

        if(attributeSet!=null){
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.tipviews);
            // Pixels from getDimension, or 0 when unset.
            tips_height = a.getDimension(2,0);
            a.recycle();
        }

        if(keyname!=null && KeyStoreUtils.getIsShowTiped(keyname) )
        {
            this.setVisibility(View.INVISIBLE);
            return;
        }

        View vline_p = v.findViewById(R.id.view_line_p);
        ViewGroup.LayoutParams lp = vline_p.getLayoutParams();
        lp.height=(int)tips_height;
        vline_p.setLayoutParams(lp);


        view_line = v.findViewById(R.id.view_line);

        // Grow the line from 2px up to the tip height
        ValueAnimator vTranslate = ValueAnimator.ofInt(2,(int)tips_height);
        vTranslate.setDuration(1000);
        vTranslate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int c=(int)animation.getAnimatedValue();
                // Setting the params again on each frame triggers a layout at the new height. The
                // animation starts in init whether or not the tip ends up visible.
                ViewGroup.LayoutParams lp = view_line.getLayoutParams();
                lp.height=c;
                view_line.setLayoutParams(lp);
            }
        });

        vTranslate.setInterpolator(new AccelerateInterpolator());
        vTranslate.start();


    }

    public void SaveClicked(){

        KeyStoreUtils.saveShowTiped(keyname);
    }
}
