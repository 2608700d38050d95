/*
 * Runs the clip-arrangement step of an editing flow. Clips from the intent are kept in a slot list
 * where each clip at an even index is followed by an odd slot for its outgoing transition, and
 * that list drives the preview player, the vertical draggable clip list and the colored timeline
 * strip. Dragging, deleting and editing a clip each update the slots first. The change is then
 * mirrored in the player by window index, counted as the non-null slots before the affected one.
 * Pressing next flattens the slots, trims clips around their transitions and hands the list to the
 * decorate screen.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlenia.jper.R;
import com.garlenia.jper.adapter.VideoPartAdapter;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.ConfirmClickListener;
import com.garlenia.jper.base.interfaces.FilterClickListener;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.view.JPVideoSurfaceView;
import com.garlenia.jper.view.VideoPrepareReadyCallback;
import com.garlenia.jper.view.swapRecycer.DefaultItemTouchHelpCallback;
import com.garlenia.jper.view.swapRecycer.DefaultItemTouchHelper;
import com.garlenia.opengl.filter.AFilter;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterItem;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives filter picks, clip choose and delete callbacks, and player readiness callbacks through
 * the interfaces it implements; the adapter is built with this activity as both of its listeners.
 */
public class CropActivity extends BaseActivity implements FilterClickListener, ConfirmClickListener, VideoPrepareReadyCallback {

    /**
     * Request code passed when opening the clip editing screen from chooseVideo.
     */
    public static final int CROP_VIDEO_PART = 1001;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.line_layout)
    LinearLayout lineLayout;
    @BindView(R.id.timeTotal)
    TextView timeTotal;
    @BindView(R.id.recyclerView_videopart)
    RecyclerView videoPartRecycler;
    @BindView(R.id.videoGLSurfaceView)
    JPVideoSurfaceView mVideoView;
    private VideoPartAdapter mVideoAdapter;
    private AFilter mFilter;

    private DefaultItemTouchHelper itemTouchHelper;
    private ArrayList<MediaBean> transitionList = new ArrayList<>();
    /**
     * Slot list of length 2n for n clips: index 2i is clip i and index 2i+1 is the transition
     * after it, or null; every method indexes it by these positions, so inserts and removals here
     * come in pairs.
     */
    private ArrayList<MediaBean> videoAndTransitionList = new ArrayList<>();
    /**
     * Clips as received from the intent; the player and the shared helper are first seeded from
     * it, while edits go only to the clones held in videoAndTransitionList.
     */
    private ArrayList<MediaBean> list=new ArrayList<>();;


    @Override
    public int getContentViewId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Replaces the empty list from the field initializer; the extra must be present, since
        // size() is read right after.
        list = getIntent().getParcelableArrayListExtra("media_beans");

        // Even slots hold videos, odd slots hold the transition following each video (null if none)
        for (int i = 0; i < list.size(); i++) {
            try {
                // For two clips the slots become [clip0, null, clip1, null]; clones are stored so
                // later edits to the slots leave the beans in list untouched.
                videoAndTransitionList.add(i * 2, (MediaBean) list.get(i).clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            videoAndTransitionList.add(i * 2 + 1, null);
        }
        mVideoView.setVideoURI(list);
        initLine();
        initVideoPart();
        JPerHelper.getInstance().setVideoBeans(list);
        mVideoView.setCallback(this);

        keepScreen(true);
        pvuvCount(4,"");
    }

    /**
     * Drag-only touch callback; swiping is turned off in initVideoPart, so onSwiped has nothing to
     * do.
     */
    private DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener = new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
        @Override
        public void onSwiped(int adapterPosition) {

        }

        @Override
        public boolean onMove(int srcPosition, int targetPosition) {
            // Transitions around the moved clips are dropped first. The adapter gets the
            // src/target pair, the player gets the clips' window indices (non-null slots before
            // them), and the player's list is reset from the slots for its next rebuild.
            if (getVideoList() != null) {
                    // Both clips lose their neighboring transitions before the swap, so no
                    // transition is left sitting between a pair of clips it was not set up for.
                    clearTransitionsAround(srcPosition);
                    clearTransitionsAround(targetPosition);
                    // Only even slots are swapped, so the now-null odd slots stay where they are.
                    Collections.swap(videoAndTransitionList, srcPosition * 2, targetPosition * 2);
                    // 更新UI
                mVideoAdapter.notifyItemMoved(srcPosition, targetPosition);
                    mVideoAdapter.notifyList(getVideoList(), srcPosition, targetPosition);
                    // Example: slots [v0, null, v1, null, v2, null] moving 0 to 2 gives window
                    // indices 0 and 2, since the prefixes before slots 0 and 4 hold 0 and 2
                    // non-null entries.
                    mVideoView.swap(getVideoAndTransitionList(videoAndTransitionList.subList(0, srcPosition * 2)).size(),
                            getVideoAndTransitionList(videoAndTransitionList.subList(0, targetPosition * 2)).size());
                    mVideoView.setVideoURI(getVideoAndTransitionList(videoAndTransitionList));
                return true;
            }

            return false;
        }

    };

    /**
     * Clears the transition before the clip (slot 2p-1) and after it (slot 2p+1): a present one is
     * removed from the player at its window index and nulled, and the neighbor clips' link flags
     * are reset either way. For position 0 slot -1 is skipped; slot 2p+1 always lies inside the
     * list because its length is even.
     */
    private void clearTransitionsAround(int position) {
        for (int slot = position * 2 - 1; slot <= position * 2 + 1; slot += 2) {
            if (slot < 0 || slot >= videoAndTransitionList.size()) {
                continue;
            }
            if (videoAndTransitionList.get(slot) != null) {
                mVideoView.removeMediaSource(getVideoAndTransitionList(videoAndTransitionList.subList(0, slot)).size());
                videoAndTransitionList.set(slot, null);
            }
            // slot is odd and at least 1 here, so slot - 1 is always a clip slot.
            videoAndTransitionList.get(slot - 1).setIsStopTransition(0);
            // The last clip's trailing slot has no clip after it.
            if (slot + 1 < videoAndTransitionList.size()) {
                videoAndTransitionList.get(slot + 1).setLastHaveTransition(0);
            }
        }
    }

    private void initVideoPart() {
        videoPartRecycler.setItemAnimator(new DefaultItemAnimator());
        mVideoAdapter = new VideoPartAdapter(this, this);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        videoPartRecycler.setLayoutManager(linearLayoutManager1);
        videoPartRecycler.setAdapter(mVideoAdapter);

        itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
        itemTouchHelper.attachToRecyclerView(videoPartRecycler);
        itemTouchHelper.setDragEnable(true);
        itemTouchHelper.setSwipeEnable(false);

        // The adapter gets clones of the even slots, so it never sees transition entries or nulls.
        mVideoAdapter.update(getVideoList());

    }

    /**
     * Rebuilds the timeline strip with one equal-width block per clip, colored by whether its type
     * is 1, and sums clip times for the total label. Example: times 4500, 3000 and 2600 sum to
     * 10100, shown as "10s " after integer division by 1000.
     */
    public void initLine() {
        lineLayout.removeAllViews();
        int totalTime = 0;
        for (int i = 0; i < videoAndTransitionList.size() / 2; i++) {
            TextView view = new TextView(this);
            if (videoAndTransitionList.get(i * 2).getType() == 1) {
                view.setBackgroundColor(getResources().getColor(R.color.colorf7d518));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.colorf0770b));
            }
            // Width is the screen width split by clip count; the loop runs only when there is at
            // least one clip, so this never divides by zero.
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / (videoAndTransitionList.size() / 2), ViewGroup.LayoutParams.MATCH_PARENT);
            tvParams.setMargins(3, 0, 3, 0);
            view.setLayoutParams(tvParams);
            lineLayout.addView(view);
            totalTime += videoAndTransitionList.get(i * 2).getTime();
        }
        timeTotal.setText(totalTime / 1000 + "s ");
    }

    /**
     * Keeps one non-graph filter active at a time: the previous one is removed before the
     * factory's new filter is added.
     */
    @Override
    public void onFilterClick(FilterItem filterItem) {
        FilterType filterType = filterItem.getFilterType();
        mVideoView.getController().removeNonGraphFilter();
        mFilter = FilterFactory.createFilterForType(this, filterType);
        mVideoView.getController().addFilter(mFilter);
    }

    @OnClick({R.id.back, R.id.next})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.back:
                onUmengEvent("2.第二步首页");
                finish();
                break;
            case R.id.next:
                save();
                break;
        }
    }

    /**
     * Flattens the slots into the list for the next step, skipping empty transition slots and
     * cloning the rest so the slot list itself stays unchanged. Entries with an effect point their
     * original path at the effect file, and clips next to a transition have its length cut from
     * their range.
     */
    private void save() {
        ArrayList<MediaBean> list = new ArrayList<>();
        MediaBean mediaBean;
        for (int i = 0; i < videoAndTransitionList.size(); i++) {
            if (videoAndTransitionList.get(i) != null) {
                mediaBean = null;
                try {
                    mediaBean = (MediaBean) videoAndTransitionList.get(i).clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                if (mediaBean.getIsEffect() != 0) {
                    mediaBean.setOriginalPath(mediaBean.getEffectPath());
                    mediaBean.setIsEffect(0);
                }

                // A leading transition sits in slot i-1, so its time moves the start forward;
                // example: start 0 with a 500 transition before it becomes 500.
                if (mediaBean.getLastHaveTransition() != 0) {
                    mediaBean.setStartPosition(mediaBean.getStartPosition() + videoAndTransitionList.get(i - 1).getTime());
                    mediaBean.setLastHaveTransition(0);
                }
                // A trailing transition sits in slot i+1; example: end 8000 with a 500 transition
                // after it becomes 7500.
                if (mediaBean.getIsStopTransition() != 0) {
                    mediaBean.setEndPosition(mediaBean.getEndPosition() - videoAndTransitionList.get(i + 1).getTime());
                    mediaBean.setIsStopTransition(0);
                }
                list.add(mediaBean);
            }
        }
        // The shared helper and the intent both receive the same flattened list.
        JPerHelper.getInstance().setVideoBeans(list);
        Intent intent = new Intent(CropActivity.this, DecorateActivity.class);
        intent.putParcelableArrayListExtra("videoList", list);
        startActivity(intent);
    }

    private void keepScreen(boolean keep) {
        if (keep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    @Override
    public void chooseVideo(int position) {
        Intent intent = new Intent(CropActivity.this, CutAndTransitionsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("videolist", getVideoList());
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        startActivityForResult(intent, CROP_VIDEO_PART);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            long startTime = data.getLongExtra("startTime", 0);
            int position = data.getIntExtra("position", 0);
            long endTime = data.getLongExtra("endTime", 0);
            int transition = data.getIntExtra("transition", 0);

            String filepath = data.getStringExtra("filepath");
            int effectType = data.getIntExtra("effectType", 0);

            MediaBean transitionVideo = data.getParcelableExtra("transitionVideo");

            int currentTransition = videoAndTransitionList.get(position * 2).getIsStopTransition();

            int currentEffect = videoAndTransitionList.get(position * 2).getIsEffect();
            videoAndTransitionList.get(position * 2).setStartPosition(startTime);
            videoAndTransitionList.get(position * 2).setEndPosition(endTime);
            // Example: start 1000 and end 4000 give a time of 3000.
            videoAndTransitionList.get(position * 2).setTime(endTime - startTime);

            // A change to the transition alone takes the first branch; any effect change takes the
            // second, which also stores the transition. If neither changed, the transition slot is
            // left as it was.
            if (transition != currentTransition || effectType != currentEffect) {
                if (transition != currentTransition && effectType == currentEffect) {
                    // Flags are set only when another clip follows; for the last clip the
                    // transition video is still placed into its trailing slot.
                    if ((position + 1) * 2 < videoAndTransitionList.size()) {
                        videoAndTransitionList.get(position * 2).setIsStopTransition(transition);
                        videoAndTransitionList.get((position + 1) * 2).setLastHaveTransition(transition);
                    }
                    // Removing and adding at the same index replaces the trailing slot while
                    // keeping the list length even; the slot becomes null if the answer carried no
                    // transition video.
                    videoAndTransitionList.remove(position * 2 + 1);
                    videoAndTransitionList.add(position * 2 + 1, transitionVideo);
                } else if (effectType != currentEffect) {
                    videoAndTransitionList.get(position * 2).setIsEffect(effectType);
                    videoAndTransitionList.get(position * 2).setEffectPath(filepath);
                    // An effect change also stores the transition value, but only when another clip
                    // follows, as above.
                    if ((position + 1) * 2 < videoAndTransitionList.size()) {
                        videoAndTransitionList.get(position * 2).setIsStopTransition(transition);
                        videoAndTransitionList.get((position + 1) * 2).setLastHaveTransition(transition);
                    }
                    videoAndTransitionList.remove(position * 2 + 1);
                    videoAndTransitionList.add(position * 2 + 1, transitionVideo);
                }
            }
            initLine();
            mVideoAdapter.update(getVideoList());

        }
        // The player is reloaded from the non-null slots after every answer, including a cancel.
        mVideoView.setVideoURI(getVideoAndTransitionList(videoAndTransitionList));
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clones each non-null entry in order; callers use the size over a slot prefix as the player
     * window index of the next slot. Example: for [v0, t0, v1, null, v2, null] the prefix before
     * slot 4 holds three entries, so v2 is window 3.
     */
    public ArrayList<MediaBean> getVideoAndTransitionList(List<MediaBean> list) {
        ArrayList<MediaBean> mediaBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                try {
                    mediaBeans.add((MediaBean) list.get(i).clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        return mediaBeans;
    }

    /**
     * Clones the clip in each even slot, giving the clips in order without transitions.
     */
    public ArrayList<MediaBean> getVideoList() {
        ArrayList<MediaBean> videoList = new ArrayList<>();
        for (int i = 0; i < videoAndTransitionList.size() / 2; i++) {
            try {
                videoList.add((MediaBean) videoAndTransitionList.get(i * 2).clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        return videoList;
    }

    @Override
    public void deleteVideo(int position) {
        if (videoAndTransitionList == null) {
            return;
        }
        mVideoView.removeMediaSource(getVideoAndTransitionList(videoAndTransitionList.subList(0, position * 2)).size());

        if (videoAndTransitionList.get(position * 2 + 1) != null) {
            // After the clip is removed, the following transition shifts into the same window
            // index, so the same count is used again.
            mVideoView.removeMediaSource(getVideoAndTransitionList(videoAndTransitionList.subList(0, position * 2)).size());
            if ((position + 1) * 2 < videoAndTransitionList.size()) {
                videoAndTransitionList.get((position + 1) * 2).setLastHaveTransition(0);
            }
        }
        if (position != 0 && videoAndTransitionList.get(position * 2 - 1) != null) {
            // The preceding transition is still non-null in the prefix, so it is that prefix's
            // last entry and sits at count minus one.
            mVideoView.removeMediaSource(getVideoAndTransitionList(videoAndTransitionList.subList(0, position * 2)).size() - 1);
            videoAndTransitionList.get((position - 1) * 2).setIsStopTransition(0);
            videoAndTransitionList.set(position * 2 - 1, null);
        }
        // Removing at 2p twice drops the clip and then its trailing slot, which has shifted into
        // the same index, keeping the slots paired.
        videoAndTransitionList.remove(position * 2);
        videoAndTransitionList.remove(position * 2);
        mVideoAdapter.update(getVideoList());
        mVideoAdapter.notifyItemRemoved(position);
        initLine();
        if (getVideoList().size() == 0) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVideoView.onStart();
    }


    @Override
    protected void onResume() {
        // Page timing starts here and ends in onPause, pairing every resume with a pause.
        onUmengPageStart("2.1 第二步首页");
        super.onResume();
        mVideoView.onResume();
    }

    @Override
    protected void onPause() {
        mVideoView.onPause();
        onUmengPageEnd("2.1 第二步首页");
        super.onPause();
    }

    @Override
    protected void onStop() {
        mVideoView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mVideoView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void play() {

    }

    @Override
    public void ready() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void onBackPressed() {
        onUmengEvent("2.第二步首页");
        super.onBackPressed();
    }

}
