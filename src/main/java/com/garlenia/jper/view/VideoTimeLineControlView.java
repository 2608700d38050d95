/*
 * A bottom panel that shows one of three tool groups: cut and delete for video, enlarge, narrow
 * and delete for an image, or a horizontal list of transitions. ShowCutView, ShowEffect and
 * ShowTransitionView each make their group visible and slide the panel up. Each also registers a
 * play event under a fixed key with iPlayEventManger, whose BeforePlay slides the panel down
 * again. Hiden slides the panel down and removes all three keys. Button clicks update the tip
 * views and are forwarded to the IVideoTimeLineControlView listener, which is also given to the
 * TranlistAdapter. setiPlayEventManger must be called before any Show method or Hiden, because
 * those methods call it without a null check.
 */
package com.garlenia.jper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.activity.DecorateActivity;
import com.garlenia.jper.adapter.TranlistAdapter;
import com.garlenia.jper.model.TranItem;

import java.util.ArrayList;
import java.util.List;

public class VideoTimeLineControlView extends FrameLayout {
    @BindView(R.id.img_cut)
    ImageView img_cut;

    @BindView(R.id.lay_cut_cut)
    RelativeLayout lay_cut_cut;

    @BindView(R.id.tipCut)
    TipView tipCut;

    @BindView(R.id.img_delete)
    ImageView img_delete;

    @BindView(R.id.lay_cut_delete)
    RelativeLayout lay_cut_delete;

    @BindView(R.id.tipCutDelete)
    TipView tipCutDelete;

    @BindView(R.id.layCut)
    LinearLayout layCut;

    @BindView(R.id.layImg)
    LinearLayout layImg;

    @BindView(R.id.imgEnlarge)
    ImageView imgEnlarge;

    @BindView(R.id.layEnlarge)
    RelativeLayout layEnlarge;

    @BindView(R.id.imgNarrow)
    ImageView imgNarrow;

    @BindView(R.id.layNarrow)
    RelativeLayout layNarrow;

    @BindView(R.id.img_delete_img)
    ImageView img_delete_img;

    @BindView(R.id.layDeleteImg)
    RelativeLayout layDeleteImg;

    @BindView(R.id.tipImgBig)
    TipView tipImgBig;

    @BindView(R.id.tipImgSuoxiao)
    TipView tipImgSuoxiao;

    @BindView(R.id.tipImgDelete)
    TipView tipImgDelete;


    @BindView(R.id.rlv_tranlist)
    RecyclerView rlv_tranlist;

    @BindView(R.id.layTransition)
    LinearLayout layTransition;

    @BindView(R.id.layTipCut)
    LinearLayout layTipCut;

    @BindView(R.id.layTipImg)
    LinearLayout layTipImg;

    /**
     * Created in InitTranData during construction. It holds the selected transition type, which
     * getTransitionType and ShowTransitionView read and write.
     */
    TranlistAdapter tranlistAdapter;

    /**
     * Receives the panel's actions. delete is called by both the video delete button and the image
     * delete button. img_effect receives 0 for none, 1 for enlarge and 2 for narrow. transition is
     * not called here; the listener is handed to the adapter.
     */
    public interface IVideoTimeLineControlView {
        void cutVideo();

        void delete();

        void img_effect(int effectType);

        void transition(int tranType);
    }

    DecorateActivity.IPlayEventManger iPlayEventManger;

    public void setiPlayEventManger(DecorateActivity.IPlayEventManger iPlayEventManger) {
        this.iPlayEventManger = iPlayEventManger;
    }

    /**
     * Keys under which each Show method registers its hide-before-play event; Hiden deletes all
     * three.
     */
    private static String action_hiden_cut = "action_hiden_cut";
    private static String action_hiden_Effect = "action_hiden_Effect";
    private static String action_hiden_Transition = "action_hiden_Transition";

    IVideoTimeLineControlView iVideoTimeLineControlView;

    /**
     * Sets clickability and icon together, so a disabled cut button also looks disabled.
     */
    public void updateImageCutUI(boolean canImageCut) {
        if (canImageCut) {
            img_cut.setClickable(canImageCut);
            img_cut.setImageResource(R.mipmap.icon_cut_can);
        } else {
            img_cut.setClickable(canImageCut);
            img_cut.setImageResource(R.mipmap.icon_cut);
        }
    }

    /**
     * Always hides the cut tip row. Type 1 marks the cut tip as clicked and 2 the delete tip; any
     * other value only hides the row.
     */
    public void CutClickTip(int type) {
        layTipCut.setVisibility(GONE);
        switch (type) {
            case 1: {
                tipCut.SaveClicked();
                break;
            }
            case 2: {
                tipCutDelete.SaveClicked();
                break;
            }
        }
    }

    /**
     * Always hides the image tip row. Type 1 marks the enlarge tip as clicked, 2 the narrow tip
     * and 3 the delete tip.
     */
    public void ImageClickTip(int type) {
        layTipImg.setVisibility(GONE);
        switch (type) {
            case 1: {
                tipImgBig.SaveClicked();
                break;
            }
            case 2: {
                tipImgSuoxiao.SaveClicked();
                break;
            }
            case 3: {
                tipImgDelete.SaveClicked();
                break;
            }
        }
    }

    public void TranstionClickTip(int type) {

    }


    public int getTransitionType() {
        return tranlistAdapter.getTransitionType();
    }

    /**
     * Current image effect: 0 none, 1 enlarge, 2 narrow. It is shared by ShowEffectView and both
     * toggle listeners.
     */
    int effectType;

    public int getEffectType() {
        return effectType;
    }

    /**
     * Stores the type and lights at most one of the two icons. A value other than 0, 1 or 2 is
     * still stored, but the icons are left unchanged.
     */
    public void ShowEffectView(int effectType) {
        this.effectType = effectType;
        switch (effectType) {
            case 0: {
                imgEnlarge.setImageResource(R.mipmap.icon_img_enlarge_not);
                imgNarrow.setImageResource(R.mipmap.icon_img_narrow_not);
                break;
            }
            case 1: {
                imgEnlarge.setImageResource(R.mipmap.icon_img_enlarge);
                imgNarrow.setImageResource(R.mipmap.icon_img_narrow_not);
                break;
            }
            case 2: {
                imgEnlarge.setImageResource(R.mipmap.icon_img_enlarge_not);
                imgNarrow.setImageResource(R.mipmap.icon_img_narrow);
                break;
            }
        }
    }

    /**
     * Hides the other two groups, selects the given transition in the adapter and redraws the list
     * before sliding up.
     */
    public void ShowTransitionView(int transtionType) {
        layImg.setVisibility(GONE);
        layCut.setVisibility(GONE);
        layTransition.setVisibility(VISIBLE);
        tranlistAdapter.setTransitionType(transtionType);
        tranlistAdapter.notifyDataSetChanged();


        showOrHidenByAnimator(true);
        iPlayEventManger.add(action_hiden_Transition, new DecorateActivity.IPlayEvent() {
            @Override
            public void BeforePlay() {
                showOrHidenByAnimator(false);
            }
        });
    }

    protected void showOrHidenByAnimator(final boolean isShow) {
        // Before the first layout the height is 0, so there is no distance to slide. INVISIBLE,
        // unlike GONE, keeps the view in layout so it gets measured. The posted runnable then runs
        // the requested animation.
        if (getMeasuredHeight() == 0) {
            setVisibility(View.INVISIBLE);
            post(new Runnable() {
                @Override
                public void run() {
                    showOrHidenByAnimator(isShow);
                }
            });
            return;
        }
        // Slides up from one panel height below its position to 0. VISIBLE is set right after
        // start, so the panel first appears off its final place. setAutoCancel(true) cancels any
        // running translationY animator on this view, so a quick show after a hide does not
        // conflict with it.
        if (isShow) {
            ObjectAnimator showAnim = ObjectAnimator.ofFloat(VideoTimeLineControlView.this, "translationY", getMeasuredHeight(), 0);
            showAnim.setDuration(400);
            showAnim.setAutoCancel(true);
            showAnim.start();
            setVisibility(VISIBLE);
        } else {
            // The end listener sets GONE only after the slide finishes, so the panel stays visible
            // during the animation and then stops taking layout space.
            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(VideoTimeLineControlView.this, "translationY", 0, getMeasuredHeight());
            hideAnim.setDuration(400);
            hideAnim.setAutoCancel(true);

            hideAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
            hideAnim.start();
        }

    }


    /**
     * Relies on tranlistAdapter already existing, which the constructors ensure through Init.
     */
    public void setiVideoTimeLineControlView(IVideoTimeLineControlView iVideoTimeLineControlView) {
        this.iVideoTimeLineControlView = iVideoTimeLineControlView;
        tranlistAdapter.setiVideoTimeLineControlView(iVideoTimeLineControlView);
    }


    public VideoTimeLineControlView(@NonNull Context context) {
        super(context);
        Init(context);
    }

    public VideoTimeLineControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public VideoTimeLineControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Init(context);
    }

    /**
     * Binds views before attaching listeners and builds the transition list last, so every later
     * public method finds the adapter in place.
     */
    private void Init(Context context) {
        View view = View.inflate(context, R.layout.view_videotimelinecontrol, this);

        ButterKnife.bind(this, view);

        img_cut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CutClickTip(1);
                if (iVideoTimeLineControlView != null) {
                    iVideoTimeLineControlView.cutVideo();
                }
            }
        });

        img_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CutClickTip(2);
                if (iVideoTimeLineControlView != null) {
                    iVideoTimeLineControlView.delete();
                }
            }
        });

        imgEnlarge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing enlarge again turns the effect off; from 0 or 2 it becomes 1. For
                // example, effect 2 plus enlarge gives 1, and the narrow icon switches off.
                if (effectType == 1) {
                    effectType = 0;
                } else {
                    effectType = 1;
                }

                ImageClickTip(1);

                ShowEffectView(effectType);
                if (iVideoTimeLineControlView != null) {
                    iVideoTimeLineControlView.img_effect(effectType);
                }
            }
        });

        imgNarrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the enlarge toggle: narrow again turns the effect off, otherwise the
                // effect becomes 2.
                if (effectType == 2) {
                    effectType = 0;
                } else {
                    effectType = 2;
                }

                ImageClickTip(2);

                ShowEffectView(effectType);
                if (iVideoTimeLineControlView != null) {
                    iVideoTimeLineControlView.img_effect(effectType);
                }
            }
        });

        img_delete_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageClickTip(3);
                if (iVideoTimeLineControlView != null) {
                    iVideoTimeLineControlView.delete();
                }
            }
        });

        InitTranData(context);
    }

    /**
     * Builds seven items with ids 0 to 6 in list order. Each selected icon matches the case of the
     * same id in getTransitionSuucessImg.
     */
    private void InitTranData(Context context) {
        List<TranItem> tranItemList = new ArrayList<>();

        TranItem tranItem_10 = new TranItem();
        tranItem_10.setImg_choosed(R.mipmap.icon_transition_non_ed);
        tranItem_10.setImg_notchosed( R.mipmap.icon_transition_non );
        tranItem_10.setId(0);
        tranItem_10.setKeyname("baozhuang_t_n");
        tranItem_10.setName(context.getString(R.string.tip_10));
        tranItemList.add(tranItem_10);

        TranItem tranItem_11 = new TranItem();
        tranItem_11.setImg_choosed(R.mipmap.icon_transition_youya_ed);
        tranItem_11.setImg_notchosed(R.mipmap.icon_transition_youya);
        tranItem_11.setId(1);
        tranItem_11.setKeyname("baozhuang_t_youya");
        tranItem_11.setName(context.getString(R.string.tip_18));
        tranItemList.add(tranItem_11);

        TranItem tranItem_2 = new TranItem();
        tranItem_2.setImg_choosed(R.mipmap.icon_transition_jianbian_ed);
        tranItem_2.setImg_notchosed(R.mipmap.icon_transition_jianbian);
        tranItem_2.setId(2);
        tranItem_2.setKeyname("baozhuang_t_jianbian");
        tranItem_2.setName(context.getString(R.string.tip_11));
        tranItemList.add(tranItem_2);

        TranItem tranItem_3 = new TranItem();
        tranItem_3.setImg_choosed(R.mipmap.icon_transition_huaru_ed);
        tranItem_3.setImg_notchosed( R.mipmap.icon_transition_huaru);
        tranItem_3.setId(3);
        tranItem_3.setKeyname("baozhuang_t_huaru");
        tranItem_3.setName(context.getString(R.string.tip_12));
        tranItemList.add(tranItem_3);

        TranItem tranItem_5 = new TranItem();
        tranItem_5.setImg_choosed(R.mipmap.icon_transition_time_ed);
        tranItem_5.setImg_notchosed(  R.mipmap.icon_transition_time);
        tranItem_5.setId(4);
        tranItem_5.setKeyname("baozhuang_t_time");
        tranItem_5.setName(context.getString(R.string.tip_17));
        tranItemList.add(tranItem_5);

        TranItem tranItem_6 = new TranItem();
        tranItem_6.setImg_choosed(R.mipmap.icon_transition_circle_ed);
        tranItem_6.setImg_notchosed(R.mipmap.icon_transition_circle);
        tranItem_6.setId(5);
        tranItem_6.setKeyname("baozhuang_t_yuanquan");
        tranItem_6.setName(context.getString(R.string.tip_19));
        tranItemList.add(tranItem_6);

        TranItem tranItem_8 = new TranItem();
        tranItem_8.setImg_choosed(R.mipmap.icon_transition_rongjie_ed);
        tranItem_8.setImg_notchosed(R.mipmap.icon_transition_rongjie);
        tranItem_8.setId(6);
        tranItem_8.setKeyname("baozhuang_t_rongjie");
        tranItem_8.setName(context.getString(R.string.tip_20));
        tranItemList.add(tranItem_8);

        tranlistAdapter = new TranlistAdapter(tranItemList, context);

        // The list scrolls horizontally, one item per transition.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rlv_tranlist.setAdapter(tranlistAdapter);
        rlv_tranlist.setLayoutManager(mLayoutManager);
    }

    /**
     * Removes all three keys whichever group was shown, so no stale hide event runs on the next
     * play.
     */
    public void Hiden() {
        showOrHidenByAnimator(false);
        iPlayEventManger.delete(action_hiden_cut);
        iPlayEventManger.delete(action_hiden_Effect);
        iPlayEventManger.delete(action_hiden_Transition);
    }

    /**
     * Shows only the cut group, then registers the hide event under action_hiden_cut.
     */
    public void ShowCutView() {
        layImg.setVisibility(GONE);
        layCut.setVisibility(VISIBLE);
        layTransition.setVisibility(GONE);

        showOrHidenByAnimator(true);
        iPlayEventManger.add(action_hiden_cut, new DecorateActivity.IPlayEvent() {
            @Override
            public void BeforePlay() {
                showOrHidenByAnimator(false);
            }
        });
    }

    /**
     * Shows only the image group, refreshes its icons for effectType, then registers the hide
     * event under action_hiden_Effect.
     */
    public void ShowEffect(int effectType) {
        layImg.setVisibility(VISIBLE);
        layCut.setVisibility(GONE);
        layTransition.setVisibility(GONE);
        ShowEffectView(effectType);

        showOrHidenByAnimator(true);
        iPlayEventManger.add(action_hiden_Effect, new DecorateActivity.IPlayEvent() {
            @Override
            public void BeforePlay() {
                showOrHidenByAnimator(false);
            }
        });
    }

    /**
     * Maps a transition id to its selected-state icon. Ids 0 to 6 match InitTranData, and any
     * other id keeps the initial none icon.
     */
    public static int getTransitionSuucessImg(int transtionType)
    {
        int icon_id=R.mipmap.icon_transition_non_ed;
        switch (transtionType){
            case 0: {
                icon_id=R.mipmap.icon_transition_non_ed;
                break;
            }
            case 1: {
                icon_id=R.mipmap.icon_transition_youya_ed;
                break;
            }
            case 2: {
                icon_id=R.mipmap.icon_transition_jianbian_ed;
                break;
            }
            case 3: {
                icon_id=R.mipmap.icon_transition_huaru_ed;
                break;
            }
            case 4: {
                icon_id=R.mipmap.icon_transition_time_ed;
                break;
            }
            case 5: {
                icon_id=R.mipmap.icon_transition_circle_ed;
                break;
            }
            case 6: {
                icon_id=R.mipmap.icon_transition_rongjie_ed;
                break;
            }

        }

        return icon_id;
    }

}
