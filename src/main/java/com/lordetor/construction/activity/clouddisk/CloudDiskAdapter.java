/*
 * Binds FolderBean rows for the cloud-disk lists. Folders get the folder icon, their name and a
 * formatted size. Files get an icon chosen from their full name, their name plus suffix, and their
 * creation time. The flag decides whether rows directly under the root hide their menu button.
 */
package com.lordetor.construction.activity.clouddisk;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.common.utils.ArrayUtils;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CloudDiskAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * When 1, rows whose parent is the root id hide the menu; setFlag changes this for later
     * binds.
     */
    private int flag;

    public CloudDiskAdapter(int layoutResId, @Nullable List<FolderBean> data, int flag) {
        super(layoutResId, data);
        this.flag = flag;
    }

    public void setFlag(int flag){
        this.flag=flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, FolderBean item) {
        // Registers the menu as a child view, so taps on it reach the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.item_doc_menu);
        // Every branch sets visibility explicitly because row views are reused and would otherwise
        // keep the previous row's state.
        if (flag == 1) {
            //根目录下的文件夹不显示菜单
            if (item.getParentId().equals("00000000-0000-0000-0000-000000000000")) {
                helper.setVisible(R.id.item_doc_menu,false);
            }else{
                helper.setVisible(R.id.item_doc_menu,true);
            }
        }else{
            helper.setVisible(R.id.item_doc_menu,true);
        }


        if (item.getType() == 1) {
            helper.setImageResource(R.id.item_doc_icon, R.drawable.file_folder);
            helper.setText(R.id.item_doc_title, item.getName());
            // An empty size shows nothing; otherwise the size string is parsed as a number and
            // formatted by ArrayUtils.getSize.
            helper.setText(R.id.item_doc_desc, TextUtils.isEmpty(item.getSize()) ? "" : ArrayUtils.getSize(Double.parseDouble(item.getSize())));
        } else {
            setFileIcon(helper, item);
            helper.setText(R.id.item_doc_title, item.getName() + "." + item.getSuffixName());
            // Creation time is shown to the minute with the yyyy-MM-dd HH:mm pattern, or left
            // blank when null.
            helper.setText(R.id.item_doc_desc, item.getCreateTime() == null ? "" : format.format(item.getCreateTime()));
        }
    }

    private void setFileIcon(BaseViewHolder helper, FolderBean item) {
        FileUtil.updateFileIconStyle((ImageView) helper.getView(R.id.item_doc_icon), item.getName() + "." + item.getSuffixName());
    }

}
