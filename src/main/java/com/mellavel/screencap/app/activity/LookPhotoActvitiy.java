/*
 * Shows an image, whose path arrives as the "path" intent extra, in a zoomable PhotoView and lets
 * the user save a copy to the gallery. onViewCreated reads the path, and initData loads it with
 * Glide and binds the save button. The save button checks both storage permissions, then calls
 * savePhoto with a file name fixed at click time, either directly or from the granted callback.
 * savePhoto decodes the full-size bitmap on a background thread and reports the result to the
 * main-thread handler as message 1 (saved) or 0 (failed), which shows a toast. onDestroy drops
 * pending messages and clears the handler.
 */
package com.mellavel.screencap.app.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.utils.ImageUtils;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.rxbase.utils.RxView;
import com.welsalia.frame.utils.ToastUtil;
import com.welsalia.frame.utils.Utils;
import com.welsalia.frame.view.HeaderLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看大图
 */
@ContentView(R.layout.activity_look_photo)
public class LookPhotoActvitiy extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.photo_view)
    PhotoView photo_view;
    @ViewInject(R.id.tv_save_phone)
    TextView tv_save_phone;

    /**
     * hasPermission and requestPermission take the whole array, so a save goes ahead only when
     * both read and write access are held.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Null when the intent has no "path" extra; initData then skips the Glide load.
     */
    String filePath;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        filePath = getIntent().getStringExtra("path");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        header_layout.setOnLeftImageViewClickListener(() -> finish());
    }

    @Override
    protected void initData() {
        if (Utils.isNotEmpty(filePath)) {
            Glide.with(mContext).load(filePath).into(photo_view);
        }
        // One listener serves every view passed at the end, so it checks the id before acting.
        RxView.setOnClickListeners(view -> {
            if (view.getId() == R.id.tv_save_phone) {
                // The copy gets a name of its own (taken once per click and reused by the granted
                // callback), so it never overwrites the screenshot (saved as <time>.png) it came from.
                String fileName = System.currentTimeMillis() + ".jpg";
                if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                    savePhoto(fileName);
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            savePhoto(fileName);
                        }

                        // A denial does nothing: no toast is shown and no save is tried.
                        @Override
                        public void permissionDenied(String[] permissions) {

                        }
                    }, PERMISSIONS);
                }
            }
        }, tv_save_phone);
    }


    protected void savePhoto(String fileName) {
        // The FutureTarget's get() blocks until decoding ends, so it runs on a new thread rather
        // than the main thread.
        new Thread(() -> {
            try {
                // SIZE_ORIGINAL for width and height asks Glide for the image at its source
                // dimensions, not scaled to the PhotoView.
                Bitmap bitmap = Glide.with(mContext).asBitmap().load(filePath).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                // A null bitmap or a thrown load error reports the failure too.
                if (bitmap != null) {
                    // saveImageToGallery returns true or false, and that result is mapped to
                    // message 1 or 0.
                    if (ImageUtils.saveImageToGallery(mContext, bitmap, fileName)) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // String.valueOf logs "null" for an exception that has no message.
                Log.e("TAG", String.valueOf(e.getMessage()));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * may show toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 means the save failed and 1 means it succeeded; any other code shows nothing.
            if (msg.what == 0) {
                ToastUtil.show(mContext, R.mipmap.ic_download_failure, "保存失败");
            } else if (msg.what == 1) {
                ToastUtil.show(mContext, R.mipmap.ic_download_success, "保存成功");
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message, so no toast fires for this activity
            // after it is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
