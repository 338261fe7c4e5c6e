/*
 * Shows a three-page welcome guide in a swipeable pager, then leaves it for either the VIP screen
 * or the main screen. initViews fills three parallel lists (background images, text strings and
 * title icons), and the entries at one index make up one page. initData then builds the pager
 * adapter, which reads those lists by position. Each page's button moves the pager forward one
 * page, except on the last page, where it opens the next screen and closes this activity.
 */
package com.mellavel.screencap.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.fragment.base.BaseActivity;
import com.mellavel.screencap.app.fragment.vip.VipFragment;
import com.welsalia.common.util.RemoteConfigHelper;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.qmuiteam.qmui.widget.QMUIPagerAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 欢迎引导
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    @ViewInject(R.id.view_pager)
    QMUIViewPager viewPager;

    /*** 引导图 */
    private List<Integer> guideImages = new ArrayList<>();

    /*** 引导文案 */
    private List<String> guideTexts = new ArrayList<>();

    /*** 引导图标 */
    private List<Integer> guideIcons = new ArrayList<>();

    /**
     * 引导图
     */
    private List<Integer> getGuideImageIds() {
        // The three lists must stay the same length and order, since hydrate reads all three with
        // one position while getCount uses only the image list's size.
        List<Integer> guideImageIds = new ArrayList<>();
        guideImageIds.add(R.mipmap.guide_image_1);
        guideImageIds.add(R.mipmap.guide_image_2);
        guideImageIds.add(R.mipmap.guide_image_3);
        return guideImageIds;
    }

    /**
     * 引导文案
     */
    private List<String> getGuideTexts() {
        List<String> guideTexts = new ArrayList<>();
        guideTexts.add(getString(R.string.guide_content_1));
        guideTexts.add(getString(R.string.guide_content_2));
        guideTexts.add(getString(R.string.guide_content_3));
        return guideTexts;
    }

    /**
     * 引导图标
     */
    private List<Integer> getGuideIconIds() {
        List<Integer> guideIconIds = new ArrayList<>();
        guideIconIds.add(R.mipmap.guide_icon_1);
        guideIconIds.add(R.mipmap.guide_icon_2);
        guideIconIds.add(R.mipmap.guide_icon_3);
        return guideIconIds;
    }

    /**
     * 引导功能
     */
    private void setupPager() {

        // With three pages the limit is 2, so from any page the other two stay alive and no page
        // is rebuilt while swiping.
        viewPager.setOffscreenPageLimit(guideImages.size() - 1);
        QMUIPagerAdapter pagerAdapter = new QMUIPagerAdapter() {

            @NonNull
            @Override
            protected Object hydrate(@NonNull ViewGroup container, int position) {

                // Inflated without a parent and added to container by hand below, so the returned
                // view is both the page and the object the adapter tracks.
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_guid_pager_item, null, false);

                // 图片
                ImageView imgView = view.findViewById(R.id.img_bg);
                imgView.setImageResource(guideImages.get(position));
                // 提示
                TextView tvText = view.findViewById(R.id.tv_content);
                tvText.setText(guideTexts.get(position));
                // 标题图标
                ImageView imgIcon = view.findViewById(R.id.img_icon);
                imgIcon.setImageResource(guideIcons.get(position));
                // 按钮行为
                QMUIRoundButton button = view.findViewById(R.id.btn_start);
                // With three pages only position 2 reads 立即体验, and positions 0 and 1 read 下一步; the
                // click handler tests the same condition.
                button.setText(position == guideImages.size() - 1 ? "立即体验" : "下一步");
                button.setOnClickListener((View v) -> {

                    // 立即体验
                    if (position == guideImages.size() - 1) {

                        // The remote flag picks the exit: when set, the guide_page preference
                        // becomes false and the VIP screen opens with guide=true in its bundle;
                        // otherwise MainActivity starts and the preference is left unchanged.
                        if (RemoteConfigHelper.INSTANCE.shouldShowVip()) {
                            MySharedPreferencesMgr.setBoolean("guide_page", false);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("guide", true);
                            VipFragment.Companion.start(activity, bundle);
                        } else {
                            startActivity(new Intent(activity, MainActivity.class));
                        }

                        // Runs after either branch, so the guide does not stay on the back stack
                        // behind the next screen.
                        finish();
                    } else {
                        // 下一步
                        int currentItem = viewPager.getCurrentItem();
                        // Moves from page 0 to 1 or from 1 to 2; the last page takes the other
                        // branch, so the index never passes the end.
                        viewPager.setCurrentItem(currentItem + 1);
                    }
                });

                // The page is attached to the container here; destroy below takes no action on it.
                container.addView(view);

                return view;
            }

            @Override
            protected void destroy(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // hydrate returns the page view itself, so identity is the match test.
                return view == object;
            }

            @Override
            public int getCount() {
                // Only the image list sets the page count.
                return guideImages.size();
            }

            // Left empty because hydrate already fills each page's content when creating it.
            @Override
            protected void populate(@NonNull ViewGroup container, @NonNull Object object, int position) {
            }

        };
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Replaces the empty lists set at declaration; they must be filled before setupPager reads
     * their sizes.
     */
    @Override
    protected void initViews(Bundle onSaveInstanceState) {
        // 引导图
        guideImages = getGuideImageIds();
        // 引导文案
        guideTexts = getGuideTexts();
        // 引导图标
        guideIcons = getGuideIconIds();
    }

    /**
     * Builds the pager from the lists that initViews filled.
     */
    @Override
    protected void initData() {
        // 启用功能
        setupPager();
    }


}
