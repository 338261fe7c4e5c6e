/*
 * Shows the screen that follows a recording: a center-cropped, rounded thumbnail of the video with
 * close, delete, edit and export buttons. buildDialog puts the path in the arguments, onCreate
 * reads it back, and convertView runs against the inflated layout to load the thumbnail and wire
 * the buttons. Close dismisses the dialog directly, while delete, edit and export all share the
 * same clickListener.
 */
package com.mellavel.screencap.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class RecordCompleteDialog extends BaseDialog {
    private ImageView iv_dialog_close;
    private TextView tv_btn_delete;
    private TextView tv_btn_edit;
    private TextView tv_btn_export;
    private ImageView iv_video_thumb;

    private String videoPath;

    /**
     * The path travels in the fragment arguments under "path", so it is restored when the system
     * recreates the dialog.
     */
    public static RecordCompleteDialog buildDialog(String path) {
        RecordCompleteDialog dialog = new RecordCompleteDialog();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives an empty string. With no arguments at all, videoPath stays null.
            videoPath = getArguments().getString("path", "");
        }
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_record_complete;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog baseDialog) {
        iv_dialog_close = holder.getView(R.id.iv_dialog_close);
        tv_btn_delete = holder.getView(R.id.tv_btn_delete);
        tv_btn_edit = holder.getView(R.id.tv_btn_edit);
        tv_btn_export = holder.getView(R.id.tv_btn_export);
        iv_video_thumb = holder.getView(R.id.iv_video_thumb);
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image. The radius is the dp_10 dimension converted to pixels.
        RequestOptions mRequestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(mContext.getResources().getDimensionPixelSize(R.dimen.dp_10)))
                );
        // With an empty path nothing is loaded and the view keeps its layout image. Otherwise the
        // placeholder shows while Glide decodes a frame from the video file.
        if (Utils.isNotEmpty(videoPath))
            Glide.with(mContext).load(videoPath).apply(mRequestOptions).placeholder(R.mipmap.ic_record_complete).into(iv_video_thumb);

        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_btn_delete.setOnClickListener(clickListener);
        tv_btn_edit.setOnClickListener(clickListener);
        tv_btn_export.setOnClickListener(clickListener);
    }

}
