/*
 * Builds a three-page pager by hand. initView makes a tab label, a list page with its own adapter,
 * and an empty view for each title. It keeps them in parallel lists indexed by position, and that
 * position is also the FileBean state queried. initData fills every list from FileBeanHelper, and
 * the event hook refills them once the view exists. selectTab keeps the highlighted label in step
 * with the pager, whether the user taps a tab or swipes.
 */
package com.mellavel.screencap.app.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.adapter.VScreencapListAdapter;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.db.FileBeanHelper;
import com.welsalia.frame.base.BaseFragment;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 录屏管理: the recordings, screenshots and edited videos, one list a tab, each the FileBean rows
 * of that state (0 recorded, 1 screenshot, 2 edited), newest first. Reloaded on event 3001,
 * which every database write sends.
 */
public class ScreencapManageFragment extends BaseFragment {

    /**
     * The index of each title is the state its page lists, so the order must stay 0 recorded, 1
     * screenshot, 2 edited.
     */
    private static final String[] TITLES = {"录屏", "截图", "编辑"};

    private LinearLayout tabLayout;
    private ViewPager vpContent;
    /**
     * adapters and emptyViews are filled in TITLES order in initView, and loadLists reads both by
     * state.
     */
    private final List<VScreencapListAdapter> adapters = new ArrayList<>();
    private final List<View> emptyViews = new ArrayList<>();

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_screencap_manage;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        tabLayout = contentView.findViewById(R.id.tab_layout);
        vpContent = contentView.findViewById(R.id.vp_content);
        LayoutInflater inflater = getLayoutInflater();
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(mContext);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            // An effectively final copy of the loop index, so the click lambda can capture it.
            int index = i;
            tab.setOnClickListener(v -> vpContent.setCurrentItem(index));
            // A width of 0 with weight 1 gives each tab an equal share of the row.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            View page = inflater.inflate(R.layout.fragment_screencap_listview, vpContent, false);
            RecyclerView recyclerView = page.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            VScreencapListAdapter adapter = new VScreencapListAdapter(mActivity, getChildFragmentManager());
            // The delete callback only removes the row from the database. The list is not changed
            // here; it changes when the reload event arrives.
            adapter.setOnDelListener(bean -> FileBeanHelper.getInstance().deleteFileBean(bean));
            recyclerView.setAdapter(adapter);
            FrameLayout refreshLayout = page.findViewById(R.id.refreshlayout);
            // Added last to the FrameLayout, so it sits above the list. loadLists only switches
            // its visibility.
            View empty = inflater.inflate(R.layout.layout_empty_listview, refreshLayout, false);
            refreshLayout.addView(empty);
            adapters.add(adapter);
            emptyViews.add(empty);
            pages.add(page);
        }
        // All pages are built up front and kept in pages. instantiateItem only attaches one and
        // destroyItem only detaches it, so no page is ever rebuilt.
        vpContent.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page itself as its key, so a plain identity check is
                // enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the first tab is highlighted
        // here.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Tab i is child i of tabLayout; the one at position turns blue and the rest turn grey.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(ContextCompat.getColor(mContext,
                    i == position ? R.color.blue : R.color.color_999));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadLists();
    }

    /**
     * Reads all of each state's rows (null when there are none).
     */
    private void loadLists() {
        for (int state = 0; state < adapters.size(); state++) {
            // Asks for page 1 with Integer.MAX_VALUE rows per page. For example, state 2 fills the
            // 编辑 tab.
            List<FileBean> rows = FileBeanHelper.getInstance().findFileList(state, 1, Integer.MAX_VALUE);
            // The result is passed on as is, null included.
            adapters.get(state).setNewData(rows);
            // For example, with no screenshots rows is null or empty, so the empty view of page 1
            // shows.
            emptyViews.get(state).setVisibility(rows == null || rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void receiveEvent(BaseEvent baseEvent) {
        super.receiveEvent(baseEvent);
        // While mContentView is null the view is not built yet, so the reload is skipped.
        if (baseEvent.getType() == 3001 && mContentView != null) {
            loadLists();
        }
    }
}
