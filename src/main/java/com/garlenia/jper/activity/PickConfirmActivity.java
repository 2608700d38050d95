/*
 * Lets the user gather media from three pages (video, picture and cloud) and shows the gathered
 * items in a horizontal strip. mediaList, seeded from the "media_beans" extra, is the shared
 * state: add, remove, isEdit, getMediaList and getTotal expose it, and the strip adapter mirrors
 * it. Leaving by the back button or the back key always returns RESULT_OK with the current list
 * and screen type through close(). The next button instead sends the list to CropActivity and
 * clears it when that activity returns RESULT_OK.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.adapter.MediaListAdapter;
import com.garlenia.jper.adapter.PagerFragmentAdapter;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.jper.fragment.PickCloudFragment;
import com.garlenia.jper.fragment.PickImageFragment;
import com.garlenia.jper.fragment.PickVideoFragment;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.view.ConfirmViewPager;
import com.garlenia.jper.view.HorizontalItemDecoration;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

public class PickConfirmActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    /**
     * Request code for CropActivity; only a RESULT_OK answer carrying this code clears the list.
     */
    public static final int CROP_MEDIA_REQUEST = 0x44d;
    @BindView(R.id.viewPager)
    ConfirmViewPager viewPager;
    @BindView(R.id.video_line)
    RecyclerView videoLineList;
    @BindView(R.id.next)
    ImageView nextImg;
    @BindView(R.id.title)
    TextView titleTxt;
    @BindView(R.id.vid_line)
    View vidLine;
    @BindView(R.id.pic_line)
    View picLine;
    @BindView(R.id.cloud_line)
    View cloudLine;

    /**
     * Page indices in the order init adds fragments to mList. They drive both setCurrentItem and
     * changeLine, so that add order must match them.
     */
    private static final int VIDEOFRAGMENT = 0;
    private static final int PICFRAGMENT = 1;
    private static final int CLOUDFRAGMENT = 2;

    ArrayList<Fragment> mList = new ArrayList<>();
    private PickVideoFragment videoFragment;
    private PickImageFragment imageFragment;
    private PagerFragmentAdapter mAdapter;
    private MediaListAdapter mMediaListAdapter;
    private boolean isEdit;
    private ArrayList<MediaBean> mediaList = new ArrayList<>();
    /**
     * Static, so one value is shared by all instances and readable without an activity reference.
     * deleteItem resets it to 16:9 when the list empties.
     */
    public static ScreenType screenType;
    /**
     * A click on an item in the strip deletes the item at that position.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClick(int pos) {
            deleteItem(pos);
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_pick_confirm;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleTxt.setText("导入视频");
        nextImg.setVisibility(View.GONE);
        screenType = (ScreenType) getIntent().getSerializableExtra("screen_type");
        isEdit = getIntent().getBooleanExtra("is_editing", false);
        // getParcelableArrayListExtra gives null when the extra is absent, and every later list
        // call relies on mediaList, so the caller must supply "media_beans".
        mediaList = getIntent().getParcelableArrayListExtra("media_beans");

        videoFragment = new PickVideoFragment();
        imageFragment = new PickImageFragment();
        mList.add(videoFragment);
        mList.add(imageFragment);
        mList.add(new PickCloudFragment());
        mAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mList);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);

        LinearLayoutManager ms1 = new LinearLayoutManager(this);
        ms1.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoLineList.setLayoutManager(ms1);
        // Gap between strip items: 15dp converted to pixels for the device density.
        videoLineList.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dip2px(this, 15)));
        mMediaListAdapter = new MediaListAdapter(this, mOnItemClickListener);
        videoLineList.setAdapter(mMediaListAdapter);
        mMediaListAdapter.appendList(mediaList);

    }

    @OnClick({R.id.pic_layout, R.id.cloud_layout, R.id.video_layout, R.id.back, R.id.next})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.video_layout:
                viewPager.setCurrentItem(VIDEOFRAGMENT);
                changeLine(VIDEOFRAGMENT);
                break;
            case R.id.pic_layout:
                viewPager.setCurrentItem(PICFRAGMENT);
                changeLine(PICFRAGMENT);
                break;
            case R.id.cloud_layout:
                viewPager.setCurrentItem(CLOUDFRAGMENT);
                changeLine(CLOUDFRAGMENT);
                break;
            case R.id.back:
                close();
                break;
            case R.id.next: {
                // The list goes to CropActivity unchanged; onActivityResult clears it only if
                // cropping reports RESULT_OK.
                Intent intent = new Intent(this, CropActivity.class);
                intent.putParcelableArrayListExtra("media_beans", mediaList);
                startActivityForResult(intent, CROP_MEDIA_REQUEST);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before super.onActivityResult, which forwards results to
        // fragments, so that forwarding only happens for RESULT_OK.
        if(resultCode != RESULT_OK) {
            return;
        }
        if(requestCode == CROP_MEDIA_REQUEST) {
            mediaList.clear();
            mMediaListAdapter.update(mediaList);
            nextImg.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // During a drag the position is the page at the left edge. Dragging from page 1 toward
        // page 2 keeps picLine until page 2 settles, while dragging from 1 back toward 0 switches
        // to vidLine at once.
        changeLine(i);
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Shows exactly one of the three underline views; a position outside 0 to 2 leaves them all
     * unchanged.
     */
    private void changeLine(int pos) {
        switch (pos) {
            case VIDEOFRAGMENT:
                vidLine.setVisibility(View.VISIBLE);
                picLine.setVisibility(View.GONE);
                cloudLine.setVisibility(View.GONE);
                break;
            case PICFRAGMENT:
                vidLine.setVisibility(View.GONE);
                picLine.setVisibility(View.VISIBLE);
                cloudLine.setVisibility(View.GONE);
                break;
            case CLOUDFRAGMENT:
                vidLine.setVisibility(View.GONE);
                picLine.setVisibility(View.GONE);
                cloudLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The result carries the screen type from JPerHelper, not this class's static screenType
     * field.
     */
    private void close() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("media_beans", mediaList);
        intent.putExtra("screen_type", JPerHelper.getInstance().getScreenType());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * pos comes from the strip adapter, so it indexes mediaList directly. Removing at the same
     * index in both keeps them aligned. Emptying the list resets screenType to SCREEN_TYPE_16_9
     * and hides the next button.
     */
    private void deleteItem(int pos) {
        mediaList.remove(pos);
        mMediaListAdapter.removeItem(pos);
        if (mediaList.size() == 0){
            setEdit(false);
            screenType = ScreenType.SCREEN_TYPE_16_9;
            nextImg.setVisibility(View.GONE);
        }
    }

    /**
     * Adding one item ends the screen right away and returns the enlarged list through close().
     */
    public void add(MediaBean bean){
        mediaList.add(bean);
        close();
    }

    public void remove(MediaBean bean){
        // The index is read before mediaList.remove(bean) so the adapter position still exists.
        // indexOf matches by MediaBean.equals.
        mMediaListAdapter.removeItem(mediaList.indexOf(bean));
        mediaList.remove(bean);
        if (mediaList.size() == 0){
            nextImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Paired with onUmengPageEnd in onPause, using the same page name.
        onUmengPageStart("1.2 本地导入");
        super.onResume();
    }

    @Override
    protected void onPause() {
        onUmengPageEnd("1.2 本地导入");
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through close(), so the caller gets the list with RESULT_OK rather
        // than a canceled result.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            close();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean isEdit() {
        return mediaList.size() != 0;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public ArrayList<MediaBean> getMediaList() {
        return mediaList;
    }

    public static void setScreenType(ScreenType screenType) {
        PickConfirmActivity.screenType = screenType;
    }

    /**
     * Each getTime() is divided by 1000 with integer division before it is added, so values 2500
     * and 1999 give 2 + 1 = 3, not 4.
     */
    public int getTotal(){
        int total = 0;
        for (int i = 0; i < mediaList.size(); i ++){
            total += mediaList.get(i).getTime()/1000;
        }
        return total;
    }

}
