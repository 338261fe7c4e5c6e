/*
 * Action that replaces the timeline's image asset with one created from the given path. execute
 * reaches the editor through a weak reference and fails when the editor has been collected or has
 * no timeline. Otherwise it clears the current image asset and creates the new one, which
 * getImageAsset then returns.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageAssetTask extends AssetAction {

    private String path;

    private HVEImageAsset imageAsset;

    /**
     * Held weakly so the task does not keep the editor alive; get() returns null once the editor
     * is collected.
     */
    private WeakReference<HuaweiVideoEditor> editorRef;

    public ImageAssetTask(String imagePath, WeakReference<HuaweiVideoEditor> editorRef) {

        super(50045, editorRef);
        this.path = imagePath;
        this.editorRef = editorRef;
    }

    @Override
    protected boolean execute() {

        HuaweiVideoEditor videoEditor = editorRef.get();
        if (videoEditor == null || videoEditor.getTimeLine() == null) {
            return false;
        }
        HVETimeLine timeLine = videoEditor.getTimeLine();
        HVELane mainLane = timeLine.getMainLane();
        if (mainLane != null && !mainLane.getAssets().isEmpty()) {
            HVEAsset asset = mainLane.getAssetByIndex(0);
            // A main lane whose first asset is null ends the task before the image asset is
            // replaced.
            if (asset == null) {
                return false;
            }
            String filePath = asset.getPath();
            File file = new File(filePath);
            String fileName = file.getName();
            String thumbPath = TextBuilder.of(file.getParent()).append(File.separator).append("temp")
                    .append(File.separator).append(fileName).toString();

        }
        timeLine.clearImageAsset();
        this.imageAsset = timeLine.createImageAsset(path);
        return false;
    }

    /**
     * Null until execute has got as far as createImageAsset.
     */
    public HVEImageAsset getImageAsset() {
        return imageAsset;
    }
}
