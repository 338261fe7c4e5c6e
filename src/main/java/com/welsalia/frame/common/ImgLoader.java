/*
 * Loads an image URL into an ImageView with Glide. It picks the Glide request manager from
 * whatever host object is passed, so the load is tied to that host.
 */
package com.welsalia.frame.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImgLoader {
    public static void display(Object host, String photoUrl, int placeHolder, ImageView img) {
        RequestManager requestManager = null;
        // Activity and Fragment are tested before the broader Context and View cases. Any other
        // host, including null, falls back to the target ImageView itself.
        if (host instanceof Activity) {
            requestManager = Glide.with((Activity) host);
        } else if (host instanceof Fragment) {
            requestManager = Glide.with((Fragment) host);
        } else if (host instanceof Context) {
            requestManager = Glide.with((Context) host);
        } else if (host instanceof View) {
            requestManager = Glide.with((View) host);
        } else if (host instanceof FragmentActivity) {
            requestManager = Glide.with((FragmentActivity) host);
        } else {
            requestManager = Glide.with(img);
        }


        if (requestManager != null)
            if (placeHolder > 0)
                requestManager.load(photoUrl).placeholder(placeHolder).into(img);
            else
                requestManager.load(photoUrl).into(img);
        else {
            try {
                throw new Exception("图片加载类初始化失败");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
