/*
 * Shows the share targets from Config.getShareConfig in a four-column grid and reports the tapped
 * entry through its own OnItemClickListener, while the cancel text just dismisses. The adapter's
 * item clicks come back to this class, which turns the position into a ShareBean before passing it
 * on.
 */
package com.mellavel.screencap.app.dialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.adapter.ShareListAdapter;
import com.mellavel.screencap.app.model.ShareBean;
import com.mellavel.screencap.app.utils.Config;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ShareDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    ShareListAdapter listAdapter = null;
    List<ShareBean> data = null;

    /**
     * Optional. Taps are dropped while it is null.
     */
    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_share_layout;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        recyclerView = holder.getView(R.id.share_recycler);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);

        // Kept across view re-creation so a rebuilt view reuses the same adapter. Its data is
        // replaced just below anyway.
        if(listAdapter == null){
            listAdapter = new ShareListAdapter();
        }
        recyclerView.setAdapter(listAdapter);
        // Read again on each convertView, so the list follows whatever the config returns at that
        // moment.
        data = Config.getShareConfig(mContext);
        listAdapter.setNewData(data);


        listAdapter.setOnItemClickListener(this);

        holder.getView(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The position is looked up in the adapter's current data. The dialog is not dismissed on
        // a tap.
        if (null != mItemClickListener)
            mItemClickListener.onItemClick((ShareBean) adapter.getItem(position));
    }

    public interface OnItemClickListener{
        void onItemClick(ShareBean bean);
    }
}
