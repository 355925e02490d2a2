/*
 * Binds FolderBean rows for the destination picker. Folders (type 1) get a folder icon and a
 * readable size, and other items get a file icon and their creation time. Each row's menu view is
 * registered for child clicks so the fragment can open a details dialog.
 */
package com.lordetor.construction.activity.clouddisk;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FolderBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ChooseFileAdapter  extends BaseQuickAdapter<FolderBean, BaseViewHolder> {
    private  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public ChooseFileAdapter(int layoutResId, @Nullable List<FolderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FolderBean item) {
        helper.addOnClickListener(R.id.item_doc_menu);
        if(item.getType()==1){
            helper.setImageResource(R.id.item_doc_icon,R.drawable.file_folder);
            helper.setText(R.id.item_doc_title,item.getName());
            // The folder's size string is parsed as a number before it is formatted.
            helper.setText(R.id.item_doc_desc,getSize(Double.parseDouble(item.getSize())));
        }else{
            helper.setImageResource(R.id.item_doc_icon,R.drawable.list_icon_file);
            helper.setText(R.id.item_doc_title,item.getName());
            helper.setText(R.id.item_doc_desc,item.getCreateTime() == null ? "" : format.format(item.getCreateTime()));
        }
    }

    /**
     * Takes the input as kilobytes. Values up to 1024 print as KB; larger values are divided by
     * 1024 for M, and divided again for G. Example: 2048 gives "2.00M", 1536000 gives 1500 and
     * then about 1.46, so "1.46G". A value of 0 prints "0KB", and 512 prints "512.00KB".
     */
    private String getSize(double size) {
        if (size > 1024) {
            size = size / 1024d;
            if (size > 1024) {
                // G
                return formatDouble2(size / 1024d) + "G";
            } else {
                // M
                return formatDouble2(size) + "M";
            }
        } else {
            return ( size == 0 ? "0" : formatDouble2(size) )+ "KB";
        }
    }

    /**
     * Always prints two decimals, using DecimalFormat's default HALF_EVEN rounding and the default
     * locale's separators.
     */
    public static String formatDouble2(double input) {
        return new DecimalFormat("0.00").format(input);
    }
}
