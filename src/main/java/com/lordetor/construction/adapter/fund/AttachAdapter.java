/*
 * Binds fund attachment rows. Each row shows the file name, a file-type icon chosen from the
 * suffix name, and a download icon. The download icon marks the file as downloaded when AttachUtil
 * finds a local path for it.
 */
package com.lordetor.construction.adapter.fund;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fund.AttachModel;
import com.lordetor.construction.utils.AttachUtil;

import java.util.List;

public class AttachAdapter extends BaseQuickAdapter<AttachModel, BaseViewHolder> {

    public AttachAdapter(List<AttachModel> datas) {
        super(R.layout.item_fund_attach, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachModel item) {
        helper.setText(R.id.item_fund_attach_name, item.getName());

        // An empty or null local path shows the download icon; any other path shows the finished
        // icon.
        String localPath = AttachUtil.retriveLocalPath(item);
        helper.setImageResource(R.id.item_fund_attach_down, TextUtils.isEmpty(localPath) ? R.mipmap.enclosure_download_01 : R.mipmap.enclosure_download_finish);

        updateFileIconStyle(helper.getView(R.id.item_fund_attach_icon), item.getSuffixName());
    }

    /**
     * Maps the extension to an icon without regard to case, so "PDF" and "pdf" both give file_pdf.
     * The constant is always the receiver of equalsIgnoreCase, so a null extension matches nothing
     * and falls through to file_none like any unknown one. Note that exe maps to file_cloud.
     */
    private void updateFileIconStyle(ImageView view, String fileEx) {
        if ("doc".equalsIgnoreCase(fileEx) || "docx".equalsIgnoreCase(fileEx) || "dot".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_docx);
        else if ("xls".equalsIgnoreCase(fileEx) || "xlsx".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_excel);
        else if ("ppt".equalsIgnoreCase(fileEx) || "pptx".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_ppt);
        else if ("mp3".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_mp3);
        else if ("mp4".equalsIgnoreCase(fileEx) || "flv".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_video);
        else if ("zip".equalsIgnoreCase(fileEx) || "rar".equalsIgnoreCase(fileEx) || "7z".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_zip);
        else if ("jpg".equalsIgnoreCase(fileEx) || "png".equalsIgnoreCase(fileEx) || "jpeg".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_img);
        else if ("pdf".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_pdf);
        else if ("exe".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_cloud);
        else if ("txt".equalsIgnoreCase(fileEx))
            view.setImageResource(R.drawable.file_txt);
        else
            view.setImageResource(R.drawable.file_none);
    }
}
