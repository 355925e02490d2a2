// Stand-in for Umeng's ShareAction (a share service, not served): only the members this app calls.
// Nothing is sent: share() reports onStart then onResult for the platform; open() shows the board as a plain list.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<String[]> buttons = new ArrayList<>();
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList.clear();
        displayList.addAll(Arrays.asList(list));
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /** Adds a custom item to the board; the icons are not shown. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new String[]{showWord, keyword});
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }

    /** Shows the platforms and custom buttons; a pick goes to the board listener, or else shares to that platform. */
    public void open() {
        int size = displayList.size();
        String[] items = new String[size + buttons.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = i < size ? displayList.get(i).name() : buttons.get(i - size)[0];
        }
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA picked = which < displayList.size() ? displayList.get(which) : null;
                String keyword = picked != null ? picked.name() : buttons.get(which - displayList.size())[1];
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(keyword), picked);
                } else if (picked != null) {
                    setPlatform(picked);
                    share();
                }
            }
        }).show();
    }
}
