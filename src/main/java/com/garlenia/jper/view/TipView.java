/*
 * Tip bubble that inflates tip_item and takes its text, line height and key from the tipviews
 * attributes. When KeyStoreUtils already reports the key as shown, the view turns INVISIBLE and
 * skips sizing and animation. Otherwise view_line_p is set to the full height and view_line grows
 * from 2 px up to it over one second. SaveClicked records the key so that later instances start
 * hidden.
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

public class TipView extends FrameLayout {
    float tips_height = 0;
    TextView txt_tipdes;
    String keyname;
    View view_line;
    public TipView(Context context) {
        super(context);
        init(context,null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    void init(Context context, AttributeSet attributeSet) {


        View v = inflate(context, R.layout.tip_item, this);
        txt_tipdes = (TextView) v.findViewById(R.id.txt_tipdes);

        if(attributeSet!=null){
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.tipviews);
            String tip = a.getString(1);

            txt_tipdes.setText(tip);
            // getDimension returns pixels, or 0 when unset; a zero height makes the line animate
            // down from 2 to 0.
            tips_height = a.getDimension(2,0);
            keyname = a.getString(0);
            a.recycle();
        }

        if(keyname!=null && KeyStoreUtils.getIsShowTiped(keyname) )
        {
            // INVISIBLE keeps the tip's space in the layout, unlike the GONE used by TipText.
            this.setVisibility(View.INVISIBLE);
            return;
        }

        View vline_p = v.findViewById(R.id.view_line_p);
        ViewGroup.LayoutParams lp = vline_p.getLayoutParams();
        // The cast truncates, so 40.7 px becomes 40.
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
                // Setting the params again on every frame is what requests a new layout at the new
                // height.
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
