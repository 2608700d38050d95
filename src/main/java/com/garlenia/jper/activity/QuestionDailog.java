/*
 * Shows a two-step prompt dialog. Both confirm buttons open an in-app web page. The first cancel
 * button switches to a second step, and the second cancel button closes the dialog. onCreate
 * inflates the layout, builds the ViewHolder and wires four listeners. GoWeb is the shared confirm
 * path: it launches WebPageActivity with the page info, closes the dialog, then calls
 * KeyStoreUtils.saveQuestion(), so declining at step two dismisses without that call.
 */
package com.garlenia.jper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlenia.jper.R;
import com.garlenia.jper.model.WebPageInfo;
import com.garlenia.jper.utils.KeyStoreUtils;

public class QuestionDailog extends Dialog {
    /**
     * Assigned in onCreate, so it stays null until the dialog has been created.
     */
    ViewHolder viewHolder;
    public QuestionDailog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Reached from both confirm buttons. WebPageActivity receives the page through the
     * web_page_info extra, with FromAd set to true. The dialog is dismissed right after the
     * launch, and saveQuestion runs only on this confirm path.
     */
    private void GoWeb() {
        Intent intent = new Intent(getContext(), WebPageActivity.class);
        WebPageInfo item = new WebPageInfo();
        item.setTitle("蕉片QA");
        item.setUrl("http://cdn.app.example/app_h5/app_qa/index.html");
        intent.putExtra("web_page_info", item);
        intent.putExtra("FromAd", true);
        getContext().startActivity(intent);
        dismiss();
        KeyStoreUtils.saveQuestion();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_question);
        // Only outside touches are blocked here, so the user has to press one of the dialog's
        // buttons to leave that way.
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because the holder's findViewById calls search the content
        // view. Before it is set they would find nothing, and the setOnClickListener calls below
        // would throw.
        viewHolder = new ViewHolder();

        viewHolder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoWeb();
            }
        });
        viewHolder.btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first cancel does not close the dialog. It swaps step 1 for step 2 and hides
                // its own button so it cannot be pressed twice.
                viewHolder.layStep1.setVisibility(View.GONE);
                viewHolder.btnCancle.setVisibility(View.GONE);
                viewHolder.layStep2.setVisibility(View.VISIBLE);

            }
        });
        viewHolder.btn2Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewHolder.btn2Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoWeb();
            }
        });
    }

    /**
     * Looks up the six views once, when constructed, so the listeners in onCreate can reach both
     * steps' buttons and layouts.
     */
    class ViewHolder {
        View btnNext;
        View btnCancle;
        View layStep1;
        View btn2Next;
        View btn2Cancle;
        View layStep2;

        ViewHolder() {
            btnNext = findViewById(R.id.btn_next);
            btnCancle = findViewById(R.id.btn_cancle);
            layStep1 = findViewById(R.id.lay_step1);
            btn2Next = findViewById(R.id.btn2_next);
            btn2Cancle = findViewById(R.id.btn2_cancle);
            layStep2 = findViewById(R.id.lay_step2);

        }
    }
}
