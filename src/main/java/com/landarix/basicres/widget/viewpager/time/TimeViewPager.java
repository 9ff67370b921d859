/*
 * Shows numbered items, 1 through the delegate's sum, as swipeable pages of seven items each.
 * setup must run first, since every other method reads the delegate it stores; it also builds the
 * item list, sizes the page count and installs the adapter and page listener. Pages are
 * MultiTimeView children tagged with their Integer page index. The update methods turn a date into
 * a page index, write the new state into the delegate, then find that page by tag and call update
 * on it.
 */
package com.landarix.basicres.widget.viewpager.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TimeViewPager extends ViewPager {
    /**
     * Page count, ceil(size / 7): 10 items give 2 pages, 14 give 2, 15 give 3; the adapter's
     * getCount returns it.
     */
    private int mTimeCount;
    private TimeViewDelegate delegate;
    /**
     * True only while updateRange runs, so getItemPosition reports every page as gone and all
     * pages are rebuilt.
     */
    private boolean isUpdateWeekView;
    private List<Integer> dataList;

    public TimeViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        dataList = new ArrayList<>();
    }

    public TimeViewPager(Context context) {
        this(context, null);
    }

    public void setup(TimeViewDelegate delegate) {
        this.delegate = delegate;
        dataList = getDataList(1, delegate.getSumData());
        init();
    }

    private void init() {
        mTimeCount = (int) Math.ceil(dataList.size() * 1.0f / 7);
        setAdapter(new TimeViewPagerAdapter());
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                closeUnSelectedData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Refreshes the newly shown page only while some item is selected, -1 meaning none;
     * findViewWithTag finds only pages the pager holds as children right now, so a page that is
     * not built is skipped.
     */
    private void closeUnSelectedData(int position) {
        if (-1 != delegate.getSelectedData()) {
            MultiTimeView view = findViewWithTag(position);
            if (view != null) {
                view.update();
            }
        }
    }

    /**
     * date is 1-based. With isUpdateUI and a date inside the complete range, it also marks date -
     * 1 as the complete end and refreshes the pages around that date.
     */
    public void updateCurrentData(int date, boolean isUpdateUI) {
        delegate.setCurrentData(date);
        // Unlike getViewPosition, this index is not clamped to the last page: date 8 gives ceil(8
        // / 7) - 1 = 1.
        int viewPosition = (int) Math.ceil(date * 1.0f / 7) - 1;

        updateViewPosition(viewPosition);

        if (getCurrentItem() != viewPosition) {
            setCurrentItem(viewPosition);
        }

        if (isUpdateUI && date >= delegate.getCompleteStartData() && date <= delegate.getSumData()) {
            int lastDate = date - 1;
            if (lastDate >= delegate.getCompleteStartData()) {
                delegate.setCompleteEndData(lastDate);
                int lastPosition = getViewPosition(lastDate);
                updateViewPosition(lastPosition - 1);
                // If date and date - 1 share a page, that page was already refreshed above; dates
                // 10 and 9 both fall on page 1.
                if (lastPosition == viewPosition) return;

                updateViewPosition(lastPosition);
            }
        }
    }


    /**
     * Negative positions pass this check but match no page tag, so nothing is refreshed.
     */
    public void updateViewPosition(int position) {
        if (position < mTimeCount) {
            MultiTimeView pagerView = findViewWithTag(position);
            if (pagerView != null) {
                pagerView.update();
            }
        }
    }

    public void scrollToData(int date) {
        delegate.setSelectedData(date);
        int viewPosition = getViewPosition(date);
        if (getCurrentItem() != viewPosition) {
            setCurrentItem(viewPosition);
        }

        MultiTimeView currentView = this.findViewWithTag(viewPosition);
        if (currentView != null) {
            currentView.update();
        }
    }

    /**
     * Clamps so dates past the list still land on the last page: with 2 pages, date 20 gives
     * min(2, 1) = 1.
     */
    public int getViewPosition(int date) {
        int viewPosition = (int) (Math.ceil(date * 1.0f / 7) - 1);
        if (viewPosition >= mTimeCount - 1) {
            viewPosition = mTimeCount - 1;
        }
        return viewPosition;
    }

    /**
     * The flag affects only the getItemPosition calls made during this notifyDataSetChanged,
     * because it is cleared right after.
     */
    public void updateRange() {
        isUpdateWeekView = true;
        notifyDataSetChanged();
        isUpdateWeekView = false;
    }

    public void notifyDataSetChanged() {
        // Throws NullPointerException if setup has not installed the adapter yet.
        Objects.requireNonNull(getAdapter()).notifyDataSetChanged();
    }

    /**
     * getCount reads mTimeCount, so the new count reaches the pager only through
     * notifyDataSetChanged or updateRange; this method calls neither.
     */
    public void setDataList(List<Integer> dataList) {
        this.dataList = dataList;
        mTimeCount = (int) Math.ceil(dataList.size() * 1.0f / 7);
    }

    /**
     * scrolledDate is a 0-based index and dateOffset is the fraction beyond it. Past halfway, it
     * rounds up to the next index with a negative offset: 6 with 0.8 becomes 7 with -0.2, so the
     * delegate gets date 8 and page 7 / 7 = 1 is refreshed.
     */
    public void onDateScrolled(int scrolledDate, float dateOffset) {
        if (dateOffset > 0.5) {
            scrolledDate = scrolledDate + 1;
            dateOffset = dateOffset - 1;
        }

        delegate.setScrolledDate(scrolledDate + 1);
        delegate.setScrolledOffset(dateOffset);

        MultiTimeView timeView = this.findViewWithTag(scrolledDate / 7);
        if (timeView != null) {
            timeView.update();
        }
    }

    private class TimeViewPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        @Override
        public int getCount() {
            return mTimeCount;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            //使刷新生效
            if (isUpdateWeekView) {
                // POSITION_NONE makes the pager destroy this page and instantiate it again.
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }

        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MultiTimeView view = null;
            try {
                view = new MultiTimeView(getContext());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            view.setup(delegate);
            view.setup(getFirstData(position));
            // The update methods match this Integer tag through findViewWithTag(position).
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            MultiTimeView view = (MultiTimeView) object;
            view.onDestroy();
            container.removeView(view);
        }
    }

    /**
     * Each page holds 7 items starting at position * 7 + 1, cut off at sumDate. With sumDate 10,
     * page 1 gives 8..10; with 15, page 2 gives only 15. A sum of 7 or less gives the whole list,
     * and a start past sumDate or a null delegate gives an empty list.
     */
    private ArrayList<Integer> getFirstData(int position) {
        if (delegate != null) {
            int sumDate = delegate.getSumData();
            if (sumDate <= 7) {
                return getDataList(1, sumDate);
            } else {
                int startData = position * 7 + 1;
                int endData = startData + 6;
                if (startData == sumDate) {
                    return getDataList(startData, sumDate);
                }
                if (startData < sumDate && endData <= sumDate) {
                    return getDataList(startData, endData);
                }
                if (startData < sumDate && endData > sumDate) {
                    return getDataList(startData, sumDate);
                }
            }
        }
        return new ArrayList<>();
    }

    private ArrayList<Integer> getDataList(int start, int end) {
        ArrayList<Integer> dataList = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            dataList.add(i);
        }
        return dataList;
    }

}
