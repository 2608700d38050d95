/*
 * Lets the user choose an event tag and hot labels for the video being shared, and passes each
 * choice to the host `MergeAndShareActivity`. `onCreateView` binds the views and then `init` does
 * three things: it registers a merge progress listener with the host, sets up the two adapters,
 * and sends two network requests. Both requests answer in `onSuccess`, told apart by API name.
 * Event tags fill a flow layout and hot labels fill a three-column grid. `mEventTags` and `mTags`
 * keep the response rows so that positions selected in the adapters map back to row objects. Both
 * stay null until their response arrives.
 */
package com.garlenia.jper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlenia.jper.R;
import com.garlenia.jper.activity.MergeAndShareActivity;
import com.garlenia.jper.adapter.LabelAdapter;
import com.garlenia.jper.adapter.TagAdapter;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.IProgressListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.Response.EventsLabelResponse;
import com.garlenia.jper.model.Response.LabelResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.view.GridItemDecoration;
import com.garlenia.jper.view.flowtablayout.FlowTagLayout;
import com.garlenia.jper.view.flowtablayout.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ShareLabelFragment extends Fragment implements ResponseListener {

    private static final String TAG = ShareLabelFragment.class.getSimpleName();

    @BindView(R.id.hotTagRecyclerView)
    RecyclerView hotTagRecyclerView;

    @BindView(R.id.eventsFlowTagLayout)
    FlowTagLayout eventsFlowTagLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private TagAdapter mEventsTagAdapter;
    private LabelAdapter mHotTagAdapter;

    /**
     * Filled in the same order as the "#"-prefixed strings given to the flow adapter, so a
     * selected flow index is also an index into this list.
     */
    private List<EventsLabelResponse.RowsBean> mEventTags;
    private List<LabelResponse.RowsBean> mTags;

    /**
     * Shows merge progress on this step's bar, and ignores upload callbacks. `init` registers it
     * with the host.
     */
    private IProgressListener mProgressListener = new IProgressListener() {
        @Override
        public void onMergeProgress(int percent) {
            progressBar.setProgress(percent);
        }

        @Override
        public void onMergeFinished() {
            // Sets the bar to full before hiding it, so the bar ends at 100 even if no final
            // progress callback reached 100.
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onUploadFinished() {
        }

        @Override
        public void onUploadProgress(int percent) {
        }
    };

    /**
     * Each selected index is looked up in `mEventTags`, which `onSuccess` assigns before the
     * adapter gets any items. When nothing is selected, null is passed so the host can clear its
     * event tag.
     */
    private OnTagSelectListener mEventTagSelectListener = new OnTagSelectListener() {
        @Override
        public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
            if (selectedList != null && selectedList.size() > 0) {
                for (int index : selectedList) {
                    getParentActivity().addEventTag(mEventTags.get(index));
                }
            } else {
                getParentActivity().addEventTag(null);
            }
        }
    };

    /**
     * The adapter updates its selection first. The host's tags are then cleared and rebuilt from
     * the full selected list, so the host mirrors the grid instead of piling up every click.
     */
    private LabelAdapter.OnLabelClickListener mOnLabelClickListener = new LabelAdapter.OnLabelClickListener() {
        @Override
        public void OnLabelClick(int position) {
            mHotTagAdapter.setSelectedPos(position);
            getParentActivity().clearTags();
            for (int i=0; mHotTagAdapter.getSelectedPosList() != null && i < mHotTagAdapter.getSelectedPosList().size(); i++) {
                getParentActivity().addTag(mTags.get(mHotTagAdapter.getSelectedPosList().get(i)));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base `Fragment` returns null here, so the layout below is what gets inflated.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_share_label, container, false);
        }
        // Binding must come before `init`, because `init` uses the bound views straight away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        getParentActivity().addListener(mProgressListener);

        mEventsTagAdapter = new TagAdapter(getContext(), R.layout.share_tag_item);
        mEventsTagAdapter.showHotLabel(true);
        eventsFlowTagLayout.setTagCheckedMode(1);
        eventsFlowTagLayout.setOnTagSelectListener(mEventTagSelectListener);
        eventsFlowTagLayout.setAdapter(mEventsTagAdapter);

        mHotTagAdapter = new LabelAdapter(mOnLabelClickListener, 2);
        // The hot labels go in a vertical grid with three items per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        hotTagRecyclerView.setLayoutManager(manager);
        hotTagRecyclerView.addItemDecoration(new GridItemDecoration(120));
        hotTagRecyclerView.setAdapter(mHotTagAdapter);

        // Both requests report back to this fragment. `onSuccess` tells them apart by the same API
        // name strings used here, so the names must match.
        getEventsLabel();
        getHotLabel();
    }

    private void getEventsLabel() {
        NetClient.getInstance().getEventsLabel("get_events_label", this);
    }

    private void getHotLabel() {
        NetClient.getInstance().getLabels("get_labels", this);
    }

    private MergeAndShareActivity getParentActivity() {
        return (MergeAndShareActivity) getActivity();
    }

    /**
     * "back" returns the host to step 0 and "next" moves it on to step 2.
     */
    @OnClick({R.id.back, R.id.next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getParentActivity().setCurrentFragment(0);
                break;

            case R.id.next:
                getParentActivity().setCurrentFragment(2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // Example: the saved event tag is " 5 " and one row has tag_id 5. Both trimmed values
        // equal "5", so that row is sent to the host, the layout is locked and `selected` becomes
        // that row's index. If several rows match, each is added but `selected` keeps the last
        // one.
        if (apiName.contentEquals("get_events_label")) {
            EventsLabelResponse response = (EventsLabelResponse) object;
            List<String> hotTags = new ArrayList<>();
            int selected = -1;
            for (int i=0; response.getRows() != null && i < response.getRows().size(); i++) {
                hotTags.add("#" + response.getRows().get(i).getTag_name());

                // preselect the event tag that was already chosen and lock the selection
                if (JPerHelper.getInstance().getEventTag() != null && JPerHelper.getInstance().getEventTag().trim().equals(String.valueOf(response.getRows().get(i).getTag_id()).trim())) {
                    getParentActivity().addEventTag(response.getRows().get(i));
                    eventsFlowTagLayout.setCanSelected(false);
                    selected = i;
                }
            }
            mEventTags = response.getRows();
            // The initial position is set before the items are added, so the preselection applies
            // as they appear. A value of -1 leaves nothing selected.
            mEventsTagAdapter.setInitialPosition(selected);
            mEventsTagAdapter.onlyAddAll(hotTags);
            // The whole event tag section is hidden when the response has no rows.
            if (mEventsTagAdapter == null || mEventsTagAdapter.getCount() == 0) {
                eventsFlowTagLayout.setVisibility(View.GONE);
            } else {
                eventsFlowTagLayout.setVisibility(View.VISIBLE);
            }
        } else if (apiName.contentEquals("get_labels")) {
            LabelResponse response = (LabelResponse) object;
            // Kept so that grid positions from `LabelAdapter` resolve to rows in the label click
            // listener.
            mTags = response.getRows();
            mHotTagAdapter.update(response.getRows());
        }
    }

    /**
     * Failures are ignored, so a section whose request fails stays empty.
     */
    @Override
    public void onFailure(String apiName, String errorMsg) {
    }
}
