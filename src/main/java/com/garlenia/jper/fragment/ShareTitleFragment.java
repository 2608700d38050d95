/*
 * Collects the video title as the share flow's first step. `init` registers a merge progress
 * listener with the host activity. It also attaches a watcher that caps the title at 20 characters
 * and pushes every change to the host through `setVideoTitle`, plus an editor listener that
 * swallows the Enter key. "next" hides the keyboard and moves the host to step 1.
 */
package com.garlenia.jper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlenia.jper.R;
import com.garlenia.jper.activity.MergeAndShareActivity;
import com.garlenia.jper.base.interfaces.IProgressListener;
import com.garlenia.jper.utils.CustomToast;

public class ShareTitleFragment extends Fragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.editTitle)
    EditText editTitle;

    /**
     * Mirrors merge progress on this step's bar and hides the bar when merging finishes. Upload
     * callbacks do nothing here.
     */
    private IProgressListener mProgressListener = new IProgressListener() {
        @Override
        public void onMergeProgress(int percent) {
            progressBar.setProgress(percent);
        }

        @Override
        public void onMergeFinished() {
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

    private TextWatcher mTitleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Example: pasting 25 characters keeps the first 20, writes them back and shows the
            // limit toast. `setText` fires this method again, and on that pass the length is 20,
            // so nothing is cut and the host gets the title twice.
            String text = editTitle.getText().toString();
            if (text.length() > 20) {
                text = text.substring(0, 20);
                editTitle.setText(text);
                // `setText` moves the cursor, so it is put back at the end of the 20 kept
                // characters.
                editTitle.setSelection(20);
                CustomToast.showToast(getString(R.string.title_limit_tips));
            }
            // Runs on every edit, so the host always holds the current, already-capped title.
            getParentActivity().setVideoTitle(text);
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            boolean ret = false;
            // consume the enter key so the title stays on one line
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                ret = true;
            }

            // Returning true marks the Enter key event as handled. Any other action, including one
            // with no key event, returns false and gets the default handling.
            return ret;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_share_title, container, false);
        }
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        getParentActivity().addListener(mProgressListener);

        editTitle.addTextChangedListener(mTitleWatcher);
        editTitle.setOnEditorActionListener(mOnEditorActionListener);
    }

    private void hideInputMethod() {
        // The keyboard is hidden using the title field's window token, since that field is the one
        // holding input focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private MergeAndShareActivity getParentActivity() {
        return (MergeAndShareActivity) getActivity();
    }

    @OnClick({R.id.next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // The keyboard is hidden before switching steps so it does not stay open over the
                // next one.
                hideInputMethod();
                getParentActivity().setCurrentFragment(1);
                break;

            default:
                break;
        }
    }
}
