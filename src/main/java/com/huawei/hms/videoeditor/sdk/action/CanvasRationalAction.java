/*
 * Applies a new canvas aspect ratio to the editor. The editor is held weakly, so execute returns
 * false and changes nothing once the editor has been collected. Otherwise it passes the stored
 * ratio to applyCanvasRational and returns true.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.bean.HVERational;

import java.lang.ref.WeakReference;

public class CanvasRationalAction extends AssetAction {
    private WeakReference<HuaweiVideoEditor> editorRef;

    private HVERational rational;

    public CanvasRationalAction(HuaweiVideoEditor editor, HVERational rational) {
        super(30042, new WeakReference<>(editor));
        this.editorRef = new WeakReference<>(editor);
        this.rational = rational;
    }

    @Override
    protected boolean execute() {
        HuaweiVideoEditor editor = editorRef.get();
        if (editor == null) {
            return false;
        }
        editor.getCanvasRational();
        editor.applyCanvasRational(rational);
        return true;
    }
}
