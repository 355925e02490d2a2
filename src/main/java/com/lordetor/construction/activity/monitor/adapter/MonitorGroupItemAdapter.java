/*
 * Binds one monitor tile with its name, an online or offline label, and a thumbnail loaded through
 * Glide. Online monitors show the thumbnail in colour and the rest in grayscale, while a missing
 * path falls back to the default drawable.
 */
package com.lordetor.construction.activity.monitor.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.monitor.MonitorGroupItemModel;

import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class MonitorGroupItemAdapter extends BaseQuickAdapter<MonitorGroupItemModel, BaseViewHolder> {

    /**
     * These request options are shared by every tile of this adapter. The default drawable shows
     * while loading and on error. The signature is this adapter's creation time, so images cached
     * by an earlier adapter instance are not reused. Cached bitmaps are encoded at quality 70.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.monitor_shorcut_default)
            .error(R.drawable.monitor_shorcut_default)
            .signature(new ObjectKey(System.currentTimeMillis()))
            .encodeQuality(70);

    public MonitorGroupItemAdapter(int layoutResId, List<MonitorGroupItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorGroupItemModel item) {
        helper.setText(R.id.item_monitor_item_name, item.getMonitorName());
        helper.setImageResource(R.id.item_monitor_item_status, item.getIsOnline() == 1 ? R.drawable.label_online : R.drawable.label_offline);

        ImageView imageView = helper.getView(R.id.item_monitor_item_thumb);
        // A null or empty path skips any remote load and shows the default drawable directly.
        if (TextUtils.isEmpty(item.getThumbnailPath())) {
            Glide.with(mContext)
                    .load(R.drawable.monitor_shorcut_default)
                    .into(imageView);
        } else {
            if (item.getIsOnline() == 1) {
                Glide.with(mContext)
                        .load(item.getThumbnailPath())
                        .apply(options).into(imageView);
            } else {
                // copy so the grayscale transform does not leak into the shared options
                Glide.with(mContext)
                        .load(item.getThumbnailPath())
                        .apply(options.clone().transform(new GrayscaleTransformation())).into(imageView);
            }
        }
    }
}
