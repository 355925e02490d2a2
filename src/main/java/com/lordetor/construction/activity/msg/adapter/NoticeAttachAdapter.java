/*
 * Binds attachment rows: each row shows the file name, an icon that FileUtil picks from the name
 * plus suffix, and a readable size built by getPrintSize.
 */
package com.lordetor.construction.activity.msg.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.FileMonDBID;
import com.lordetor.construction.utils.FileUtil;

import java.util.List;
import java.util.Locale;

public class NoticeAttachAdapter extends BaseQuickAdapter<FileMonDBID, BaseViewHolder> {
    public NoticeAttachAdapter(int layoutResId, List<FileMonDBID> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileMonDBID item) {
        ImageView typeIv = helper.getView(R.id.item_msg_attach_type);

        String suffix = item.getSuffixName();
        // When the suffix name is empty, the full name stands in for it, so the icon lookup
        // receives the name, a dot and the full name.
        if (TextUtils.isEmpty(suffix)) {
            suffix = item.getFullName();
        }
        FileUtil.updateFileIconStyle(typeIv, item.getName() + "." + suffix);

        helper.setText(R.id.item_msg_attach_name, item.getName());
        // The stored size is multiplied by 1024 and truncated to a long before formatting; for
        // example, a size of 2.5 becomes 2560, which prints as 2KB.
        helper.setText(R.id.item_msg_attach_size, getPrintSize(Double.valueOf(item.getSize() * 1024.0).longValue()));
    }

    /**
     * 转换文件大小
     */
    private String getPrintSize(long fileS) {
        String showText = "";
        // Below 1024 it prints bytes, and below 1024*1024 it prints whole KB. Above that it prints
        // MB or GB with two decimals that are truncated, not rounded. For example, 1572864 gives 1
        // MB with 512 KB left over, and 512*100/1024 = 50, so it prints 1.50MB. Likewise
        // 1610612736 gives 1536 MB, and 1536*100/1024 = 150, so it prints 1.50GB.
        if (fileS < 1024) {
            showText = String.valueOf(fileS) + "B";
        } else if (fileS < (1024 * 1024)) {
            long fileSizeBK = fileS / 1024;
            showText = String.valueOf(fileSizeBK) + "KB";
        } else {
            long fileSizeBK = fileS / 1024 % 1024;
            long fileSizeKB = fileS / 1024 / 1024;
            if (fileSizeKB < 1024) {
                long f = fileSizeKB * 100 / 100;
                String f1 = String.valueOf(f);
                long f2 = fileSizeBK * 100 / 1024 % 100;
                String f3 = String.format(Locale.US, "%02d", f2);
                showText = f1 + "." + f3 + "MB";
            } else {
                long f = fileSizeKB * 100 / 1024;
                String f1 = String.valueOf(f / 100);
                String f2 = String.format(Locale.US, "%02d", f % 100);
                showText = f1 + "." + f2 + "GB";
            }
        }
        return showText;
    }
}
