/*
 * Shares the held ShareItem as a web page. shareToWX and shareToPYQ build identical WeChat webpage
 * messages and differ only in the target scene. umWebShare goes through the Umeng ShareAction for
 * whatever platform it is given, and shareToInstagram sends a local video file through the system
 * chooser. Every instance method reads the current mShareItem, which the constructor sets and
 * setShareItem replaces, so it must be non-null before sharing.
 */
package com.garlenia.jper.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garlenia.jper.base.App;
import com.garlenia.jper.model.ShareItem;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 主要负责微信分享
 */
public class ContentShareModule {

    /**
     * Supplies the URL, title, description and thumbnail for every instance share method.
     */
    private ShareItem mShareItem;

    public ContentShareModule(ShareItem shareItem) {
        mShareItem = shareItem;
    }

    public void setShareItem(ShareItem shareItem) {
        mShareItem = shareItem;
    }

    //分享到微信好友
    public void shareToWX() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareItem.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareItem.getTitle();
        msg.description = mShareItem.getDescription();
        // Raw thumbnail bytes win; the thumb object is used only when no bytes are set.
        msg.thumbData = mShareItem.getThumbData();
        if (msg.thumbData == null) {
            msg.setThumbImage(mShareItem.getThumb());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond count, so a count of
        // 1234 gives "webpage1234".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //分享到微信好友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        App.getWeixinApi().sendReq(req);
    }

    //分享到朋友圈
    public void shareToPYQ() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareItem.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareItem.getTitle();
        msg.description = mShareItem.getDescription();
        msg.thumbData = mShareItem.getThumbData();
        if (msg.thumbData == null) {
            msg.setThumbImage(mShareItem.getThumb());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //分享到朋友圈
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        App.getWeixinApi().sendReq(req);
    }

    public static boolean isWeiboInstalled(Context context) {
        // Scans every installed package, comparing names lower-cased in the English locale. A null
        // PackageManager counts as not installed.
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) return false;
        List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
        for (PackageInfo temp : packageList) {
            if ("com.sina.weibo".equals(temp.packageName.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    //友盟web分享
    public void umWebShare(Activity activity, SHARE_MEDIA platform, UMShareListener callback) {
        UMImage thumb;
        // Thumbnail bytes take precedence over the thumb object, the same as in the WeChat
        // methods.
        if (mShareItem.getThumbData() != null) {
            thumb = new UMImage(activity, mShareItem.getThumbData());
        } else {
            thumb = new UMImage(activity, mShareItem.getThumb());
        }
        String text = mShareItem.getTitle();
        if (platform == SHARE_MEDIA.SINA) {
            // For SINA without the app installed, the URL is appended to the title after a space,
            // so title T and URL U give "T U".
            text = isWeiboInstalled(activity) ? mShareItem.getTitle() : (mShareItem.getTitle() + " " + mShareItem.getShareUrl());
        }
        UMWeb web = new UMWeb(mShareItem.getShareUrl());
        web.setDescription(mShareItem.getDescription());
        web.setThumb(thumb);
        new ShareAction(activity).setPlatform(platform)
                .withText(text)
                .withMedia(web)
                .setCallback(callback)
                .share();
    }

    public static void shareToInstagram(Activity activity, String path) {

        Intent share = new Intent(Intent.ACTION_SEND);
        // The intent names no target app, so the chooser lists every app that accepts video. The
        // path is passed as a file URI.
        share.setType("video/*");
        //设置要发送的文件路径地址
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(share, "Share to"));
    }

    private String buildTransaction(String text) {
        // A null prefix yields just the millisecond count.
        return text == null ? String.valueOf(System.currentTimeMillis()) : (text + System.currentTimeMillis());
    }
}
