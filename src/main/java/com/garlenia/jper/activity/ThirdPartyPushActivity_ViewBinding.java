/*
 * Wires ThirdPartyPushActivity to its inflated layout. The constructor looks up each required view
 * by id, casts it to the field's type, assigns it, and routes back-view clicks through a
 * debouncing listener to onClick. unbind reverses this by nulling every field, detaching the
 * listener and dropping the target. The activity's methods use these fields without null checks,
 * so they depend on the constructor having run first.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.kyleduo.switchbutton.SwitchButton;

public class ThirdPartyPushActivity_ViewBinding<T extends ThirdPartyPushActivity> implements Unbinder {
    /**
     * Set to null once unbind has run, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Back view, kept so unbind can remove its click listener.
     */
    private View view2131296346;

    public ThirdPartyPushActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the field name in the message if the id is missing
        // from the layout or the view has another type, so a mismatched layout fails here rather
        // than later as a null.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
        // Each bind type's switch, account layout, avatar and nickname come from ids of that type,
        // which is the pairing updateBindingState relies on.
        target.toutiaoSwitch = Utils.findRequiredViewAsType(source, R.id.toutiao_switch, "field 'toutiaoSwitch'", SwitchButton.class);
        target.toutiaoLayout = Utils.findRequiredViewAsType(source, R.id.toutiao_account_layout, "field 'toutiaoLayout'", RelativeLayout.class);
        target.toutiaoAvatar = Utils.findRequiredViewAsType(source, R.id.toutiao_avatar, "field 'toutiaoAvatar'", ImageView.class);
        target.toutiaoNickName = Utils.findRequiredViewAsType(source, R.id.toutiao_nickname, "field 'toutiaoNickName'", TextView.class);
        target.weiboSwitch = Utils.findRequiredViewAsType(source, R.id.weibo_switch, "field 'weiboSwitch'", SwitchButton.class);
        target.weiboLayout = Utils.findRequiredViewAsType(source, R.id.weibo_account_layout, "field 'weiboLayout'", RelativeLayout.class);
        target.weiboAvatar = Utils.findRequiredViewAsType(source, R.id.weibo_avatar, "field 'weiboAvatar'", ImageView.class);
        target.weiboNickName = Utils.findRequiredViewAsType(source, R.id.weibo_nickname, "field 'weiboNickName'", TextView.class);
        target.iqiyiSwitch = Utils.findRequiredViewAsType(source, R.id.iqiyi_switch, "field 'iqiyiSwitch'", SwitchButton.class);
        target.iqiyiLayout = Utils.findRequiredViewAsType(source, R.id.iqiyi_account_layout, "field 'iqiyiLayout'", RelativeLayout.class);
        target.iqiyiAvatar = Utils.findRequiredViewAsType(source, R.id.iqiyi_avatar, "field 'iqiyiAvatar'", ImageView.class);
        target.iqiyiNickName = Utils.findRequiredViewAsType(source, R.id.iqiyi_nickname, "field 'iqiyiNickName'", TextView.class);
        target.bindTips = Utils.findRequiredViewAsType(source, R.id.bind_tips, "field 'bindTips'", TextView.class);
        // Only the back view gets a click binding here; switch changes reach the activity through
        // the listeners its init sets.
        view2131296346 = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view2131296346.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After clearing, any later view access by the activity fails with a NullPointerException
        // instead of touching a detached view.
        target.title = null;
        target.next = null;
        target.toutiaoSwitch = null;
        target.toutiaoLayout = null;
        target.toutiaoAvatar = null;
        target.toutiaoNickName = null;
        target.weiboSwitch = null;
        target.weiboLayout = null;
        target.weiboAvatar = null;
        target.weiboNickName = null;
        target.iqiyiSwitch = null;
        target.iqiyiLayout = null;
        target.iqiyiAvatar = null;
        target.iqiyiNickName = null;
        target.bindTips = null;

        // The listener is removed too, because it captures target and would otherwise keep the
        // activity reachable from the back view.
        view2131296346.setOnClickListener(null);
        view2131296346 = null;

        this.target = null;
    }
}
