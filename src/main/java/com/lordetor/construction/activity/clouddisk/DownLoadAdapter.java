/*
 * Binds transfer-list rows for a RecyclerView, choosing each row's layout from the DownLoadBean's
 * state value. State 6 gives an in-progress header with a start/pause-all toggle, and state 7
 * gives a finished header. Every other state gives a file row with icon, name, progress or finish
 * time, speed and a pause/resume button. Clicks are not handled here; they go with the row
 * position to the OnItemClickListener set by the owner.
 */
package com.lordetor.construction.activity.clouddisk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.DownLoadBean;
import com.lordetor.construction.utils.FileUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DownLoadAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DownLoadBean> list;
    /**
     * These view types equal the state values 6 and 7; every other state falls through to the
     * file-row layout.
     */
    private static final int VIEW_TYPE_ONE = 6;
    private static final int VIEW_TYPE_TWO = 7;
    private static final int VIEW_TYPE_THREE = 3;

    public DownLoadAdapter(Context context, List<DownLoadBean> list, int tag) {
        // Holds the caller's list itself, not a copy; the tag argument is not stored.
        this.list = list;
        this.context = context;
    }

    /**
     * 获取数据
     *
     * @return
     */
    public List<DownLoadBean> getList() {
        // A null list yields a new empty list, which is not stored back.
        if (list == null) {
            return new ArrayList<DownLoadBean>();
        }
        return list;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<DownLoadBean> data) {
        // Swaps the whole list and redraws every row.
        this.list = data;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // The bean's state is the view type, so layout choice and binding both switch on state.
        return list.get(position).getState();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ONE) {
            return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one, null));
        } else if (viewType == VIEW_TYPE_TWO) {
            return new TwoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_two, null));
        } else {
            return new ThreeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_three, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        DownLoadBean bean = list.get(position);
        if (viewType == VIEW_TYPE_ONE) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            oneViewHolder.typeTv.setText(bean.getType() == 0 ? "正在下载" : "正在上传");
            oneViewHolder.numTv.setText("(" + bean.getNum() + ")");
            oneViewHolder.stopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the label shows the start-all text it switches to pause-all and reports
                    // state 2; otherwise it switches back and reports 0.
                    int state = 0;
                    if (oneViewHolder.stopTv.getText().equals("全部开始")) {
                        oneViewHolder.stopTv.setText("全部暂停");
                        state = 2;
                    } else {
                        oneViewHolder.stopTv.setText("全部开始");
                        state = 0;
                    }
                    if (onItemClickListener != null) {
                        // The position is the one captured at bind time.
                        onItemClickListener.allClick(position, state);
                    }
                }
            });
        } else if (viewType == VIEW_TYPE_TWO) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            twoViewHolder.typeTv.setText(bean.getType() == 0 ? "下载完成" : "上传完成");
            twoViewHolder.numTv.setText("(" + bean.getNum() + ")");
        } else {
            ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
            setFileIcon(threeViewHolder.downloadIcon, bean.getFileName());
            threeViewHolder.downloadLabel.setText(bean.getFileName());
            // State 5 shows size and update time; other states show progress, e.g. begin 512000
            // and size 2048000 give "500KB/1.95MB".
            if (bean.getState() == 5) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(bean.getUpdateTime());
                threeViewHolder.downloadInfo.setText(getPrintSize(bean.getSize()) + "  " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(bean.getUpdateTime()));
            } else {
                threeViewHolder.downloadInfo.setText(getPrintSize(bean.getBegin()) + "/" + getPrintSize(bean.getSize()));
            }
            DecimalFormat format = new DecimalFormat("#.00");
            // Speed is in bytes per second, turned into whole KB. Above 1024 KB it shows MB with
            // two decimals, so 3145728 gives 3072 KB and "3.00 m/s". A negative value shows "0
            // k/s", and exactly 1024 stays "1024 k/s".
            long mSpeed = bean.getSpeed() / 1024;
            String speed = "";
            if (mSpeed > 1024) {
                speed = format.format(mSpeed / 1024.0) + " m/s";
            } else if (mSpeed < 0) {
                speed = "0 k/s";
            } else {
                speed = mSpeed + " k/s";
            }
            // Holders are reused, so both views are made visible again before the state branches
            // hide them.
            threeViewHolder.downloadStop.setVisibility(View.VISIBLE);
            threeViewHolder.downloadSpeed.setVisibility(View.VISIBLE);
            // States 0 and 1 show the live speed; state 2 shows a paused label with a download or
            // upload icon chosen by type.
            if (bean.getState() <= 1) {
                threeViewHolder.downloadSpeed.setText(speed);
                threeViewHolder.downloadStop.setImageResource(R.drawable.item_content_start);
            } else if (bean.getState() == 2) {
                threeViewHolder.downloadSpeed.setText(bean.getType() == 0 ? "暂停下载" : "暂停上传");
                threeViewHolder.downloadStop.setImageResource(bean.getType() == 0 ? R.drawable.item_content_download : R.drawable.item_content_upload);
            } else if (bean.getState() == 5) {
                threeViewHolder.downloadStop.setVisibility(View.GONE);
                threeViewHolder.downloadSpeed.setVisibility(View.GONE);
            } else if (bean.getState() == 4) {
                threeViewHolder.downloadStop.setVisibility(View.GONE);
                threeViewHolder.downloadSpeed.setVisibility(View.GONE);
                // The name-clash row replaces the size text with this message.
                threeViewHolder.downloadInfo.setText("此位置已经包含同名文件");
            }
            threeViewHolder.downloadStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Name-clash rows ignore the button.
                        if (bean.getState() == 4){
                            return;
                        }
                        onItemClickListener.stopClick(position);
                    }
                }
            });
            threeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row acts only on finished (state 5) rows.
                    if (onItemClickListener != null && bean.getState() == 5) {
                        onItemClickListener.showClick(position);
                    }
                }
            });
            threeViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press acts only on name-clash rows; returning false leaves the event
                    // unconsumed.
                    if (onItemClickListener != null && bean.getState() == 4) {
                        onItemClickListener.delClick(position);
                    }
                    return false;

                }
            });
        }
    }

    public static class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView typeTv;
        private TextView numTv;
        private TextView stopTv;

        public OneViewHolder(View itemView) {
            super(itemView);
            typeTv = (TextView) itemView.findViewById(R.id.type_tv);
            numTv = (TextView) itemView.findViewById(R.id.num_tv);
            stopTv = (TextView) itemView.findViewById(R.id.stop_tv);
        }
    }

    public static class TwoViewHolder extends RecyclerView.ViewHolder {
        private TextView typeTv;
        private TextView numTv;

        public TwoViewHolder(View itemView) {
            super(itemView);
            typeTv = (TextView) itemView.findViewById(R.id.type_tv);
            numTv = (TextView) itemView.findViewById(R.id.num_tv);
        }
    }

    public static class ThreeViewHolder extends RecyclerView.ViewHolder {
        private ImageView downloadIcon;
        private TextView downloadLabel;
        private TextView downloadInfo;
        private TextView downloadSpeed;
        private ImageView downloadStop;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
            downloadLabel = (TextView) itemView.findViewById(R.id.download_label);
            downloadInfo = (TextView) itemView.findViewById(R.id.download_info);
            downloadSpeed = (TextView) itemView.findViewById(R.id.download_speed);
            downloadStop = (ImageView) itemView.findViewById(R.id.download_stop);
        }
    }

    private void setFileIcon(ImageView iconView, String type) {
        FileUtil.updateFileIconStyle(iconView, type);
    }

    //字节大小格式化
    private String getPrintSize(long size) {

        // Uses integer division throughout, so results are truncated, not rounded. For example
        // 3221225472 bytes gives 3145728 KB, then 3072 MB, then 3072*100/1024 = 300, shown as
        // "3.00GB".
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        }
        long remainder = size % 1024;
        size = size / 1024;
        if (size < 1024) {
            // The decimals are remainder KB scaled to hundredths, e.g. remainder 976 gives
            // 97600/1024 = 95, so 2000 KB prints "1.95MB".
            return String.valueOf(size * 100 / 100) + "." + String.format(Locale.US, "%02d", remainder * 100 / 1024 % 100) + "MB";
        } else {
            size = size * 100 / 1024;
            return String.valueOf((size / 100)) + "." + String.format(Locale.US, "%02d", size % 100) + "GB";//小数后面两位
        }
    }

    //定义回调
    public OnItemClickListener onItemClickListener;

    //定义回调对象
    public interface OnItemClickListener {
        /**
         * State is 2 when the user asked to pause all and 0 when they asked to start all.
         */
        void allClick(int position, int state);

        /**
         * Sent for the pause/resume button on any file row except state 4.
         */
        void stopClick(int position);

        /**
         * Sent only for rows in state 5.
         */
        void showClick(int position);

        /**
         * Sent only from a long press on a state-4 row.
         */
        void delClick(int position);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
