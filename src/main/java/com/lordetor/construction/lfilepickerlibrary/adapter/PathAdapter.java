/*
 * Binds a list of File objects to RecyclerView rows for the file picker and keeps one checked flag
 * per row in a parallel boolean array. Flags start from the chosen paths, flip when a file row is
 * clicked, and can be set or cleared for all files at once; callers read them with isSelected.
 * Clicks on any row also reach the listener by adapter position.
 */
package com.lordetor.construction.lfilepickerlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordetor.construction.R;
import com.lordetor.construction.lfilepickerlibrary.filter.LFileFilter;
import com.lordetor.construction.lfilepickerlibrary.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 文件列表：文件夹显示其下文件数，文件可勾选
 */
public class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {
    public interface OnItemClickListener {
        void click(int position);
    }

    private final List<File> mListData;
    private final Context mContext;
    private final LFileFilter mFileFilter;
    private final boolean mIsGreater;
    private final long mFileSize;
    /**
     * Indexed like mListData and sized once at construction, so the list must not grow or shrink
     * while this adapter is in use.
     */
    private final boolean[] mCheckedFlags;
    private OnItemClickListener onItemClickListener;

    public PathAdapter(List<File> listData, Context context, LFileFilter fileFilter, boolean isGreater, long fileSize, List<String> chosen) {
        mListData = listData;
        mContext = context;
        mFileFilter = fileFilter;
        mIsGreater = isGreater;
        mFileSize = fileSize;
        mCheckedFlags = new boolean[listData.size()];
        // A row starts checked when its absolute path is in chosen, so chosen must hold absolute
        // paths and must not be null.
        for (int i = 0; i < listData.size(); i++) mCheckedFlags[i] = chosen.contains(listData.get(i).getAbsolutePath());
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PathViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lfile_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final PathViewHolder holder, int position) {
        final File file = mListData.get(position);
        holder.tvName.setText(file.getName());
        holder.cbChoose.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
        // A directory shows the size of the filtered list FileUtils.getFileList returns for it,
        // recomputed on every bind; a file shows its byte length, e.g. 2048 becomes "2048B".
        holder.tvDetail.setText(file.isDirectory() ? mContext.getString(R.string.lfile_FileNum, FileUtils.getFileList(file.getAbsolutePath(), mFileFilter, mIsGreater, mFileSize).size()) : file.length() + "B");
        holder.cbChoose.setChecked(mCheckedFlags[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, since rows
                // can move after binding.
                int pos = holder.getAdapterPosition();
                // Only file rows toggle; a directory click leaves the flags alone but still
                // reaches the listener below.
                if (!file.isDirectory()) {
                    mCheckedFlags[pos] = !mCheckedFlags[pos];
                    notifyItemChanged(pos);
                }
                if (onItemClickListener != null) onItemClickListener.click(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isSelected(int position) {
        return mCheckedFlags[position];
    }

    /** 全选/取消全选（只对文件） */
    public void updateAllSelelcted(boolean isAllSelected) {
        // Directories are left unchecked here: with [dir, a.txt, b.txt] and true the flags become
        // [false, true, true].
        for (int i = 0; i < mCheckedFlags.length; i++) mCheckedFlags[i] = isAllSelected && !mListData.get(i).isDirectory();
        notifyDataSetChanged();
    }

    static class PathViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvDetail;
        final CheckBox cbChoose;

        PathViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            cbChoose = itemView.findViewById(R.id.cb_choose);
        }
    }
}
