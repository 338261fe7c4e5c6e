/*
 * Shows saved recordings and screenshots as swipeable list rows with a rounded thumbnail, name,
 * size and time. Tapping the thumbnail opens a photo viewer or video player. The more button opens
 * a bottom menu that can start the video editor, a rename dialog or a share dialog. Row deletion
 * is passed to the listener set through setOnDelListener.
 */
package com.mellavel.screencap.app.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.activity.LookPhotoActvitiy;
import com.mellavel.screencap.app.activity.VideoPlayActivity;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.dialog.RenameDialog;
import com.mellavel.screencap.app.dialog.ShareDialog;
import com.mellavel.screencap.app.utils.Config;
import com.mellavel.screencap.app.utils.DialogUtils;
import com.mellavel.screencap.app.utils.ShareManageUtils;
import com.mellavel.screencap.app.view.SwipeMenuView;
import com.welsalia.frame.BaseApplication;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;

import java.io.File;
import java.util.ArrayList;

public class VScreencapListAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * The rename dialog is rebuilt for each use, while the share dialog is created once and kept
     * for every later share.
     */
    RenameDialog dialog = null;
    ShareDialog shareDialog = null;
    FragmentManager manager;
    /**
     * Used to launch the bottom menu and the video editor; the inherited mContext serves the other
     * launches.
     */
    Activity activity;

    private onSwipeListener mOnSwipeListener;

    private RequestOptions mOptions;

    public interface onSwipeListener {
        void onDel(FileBean recordBean);
    }

    public VScreencapListAdapter(Activity context, FragmentManager manager) {
        super(R.layout.item_screen_cap_layout);
        this.manager = manager;
        activity = context;
        mOptions = new RequestOptions();
        // Thumbnails are centre-cropped first and then rounded, so the corner radius (dp_10 in
        // pixels) applies to the cropped shape.
        mOptions.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.dp_10))));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileBean recordBean) {
        // Listeners are set again on every bind so they capture this row's recordBean even when
        // the view holder is recycled for another item.
        baseViewHolder.getView(R.id.iv_more).setOnClickListener(v -> {
            showHandleMenu(recordBean);
        });
        // Type 1 marks a video and shows the play badge; visibility is set in both branches
        // because a recycled row may still carry the previous item's state.
        if (recordBean.getType() == 1) {
            //视频
            baseViewHolder.setVisible(R.id.iv_video_sign, true);
        } else {
            baseViewHolder.setVisible(R.id.iv_video_sign, false);
        }

        ImageView imageView = baseViewHolder.getView(R.id.iv_record_thumb);
        Glide.with(mContext).load(recordBean.getPath()).apply(mOptions).into(imageView);
        TextView tvName = baseViewHolder.getView(R.id.tv_show_name);
        // State 2 marks a record saved from the editor.
        if (recordBean.getState() == 2) {
            //编辑过的视频，名称前加"已编辑-"
            tvName.setText("已编辑-" + recordBean.getName());
        } else {
            tvName.setText(recordBean.getName());
        }

        baseViewHolder.setText(R.id.tv_show_size, recordBean.getFileSize());
        baseViewHolder.setText(R.id.tv_show_time, recordBean.getTime());

        //播放
        imageView.setOnClickListener(v -> {
            //跳转到视频播放页或者图片浏览页
            Intent intent = null;
            // Type 2 opens the photo viewer with only the path; every other type goes to the video
            // player, which also gets the name as title.
            if (recordBean.getType() == 2) {
                intent = new Intent(mContext, LookPhotoActvitiy.class);
                intent.putExtra("path", recordBean.getPath());
            } else {
                intent = new Intent(mContext, VideoPlayActivity.class);
                intent.putExtra("path", recordBean.getPath());
                intent.putExtra("title", recordBean.getName());
            }
            mContext.startActivity(intent);
        });

        //侧滑移除
        SwipeMenuView swipeMenuView = baseViewHolder.getView(R.id.menu_view);
        // With no listener set the tap does nothing and the menu stays open; otherwise the menu
        // closes before the owner is told to delete.
        baseViewHolder.getView(R.id.tv_delete).setOnClickListener(v -> {
            if (mOnSwipeListener != null) {
                swipeMenuView.quickClose();
                mOnSwipeListener.onDel(recordBean);
            }
        });
    }

    /**
     * The record's type is passed on so the menu can vary its entries, and the click handler
     * switches on the id of the tapped entry.
     */
    private void showHandleMenu(FileBean recordBean) {
        //底部菜单选择 编辑、重命名、分享
        DialogUtils.chooseHandleVideoMore(activity, recordBean.getType(), view -> {
            switch (view.getId()) {
                case R.id.tv_select_edit:
                    // Only videos start the editor; for other types the edit entry just closes the
                    // menu.
                    if (recordBean.getType() == 1) {
                        //视频修剪
                        ArrayList<MediaData> mediaDataList = new ArrayList<>();
                        HVEVisibleFormatBean formatBean = HVEUtil.getVideoProperty(recordBean.getPath());
                        // When the video properties can't be read the list stays empty and the
                        // editor is still started with an empty select_result.
                        if (formatBean != null) {
                            MediaData data = new MediaData();
                            data.setDuration(formatBean.getDuration());
                            data.setWidth(formatBean.getWidth());
                            data.setHeight(formatBean.getHeight());
                            data.setType(1);
                            data.setPath(recordBean.getPath());
                            data.setAddTime(System.currentTimeMillis());
                            data.setDirName(Config.getVideoExtractStorageDirectory());
                            data.setUri(Uri.parse(recordBean.getPath()));
                            data.setWidth(formatBean.getWidth());
                            data.setHeight(formatBean.getHeight());
                            mediaDataList.add(data);
                        }
                        //初始化数据库id
                        if (recordBean.getState() == 2) {
                            BaseApplication.getInstance().setEditVideoId(recordBean.getId());
                        } else {
                            BaseApplication.getInstance().setEditVideoId(0);
                        }
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("select_result", mediaDataList);
                        intent.setClass(activity, VideoClipsActivity.class);
                        intent.putExtra("clipsViewType", 1);
                        intent.putExtra("extra_from_self_mode", true);
                        activity.startActivity(intent);
                    }
                    // Runs for both video and non-video records, so the menu always closes after
                    // an edit tap.
                    DialogUtils.dismiss();
                    break;
                case R.id.tv_select_rename:
                    DialogUtils.dismiss();
                    // The rename dialog is built for this row's recordBean each time.
                    dialog = RenameDialog.buildDialog(recordBean);
                    //弹重命名dialog
                    dialog.setMargin(25).setOutCancel(false).show(manager);
                    break;
                case R.id.tv_select_share:
                    DialogUtils.dismiss();
                    // Created lazily on the first share and reused for every row after that.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog();
                    }
                    //弹分享dialog
                    shareDialog.setMargin(0).setShowBottom(true).setOutCancel(false).show(manager);
                    // The listener is replaced on each share so it captures the current
                    // recordBean: sharing row A and then row B sends B's file.
                    shareDialog.setOnItemClickListener(shareBean -> {
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }
                        // An explicit component in an app that isn't installed could not be
                        // started, so the package is checked first and a toast is shown instead.
                        boolean isCanShare = ShareManageUtils.isAppAvilible(mContext, shareBean.getPackName());
                        if (isCanShare) {
                            //调起第三方客户端
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The authority is the package name plus ".provider", which has to
                            // match the FileProvider declared in the manifest.
                            Uri shareUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", new File(recordBean.getPath()));
                            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                            // The type comes from the URI path's extension: "clip.mp4" gives "mp4"
                            // and then "video/mp4"; with no extension the intent type is left
                            // null.
                            String shareTypeSuffix = MimeTypeMap.getFileExtensionFromUrl(shareUri.getPath());
                            String shareType = "".equals(shareTypeSuffix) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(shareTypeSuffix);
                            intent.setType(shareType);
                            // Targets the chosen app's activity directly instead of showing a
                            // system chooser.
                            intent.setComponent(new ComponentName(shareBean.getPackName(), shareBean.getClassName()));
                            mContext.startActivity(intent);
                        } else {
                            ToastUtils.showShort("未安装" + shareBean.getShareName() + "客户端,请先安装~");
                        }
                    });
                    break;
                case R.id.tv_select_cancel:
                    DialogUtils.dismiss();
                    break;
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnDelListener(onSwipeListener onDelListener) {
        this.mOnSwipeListener = onDelListener;
    }
}
