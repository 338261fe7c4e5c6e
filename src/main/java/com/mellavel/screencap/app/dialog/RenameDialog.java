/*
 * Renames a stored file record. buildDialog puts the FileBean into the argument bundle,
 * convertView reads it back and wires the buttons, and onResume fills the edit field with the
 * current name. Confirming writes the new name and a fresh timestamp through FileBeanHelper. A
 * name that is empty after trimming is refused with a toast, and the dialog stays open.
 */
package com.mellavel.screencap.app.dialog;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.db.FileBeanHelper;
import com.mellavel.screencap.app.utils.DateUtils;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.welsalia.frame.utils.Utils;
import com.blankj.utilcode.util.ToastUtils;

public class RenameDialog extends BaseDialog {

    FileBean fileBean = null;
    TextView tv_cancel,tv_sure;
    EditText edit_content;
    ImageView iv_clear_edit;

    public static RenameDialog buildDialog(FileBean fileBean){
        RenameDialog renameDialog = new RenameDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileBean", fileBean);
        renameDialog.setArguments(bundle);
        return renameDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("======onResume========");
        // Runs on every resume, so unsaved text in the field is replaced by the stored name
        // whenever the dialog returns to the foreground.
        if(fileBean != null){
            edit_content.setText(fileBean.getName());
        }
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_edit_rename;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        Bundle bundle = getArguments();
        if(bundle != null){
            // Read from the arguments bundle, which the fragment framework keeps when the dialog
            // is re-created.
            fileBean = (FileBean) bundle.getSerializable("fileBean");
        }


        tv_cancel = holder.getView(R.id.tv_cancel);
        tv_sure = holder.getView(R.id.tv_sure);
        edit_content = holder.getView(R.id.edit_content);
        iv_clear_edit = holder.getView(R.id.iv_clear_edit);

        RxView.setOnClickListeners( view -> {
            int i =view.getId();
            if(i == R.id.tv_cancel){
                dismiss();
            }else if(i == R.id.tv_sure){
                // Trimmed first, so a name made only of spaces counts as empty; "  clip  " is
                // saved as "clip".
                String str_content = edit_content.getText().toString().trim();
                if(Utils.isEmpty(str_content)){
                    ToastUtils.showShort("文件名称不能为空~");
                    return;
                }
                fileBean.setName(str_content);
                // The time field is overwritten with the moment of the rename, formatted by
                // DateUtils, not kept from the record.
                fileBean.setTime(DateUtils.getFormatTime(System.currentTimeMillis()));
                // The bean is changed in place first, and this call then persists it.
                FileBeanHelper.getInstance().updateFileBean(fileBean);

                ToastUtils.showShort("修改成功~");

                dismiss();
            }else if (i == R.id.iv_clear_edit){
                // Clears only the field. Nothing is saved until the confirm button is tapped.
                edit_content.setText("");
            }
        }, tv_cancel, tv_sure,iv_clear_edit);
    }
}
