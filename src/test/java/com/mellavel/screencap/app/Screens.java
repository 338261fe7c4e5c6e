/*
 * Gathers what a test can check on a Robolectric-hosted screen and saves a picture of it. dialogs
 * walks the support fragment tree for DialogFragment dialogs that are showing; texts runs pending
 * main-looper work, then reads non-empty TextView text from the activity's decor view and from
 * each of those dialogs; toast reads the latest toast. show uses all three: it prints the
 * activity, its top-level dialog fragment names and its texts, then draws the activity and each
 * dialog, centred over a dimmed layer, into one bitmap and writes it as a PNG. No state is kept
 * between calls.
 */
package com.mellavel.screencap.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a person sees on a screen: the activity, the dialogs it shows, the texts that are shown;
 * and a picture of it.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * The dialogs shown over the activity, from its fragments and theirs.
     */
    public static List<Dialog> dialogs(Activity activity) {
        List<Dialog> dialogs = new ArrayList<>();
        // A plain Activity gives an empty list, even if it shows a framework dialog, because only
        // the AndroidX fragment manager is searched.
        if (activity instanceof FragmentActivity) {
            collectDialogs(((FragmentActivity) activity).getSupportFragmentManager(), dialogs);
        }
        return dialogs;
    }

    private static void collectDialogs(FragmentManager manager, List<Dialog> out) {
        // The walk is depth-first: a fragment's own dialog is added before any dialog from its
        // child fragments.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                // A dialog fragment whose dialog is null or already dismissed adds nothing.
                if (dialog != null && dialog.isShowing()) {
                    out.add(dialog);
                }
            }
            // Only added fragments are descended into, because getChildFragmentManager throws for
            // a fragment with no host.
            if (fragment.isAdded()) {
                collectDialogs(fragment.getChildFragmentManager(), out);
            }
        }
    }

    /**
     * The texts shown on the activity and its dialogs, in view order.
     */
    public static List<String> texts(Activity activity) {
        // Pending main-looper tasks run first, so text set by posted work is already in the views
        // when they are read.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        // The activity's texts come first, then each dialog's texts in the order dialogs returns
        // them.
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : dialogs(activity)) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> out) {
        // isShown is false when this view or any ancestor is not VISIBLE, or the view is not
        // attached, so a hidden subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too; empty texts are dropped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The latest toast's text; utilcode's ToastUtils shows it in a view of its own.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts with a custom view are searched for the framework message TextView. With no
        // toast, or a toast with no view, message stays null.
        View message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        // The fallback is Robolectric's record of the latest toast text, which is null while no
        // toast has been shown. VipTest polls on that null.
        return message instanceof TextView ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Prints the screen and saves a picture of it as target/screens/NAME.png (it needs
     * GraphicsMode NATIVE to show real pixels).
     */
    public static void show(String name, Activity activity) throws Exception {
        // Only top-level fragments are named here, while dialogs also searches nested fragments.
        List<String> dialogNames = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // A fragment is named only when its dialog is one of the dialogs currently
                // showing.
                if (fragment instanceof DialogFragment && dialogs(activity).contains(((DialogFragment) fragment).getDialog())) {
                    dialogNames.add(fragment.getClass().getSimpleName());
                }
            }
        }
        System.out.println("== " + name + ": " + activity.getClass().getName()
                + (dialogNames.isEmpty() ? "" : " with dialog " + dialogNames));
        // texts idles the main looper, so the picture drawn below reflects any work it ran.
        System.out.println("   texts: " + texts(activity));

        View decor = activity.getWindow().getDecorView();
        // The value is at least 1 because createBitmap throws on a zero width or height, which a
        // decor view that was never laid out reports. For example, 0x0 becomes a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs(activity)) {
            View dialogView = dialog.getWindow().getDecorView();
            // save and restore keep each dialog's translation from adding to the next one.
            canvas.save();
            // This centres the dialog. For example, a 720x1280 bitmap and a 600x400 dialog shift
            // the drawing by (60, 440).
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f,
                    (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            // Translating does not change the clip, so the whole picture is tinted black with
            // alpha 0x66 (102 of 255) before each dialog is drawn over it.
            canvas.drawColor(0x66000000);
            dialogView.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screens/" + name + ".png");
        // The relative path resolves against the working directory, and the result of mkdirs is
        // not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }
}
