/*
 * Bottom-anchored dialog whose buttons are mapped to numeric tags passed to one listener.
 */
package com.lordetor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lordetor.common.R;

/**
 * 底部选择框：1 新建文件夹、2 上传照片、3 上传视频、4 上传文件
 */
public class BottomDialog extends Dialog {

    public interface BottomListener {
        void onClick(View view, int tag);
    }

    public BottomDialog(Context context, int theme, BottomListener listener) {
        super(context, theme);
        setContentView(R.layout.dlg_bottom);
        getWindow().setGravity(Gravity.BOTTOM);
        // Array order defines the tags: index 0 is cancel, 1 to 4 follow the class comment.
        int[] ids = {R.id.bottom_cancel, R.id.bottom_folder, R.id.bottom_photo, R.id.bottom_video, R.id.bottom_file};
        for (int i = 0; i < ids.length; i++) {
            final int tag = i;
            findViewById(ids[i]).setOnClickListener(v -> {
                // The dialog closes before the listener runs; cancel (tag 0) only closes it.
                dismiss();
                if (tag > 0) listener.onClick(v, tag);
            });
        }
    }
}
