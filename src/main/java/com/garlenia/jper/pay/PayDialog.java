/*
 * Shows a centered, title-less dialog fragment from which the user picks PayType.WXPAY or
 * PayType.ALIPAY, or closes it. The view is inflated and its three buttons wired in onCreateView,
 * and the window is sized once the activity exists. Picking a method dismisses the dialog and then
 * passes the matching PayType to the listener set through setPayItemClickListener. Closing passes
 * nothing.
 */
package com.garlenia.jper.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.ScreenUtils;

public class PayDialog extends DialogFragment {

    /**
     * Optional; when it is null, picking a payment method only dismisses the dialog.
     */
    private OnPayItemClickListener mPayItemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_pay, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        root.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.tvWXPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
                if(mPayItemClickListener != null) {
                    mPayItemClickListener.onPay(PayType.WXPAY);
                }
            }
        });
        root.findViewById(R.id.tvAlipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mPayItemClickListener != null) {
                    mPayItemClickListener.onPay(PayType.ALIPAY);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);

        // getWindow can return null, and then the default size and gravity are left as they are.
        Window win = dialog.getWindow();
        if(win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.CENTER; // 使dialog居中
            // Width is the screen width minus twice dip2px(10), a margin on each side. For
            // example, a 1080 px screen where dip2px returns 30 gives 1020 px.
            params.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 10.0F) * 2;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
        }
    }

    public void setPayItemClickListener(OnPayItemClickListener listener) {
        mPayItemClickListener = listener;
    }

    public interface OnPayItemClickListener {
        void onPay(PayType payType);
    }
}
