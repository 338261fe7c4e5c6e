/*
 * Binds each share entry to a list row, showing its name and an icon looked up by name among the
 * app's mipmap resources.
 */
package com.mellavel.screencap.app.adapter;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.model.ShareBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShareListAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    public ShareListAdapter() {
        super(R.layout.item_list_share);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShareBean shareBean) {
        baseViewHolder.setText(R.id.tv_share_name, shareBean.getShareName());
        //获取图片资源id
        int iconId = mContext.getResources().getIdentifier( "icon_share_" + shareBean.getIconName(), "mipmap", mContext.getPackageName());
        // getIdentifier returns 0 when no mipmap named icon_share_ plus the bean's icon name
        // exists, so those entries fall back to the generic icon.
        if (iconId==0){
            baseViewHolder.setImageResource(R.id.iv_share_icon,R.mipmap.icon_share_no);
        }else {
            baseViewHolder.setImageResource(R.id.iv_share_icon,iconId);
        }
    }
}
