/*
 * Drives fragment switching for a bottom tab bar. The constructor adds the default fragment, marks
 * the matching tab as checked and registers itself as the bar's listener, after which each tab
 * change arrives in onTabCheckChanged. That method maps the checked view id to its child index,
 * tells the optional extra listener, then hides the current fragment and adds or shows the target
 * in one transaction. The fragment list is indexed by the bar's child positions, so the two must
 * line up.
 */
package com.welsalia.frame.view;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class HomeTabAdapter implements HomeTabGroup.OnTabCheckChangedListener {
    /**
     * Index into fragments of the fragment now shown; showTab reads it as the one to hide before
     * overwriting it.
     */
    private int currentTab; // 当前Tab页面索引
    private int fragmentContentId; // Fragment容器
    private List<Fragment> fragments; // 用于切换的Fragment
    private FragmentActivity fragmentActivity; // Activity
    private HomeTabGroup homeTabGroup;//底部导航栏

    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * 构造方法
     *
     * @param activity           FragmentActivity
     * @param fragments          与底部导航栏中的子Tab一一对应
     * @param fragmentContentId  Fragment的容器
     * @param homeTabGroup       底部导航栏
     * @param defaultTabPosition 底部导航栏中默认选中的Tab
     */
    public HomeTabAdapter(FragmentActivity activity, List<Fragment> fragments, int fragmentContentId,
                          HomeTabGroup homeTabGroup, int defaultTabPosition) {
        this.fragments = fragments;
        this.homeTabGroup = homeTabGroup;
        fragmentActivity = activity;
        this.fragmentContentId = fragmentContentId;
        currentTab = defaultTabPosition;
        // 显示默认页
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Only the default fragment is added here, unless the system restored it; the others are
        // added lazily the first time their tab is shown.
        if (!fragments.get(defaultTabPosition).isAdded()) {
            ft.add(fragmentContentId, fragments.get(defaultTabPosition),
                    fragments.get(defaultTabPosition).getClass().getSimpleName());
        }
        // Committing with state loss allowed lets the transaction run even after the activity has
        // saved its state, but that change is then not kept in the saved state.
        ft.commitAllowingStateLoss();
        // If defaultTabPosition has no matching child, getChildId returns -1 and that value
        // becomes the bar's checked id.
        homeTabGroup.onChecked(homeTabGroup.getChildId(defaultTabPosition));

        // Only clicks handled by the bar reach onTabCheckChanged; the onChecked call above updates
        // the bar without notifying this adapter.
        homeTabGroup.setOnTabCheckChangedListener(this);
    }


    /**
     * Replaces the list without touching fragments already in the container or currentTab, so the
     * new list must keep the same positions.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setShowTab(int index) {
        // Goes through the tab's own click, so the bar's same-tab check, onTabCheckChanged and the
        // selection update all run as for a real tap; an index past the last child does nothing.
        homeTabGroup.onPerformClick(index);
    }

    /**
     * With currentTab 0 and idx 2, fragment 0 is hidden, currentTab becomes 2, and fragment 2 is
     * added with its simple class name as tag on first use, or shown if already added. The caller
     * commits ft.
     */
    private void showTab(int idx, FragmentTransaction ft) {

        Fragment fragmentTmp = fragments.get(currentTab);
        if (fragmentTmp != null)
            ft.hide(fragmentTmp);
        currentTab = idx; // 更新目标tab为当前tab
        fragmentTmp = fragments.get(idx);
        if (fragmentTmp != null) {
            if (!fragmentTmp.isAdded()) { // 先判断是否被add过
                ft.add(fragmentContentId, fragmentTmp, fragmentTmp.getClass().getSimpleName());
                if (fragmentTmp.isDetached()) {
                    ft.attach(fragmentTmp);
                }
            } else {
                ft.show(fragmentTmp);
            }
        }
    }

    /**
     * The index is not used; each call starts a new transaction.
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        return fragmentActivity.getSupportFragmentManager().beginTransaction();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    @Override
    public void onTabCheckChanged(ViewGroup group, int checkId) {
        // Scans the group's children for the one whose id was checked; its position i is the
        // fragment index. If no child matches, nothing happens.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkId) {
                FragmentTransaction ft = obtainFragmentTransaction(i);

                // The extra listener runs before the fragments switch, while currentTab still
                // holds the old index.
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkId, i);
                }

                showTab(i, ft); // 显示目标tab
                ft.commitAllowingStateLoss();

                break;
            }
        }
    }

    /**
     * Its default method does nothing; subclasses override it to receive the checked id and index
     * of each tab change.
     */
    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(ViewGroup group, int checkedId, int index) {

        }
    }

}
