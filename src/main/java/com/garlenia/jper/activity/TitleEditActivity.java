/*
 * Edits a title and an optional subtitle passed in through the starting Intent and returns the
 * edited text as the result. init fills both fields and puts the cursor at the end. Confirm
 * returns both strings under the same extra keys; back returns RESULT_CANCELED.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;

public class TitleEditActivity extends BaseActivity {

    LinearLayout subtitleLayout;

    EditText title;

    EditText subtitle;


    @Override
    protected void init(Bundle savedInstanceState) {
        boolean needSubtitle = getIntent().getBooleanExtra("edit_subtitle", false);
        // The subtitle row is shown only when edit_subtitle is true, but its text is still filled
        // in and returned either way.
        if (needSubtitle) {
            subtitleLayout.setVisibility(View.VISIBLE);
        }
        String titleStr = getIntent().getStringExtra("extra_title");
        String subtitleStr = getIntent().getStringExtra("extra_subtitle");
        title.setText(titleStr);
        // The selection index equals the text length, so a 5-character title puts the cursor at 5,
        // after the last character.
        title.setSelection(titleStr.length());
        subtitle.setText(subtitleStr);
        subtitle.setSelection(subtitleStr.length());
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.confirm:
                // The result reuses the input extra keys, so the caller reads the edited values
                // with the same names it sent.
                Intent intent = new Intent();
                intent.putExtra("extra_title", title.getText().toString());
                intent.putExtra("extra_subtitle", subtitle.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_title_edit;
    }
}
