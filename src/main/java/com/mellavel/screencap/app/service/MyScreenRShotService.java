/*
 * Records the screen and takes screenshots for a bound client through a MediaProjection. The
 * projection is either passed in or created when first needed from the result code and intent held
 * by the App singleton. Record_Service_State tracks recording as 0 idle, 1 recording or 2 paused.
 * Each start prepares a fresh MediaRecorder that writes a timestamped MP4, and mHandler creates a
 * virtual display mirroring onto its surface 200 ms later; each pause or stop tears both down.
 * Segment paths collect in videos, are merged with Mp4ParseUtils and end up as a FileBean record.
 * Screenshots reuse the projection with an ImageReader in a timed create-display, grab-frame,
 * release-display sequence.
 */
package com.mellavel.screencap.app.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.db.FileBeanHelper;
import com.mellavel.screencap.app.utils.Config;
import com.mellavel.screencap.app.utils.DateUtils;
import com.mellavel.screencap.app.utils.DisplayUtils;
import com.mellavel.screencap.app.utils.FileSizeUtils;
import com.mellavel.screencap.app.utils.Mp4ParseUtils;
import com.mellavel.screencap.app.utils.WindowManagerHelper;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.welsalia.frame.utils.Utils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyScreenRShotService extends Service {
    /**
     * These start at the device's real screen size when the service object is built, and setConfig
     * may later cap them; initRecorder and the screenshot display read them at use time.
     */
    private int mScreenWidth = DisplayUtils.getScreenWidth();//屏幕宽
    private int mScreenHeight = DisplayUtils.getScreenHeight();//屏幕高
    private int mScreenDensity = DisplayUtils.getDensityDpi();//屏幕密度

    /**
     * Call this before startRecord, since initRecorder sizes the recorder from these fields. Only
     * dpi is taken as given; width and height are clamped by the orientation App currently
     * reports.
     */
    public void setConfig(int width, int height, int dpi) {
        mScreenWidth = 1080;
        mScreenHeight = 1920;
        mScreenDensity = dpi;
        LogUtil.e("setConfig => width：" + width + "; height:" + height + "; dpi:" + dpi);
        // Portrait caps the size to portrait bounds and landscape to landscape bounds. For
        // example, 1440x2560 in portrait becomes 1080x1920. The constants assigned above are always
        // overwritten here.
        if (App.getInstance().getRecordOrientation() == Config.RECORD_WAY_VSCREEN) {
            mScreenWidth = Math.min(width, 1080);
            mScreenHeight = Math.min(height, 1920);
        } else {
            mScreenWidth = Math.min(width, 1920);
            mScreenHeight = Math.min(height, 1080);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder hands back this same service instance.
        return new ScreenRecordBinder();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * A projection passed here is used as is; otherwise the display runnables build one on first
     * use and keep it in mMP, which onDestroy stops.
     */
    public void setMediaProject(MediaProjection project) {
        mMP = project;
    }

    public class ScreenRecordBinder extends Binder {

        public MyScreenRShotService getScreenRecordService() {
            return MyScreenRShotService.this;
        }
    }

    private MediaProjectionManager mMpMgr;
    private MediaProjection mMP;
    private MediaRecorder mediaRecorder;

    private String videoPath;//录像地址，用于最终的保存文件
    private String fileName;//录像文件名，用于最终的保存文件

    private String newVideoPath;//录像地址（合并），用于最终的保存文件
    private String newFileName;//录像文件名（合并），用于最终的保存文件

    private VirtualDisplay mVirtualDisplay;

    /**
     * Posted by startRecord after the recorder is prepared and started, so
     * mediaRecorder.getSurface() is valid here. If this throws, the recorder keeps running without
     * a display feeding it until the next pause or stop.
     */
    Runnable createVirtualDisplay = new Runnable() {
        @Override
        public void run() {
            try {
                Log.e("Exception", "987654321");
                // 4 创建一个新的媒体投影
                if (mMP == null) {
                    mMP = mMpMgr.getMediaProjection(App.getInstance().getResultCode(), App.getInstance().getResultIntent());
                    Log.e("TAG", "根据结果代码和结果意图，从媒体投影管理器中创建一个新的媒体投影");
                }
                // AUTO_MIRROR copies the default screen onto the recorder's input surface at the
                // capped size, so frames reach the MP4 only from this point on.
                mVirtualDisplay = mMP.createVirtualDisplay("screenRecord",
                        mScreenWidth,
                        mScreenHeight,
                        mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mediaRecorder.getSurface(), null, null);
                Log.e("TAG", "创建一个新的媒体投影");
            } catch (Exception e) {
                Log.e("Exception", "123456789");
                Log.e("Exception", Log.getStackTraceString(e));
                Log.e("Exception", "123456789");
                Toast.makeText(MyScreenRShotService.this, "系统录屏出错！", Toast.LENGTH_SHORT).show();
            }

        }
    };


    /**
     * 0 means idle, 1 recording, 2 paused; startRecord, pauseRecord and stopRecord each check this
     * before acting, so repeated or out-of-order calls return without effect.
     */
    private int Record_Service_State = 0;
    /**
     * Holds the segment paths that are not yet merged. After a successful merge it holds only the
     * merged file, so it never grows past two entries between pauses.
     */
    private List<String> videos = new ArrayList<>();//视频地址（合并）

    /**
     * @return 当前服务状态
     */
    public int getRecordServiceState() {
        return Record_Service_State;
    }

    /**
     * Builds a new recorder and a new timestamped output path for every segment, overwriting
     * fileName and videoPath. The earlier segment path is already stored in videos by then.
     */
    private void initRecorder() {
        mediaRecorder = new MediaRecorder();
        // Audio is recorded only when the stored preference is exactly 1; any other value,
        // including a missing key read as 0, records video only.
        int audioFlag = MySharedPreferencesMgr.getInt("record_audio_flag", 0);
        fileName = System.currentTimeMillis() + "";
        videoPath = Config.getVideoExtractStorageDirectory() +fileName + ".mp4";
        if (audioFlag == 1) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 录音采集音源--麦克风
        }
        // MediaRecorder requires the sources before the output format, and the format before the
        // output file, size and encoders. Moving these calls around makes it throw
        // IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);  //视频源格式,使用MediaRecorder.VideoSource.SURFACE
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);  //视频输出格式为MP4
        //文件存储路径
        mediaRecorder.setOutputFile(videoPath);
        //设置视频的尺寸
        mediaRecorder.setVideoSize(mScreenWidth, mScreenHeight);
        // 设置video编码器
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The audio encoder is set only with the matching audio source, because an encoder without
        // a source is rejected.
        if (audioFlag == 1) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 录音编码格式=AAC格式
        }

        //设置比特率 一般是 1*分辨率 到 10*分辨率 之间波动，
        //比特率越大视频越清晰但是视频文件也越大。
        int bitRate = mScreenWidth * mScreenHeight * 5;
        // Example: 1080x1920 gives 1080 * 1920 * 5 = 10,368,000 bits per second.
        mediaRecorder.setVideoEncodingBitRate(bitRate);
        // This runs whether or not the audio flag is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            mediaRecorder.setAudioSamplingRate(11025);
        }
        //设置帧率，一般 30 很合适。
        mediaRecorder.setVideoFrameRate(30);

        try {
            // When prepare fails, only a toast is shown. The start in startRecord then throws, and
            // its catch returns the service to idle.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "初始化失败，请重试~！", Toast.LENGTH_SHORT).show();
        }
    }

    public void startRecord() {
        try {
            // Only state 1 blocks a start, so calling this while paused (2) resumes by opening a
            // new segment file, which the next pause or stop adds to videos.
            if (Record_Service_State == 1) {
                return;
            }

            Record_Service_State = 1;

            initRecorder();
            // 3 创建虚拟屏幕
            mHandler.postDelayed(createVirtualDisplay, 200);

            // The recorder starts before the delayed display exists. Any frames come only after
            // createVirtualDisplay runs about 200 ms later.
            mediaRecorder.start();// 开始录制

            // Errors reported while recording are only logged; the state stays 1.
            mediaRecorder.setOnErrorListener((media, what, extra) -> {
                LogUtil.e("============onError=============");
                LogUtil.e("i:" + what);
                LogUtil.e("i1:" + extra);
            });

        } catch (Exception e) {
            e.printStackTrace();
            // A recorder that could not start leaves the service idle, so a new start is taken.
            mHandler.removeCallbacks(createVirtualDisplay);
            Record_Service_State = 0;
        }
    }

    public void pauseRecord() {
        try {
            if (Record_Service_State != 1) {
                return;
            }

            // The state changes before teardown, so a second pause returns early even if stopping
            // throws.
            Record_Service_State = 2;

            stopRecordScreen();//停止录制视频
            // Each pause closes the current segment file and queues its path. From the second
            // segment on, the queued segments are merged into one file; once the merge succeeds the
            // originals are deleted and only the merged path is kept.
            videos.add(videoPath);

            if (videos.size() > 1) {
                //生成新的文件名
                newFileName = System.currentTimeMillis() + "";
                //生成新的视频地址
                newVideoPath = Mp4ParseUtils.appendMp4List(videos, Config.getVideoExtractStorageDirectory() + newFileName + ".mp4");
                //合并成功后清空片段地址；失败时保留片段，停止时再合并
                if (Utils.isNotEmpty(newVideoPath)) {
                    clearFiles(videos);
                    videos.clear();
                    videos.add(newVideoPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each listed file that still exists and skips missing ones; a null or empty list does
     * nothing. Callers clear the list themselves afterwards.
     */
    private void clearFiles(List<String> videos) {
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                File file = new File(videos.get(i));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void stopRecord() {
        try {
            // From state 1 the open segment is closed and added first; from state 2 it was already
            // added by the pause.
            if (Record_Service_State == 1 || Record_Service_State == 2) {
                if (Record_Service_State == 1) {
                    stopRecordScreen();//停止录制视频
                    videos.add(videoPath);
                }

                // The state is reset before merging and saving, so a failure in those steps still
                // leaves the service idle.
                Record_Service_State = 0;

                Log.e("TAG", "videos 长度：" + videos.size());
                // More than one path can only remain when the last segment was added here after an
                // earlier merge. Those paths are merged again into a new timestamped file, and the
                // pieces are deleted.
                if (videos.size() > 1) {
                    //生成新的文件名
                    String newFile = System.currentTimeMillis() + "";
                    //生成新的视频地址
                    String videoPath = Mp4ParseUtils.appendMp4List(videos, Config.getVideoExtractStorageDirectory() + newFile + ".mp4");//合并视频
                    if (Utils.isNotEmpty(videoPath)) {
                        clearFiles(videos);
                        //视频录制完毕后设置记录
                        FileBeanHelper.getInstance().insertFileBean(new FileBean(newFile,
                                videoPath,
                                FileSizeUtils.getAutoFileOrFilesSize(videoPath),
                                DateUtils.getFormatTime(System.currentTimeMillis()),
                                1,
                                0));
                        Toast.makeText(this, "视频已录制完成,请前往录屏管理查看!", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, "系统录制错误，请重新尝试~", Toast.LENGTH_SHORT).show();
                } else {//无需合并
                    // With one path left, it is either the merged file of an earlier pause,
                    // recorded in newFileName and newVideoPath, or the single unmerged segment in
                    // fileName and videoPath.
                    String newFile = Utils.isNotEmpty(newFileName) ? newFileName : fileName;
                    String videoPath = Utils.isNotEmpty(newVideoPath) ? newVideoPath : this.videoPath;
                    //视频录制完毕后设置记录
                    FileBeanHelper.getInstance().insertFileBean(new FileBean(newFile,
                            videoPath,
                            FileSizeUtils.getAutoFileOrFilesSize(videoPath),
                            DateUtils.getFormatTime(System.currentTimeMillis()),
                            1,
                            0));

                    Toast.makeText(this, "视频已录制完成,请前往录屏管理查看", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Segment and merge bookkeeping is always reset, even after an exception, so the next
            // recording starts with no stale paths.
            videos.clear();
            newFileName = "";
            newVideoPath = "";
        }
    }


    /**
     * Does nothing when no recorder exists, so calling it twice is harmless.
     */
    private void stopRecordScreen() {
        if (mediaRecorder != null) {
            // The listener is dropped first so that errors raised during stop and release are not
            // reported.
            mediaRecorder.setOnErrorListener(null);
            try {
                // stop can throw when no valid data was recorded, for example when the display
                // never fed the surface. The finally block releases the recorder and display
                // anyway.
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                Log.i("Exception", Log.getStackTraceString(e));
            } catch (RuntimeException e) {
                Log.i("Exception", Log.getStackTraceString(e));
            } catch (Exception e) {
                Log.i("Exception", Log.getStackTraceString(e));
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
                // The display is missing when the recording stops before it was created.
                mHandler.removeCallbacks(createVirtualDisplay);
                if (mVirtualDisplay != null) {
                    mVirtualDisplay.release();
                    mVirtualDisplay = null;
                }
            }
        }
    }


    private ImageReader mImageReader;
    /**
     * Created on the thread that builds the service, and every runnable here runs on that thread's
     * looper. onDestroy nulls it.
     */
    Handler mHandler = new Handler();
    private String mImagePath;
    private String mImageName;

    //开始截屏
    public void startScreenShot() {
        // The three posts run in fixed order: the display appears at 100 ms, a frame is read at
        // 300 ms and the display is released at 500 ms. The 200 ms gap gives the reader time to
        // receive a frame.
        mHandler.postDelayed(mStartVirtual, 100);
        mHandler.postDelayed(mCapture, 300);
        mHandler.postDelayed(mStopVirtual, 500);
    }

    private Runnable mStartVirtual = new Runnable() {
        @Override
        public void run() {
            if (mMP == null) {
                mMP = mMpMgr.getMediaProjection(App.getInstance().getResultCode(), App.getInstance().getResultIntent());
            }

            // This writes the shared mVirtualDisplay field, which the recording path also uses.
            mVirtualDisplay = mMP.createVirtualDisplay("capture_screen", Math.min(mScreenWidth,1080), Math.min(mScreenHeight,1920),
                    mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mImageReader.getSurface(), null, null);
            // The floating window is removed as mirroring begins, so the frame taken at 300 ms is
            // meant to show the screen without it.
            WindowManagerHelper.getInstance().removeFloatWindowView();
        }
    };
    private Runnable mCapture = new Runnable() {
        @Override
        public void run() {

            long currentTime = System.currentTimeMillis();
            mImageName = currentTime + ".png";
            // With maxImages set to 1, this returns the newest frame or null. Null becomes a null
            // bitmap below and shows the failure toast.
            Image image = mImageReader.acquireLatestImage();

            Bitmap screenBitmap = getBitmap(image);
            if (screenBitmap == null) {
                ToastUtils.showShort("截图失败：未截到屏幕图片");
            } else {
                // The file is created first and then overwritten by saveBitmap; the record's name
                // is the same timestamp used in the file name.
                createFile(mImagePath, mImageName);
                String imageFilePath = mImagePath + mImageName;
                saveBitmap(imageFilePath, screenBitmap, "PNG",100);
                FileBeanHelper.getInstance()
                        .insertFileBean(new FileBean(
                                String.valueOf(currentTime),
                                imageFilePath,
                                FileSizeUtils.getAutoFileOrFilesSize(imageFilePath),
                                DateUtils.getFormatTime(currentTime),
                                2, 1));
                ToastUtils.showShort("已截图成功，请前往录屏管理查看~");
            }
        }
    };
    /**
     * Releasing the display stops new frames reaching the ImageReader; the reader itself is kept
     * for later screenshots.
     */
    private Runnable mStopVirtual = new Runnable() {
        @Override
        public void run() {
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mMpMgr = App.getInstance().getMpMgr();

        mImagePath = Config.getImageExtractStorageDirectory();
        // The reader uses the size fields as they stand at creation, before any client can bind
        // and call setConfig, so later config changes do not resize it.
        mImageReader = ImageReader.newInstance(Math.min(mScreenWidth,1080), Math.min(mScreenHeight,1920), PixelFormat.RGBA_8888, 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the intent is
        // ignored.
        return Service.START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the projection ends any display still using it, and removing all callbacks
        // cancels pending display or capture runnables.
        if (mMP != null) {
            mMP.stop();
        }
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 创建文件
     *
     * @param dir      文件夹路径
     * @param fileName 文件名
     * @return 创建的文件
     */
    private File createFile(String dir, String fileName) {
        // Returns the File even when creation fails; the failure is only printed, and saveBitmap
        // then tries to open the path itself.
        File file = new File(dir, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * 利用 Image 对象生成 bitmap
     *
     * @param image image 对象
     * @return bitmap
     */
    private Bitmap getBitmap(Image image) {
        Bitmap bitmap = null;
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();

            final Image.Plane[] planes = image.getPlanes();
            // RGBA_8888 images have one plane, so plane 0 holds all pixels.
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can be wider than the image, and this converts the extra bytes to whole pixels.
            // Example: width 1080, pixelStride 4 and rowStride 4352 give (4352 - 4320) / 4 = 8
            // pixels of padding.
            int rowPadding = (rowStride - pixelStride * width) / pixelStride;

            // The full bitmap is widened by the padding so that copyPixelsFromBuffer can take the
            // whole padded buffer in one pass; the padding on the right is then cut off.
            Bitmap fullBitmap = Bitmap.createBitmap(width + rowPadding, height,
                    Bitmap.Config.ARGB_8888);
            fullBitmap.copyPixelsFromBuffer(buffer);
            // Crops back to the visible width, dropping the padding columns. Closing the image
            // then frees the reader's only slot for the next capture.
            bitmap = Bitmap.createBitmap(fullBitmap, 0, 0, width, height);
            image.close();
        }
        return bitmap;
    }

    /**
     * 保存图片
     *
     * @param imageFilePath 文件地址
     * @param bmp           bitmap对象
     * @param fileType      后缀名 PNG 或 JPG
     * @param qualit        1-100  100最大
     */
    private void saveBitmap(String imageFilePath, Bitmap bmp, String fileType, int qualit) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Any type other than PNG, in any letter case, is saved as JPEG; with PNG the quality
        // value is ignored by compress.
        if (fileType.toUpperCase(Locale.getDefault()).equals("PNG")) {
            // 如果是PNG
            format = Bitmap.CompressFormat.PNG;
        }

        BufferedOutputStream outStream;
        try {
            // 文件流-文件地址
            outStream = new BufferedOutputStream(new FileOutputStream(imageFilePath));
            // Errors while writing are only printed, so callers still insert the FileBean record
            // and show the success toast.
            bmp.compress(format, qualit, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
