/*
 * Drives a RecyclerView whose items are whole pages, each named by an integer page code that also
 * serves as its view type. onModelChange picks one of four fixed page lists from the printer model
 * name, and reload copies that list in and redraws every page. onCreateViewHolder builds a holder
 * for each code and keeps the most recent one of each kind in a field, so that later calls such as
 * setScreenTheme can reach it. onBindViewHolder is empty, so a page's content depends only on what
 * its holder does when created.
 */
package com.landarix.quickstencil.page.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.printkit.PrintModelCollections;
import com.landarix.quickstencil.page.MineHolder;
import com.landarix.quickstencil.page.QSHomeHolder;
import com.landarix.quickstencil.page.QSMineHolder;
import com.landarix.quickstencil.page.QuinHolder;
import com.landarix.quickstencil.page.store.StoreHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageAdapter extends RecyclerView.Adapter {

    /**
     * Arrays.asList gives fixed-size lists. reload copies them into mPageCodeList, so the working
     * list can still be cleared and refilled.
     */
    private static final List<Integer> DEFAULT_PAGE_LIST = Arrays.asList(PageCode.QUIN, PageCode.MINE);
    private static final List<Integer> Y02S_PAGE_LIST = Arrays.asList(PageCode.QUIN, PageCode.STUDY, PageCode.GRAPHIC, PageCode.STORE, PageCode.MINE);
    private static final List<Integer> P1000_PAGE_LIST = Arrays.asList(PageCode.P1000_MAIN, PageCode.P1000_RECORD, PageCode.STORE, PageCode.MINE);
    private static final List<Integer> S821_PAGE_LIST = Arrays.asList(PageCode.QUIN, PageCode.GRAPHIC, PageCode.STORE, PageCode.MINE);

    private final List<Integer> mPageCodeList = new ArrayList<>();
    private StoreHolder mStoreHolder;
    private QuinHolder mQuinHolder;
    private QSHomeHolder mQSHomeHolder;
    private QSMineHolder mQSMineHolder;
    private MineHolder mMineHolder;

    /**
     * The pages are copied instead of keeping the caller's list. notifyDataSetChanged then redraws
     * everything, because the old and new lists may differ in length and order.
     */
    public void reload(@NonNull List<Integer> pageCodeList) {
        mPageCodeList.clear();
        mPageCodeList.addAll(pageCodeList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the page code is used as the view type, RecyclerView passes it to
        // onCreateViewHolder as pageCode, and a holder is reused only for pages with the same
        // code.
        return mPageCodeList.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pageCode) {
        // STUDY and QUIN share the home holder and STORE gets the store holder. Any code not
        // matched here continues past the switch to the mine holder.
        switch (pageCode) {
            case PageCode.STUDY:
            case PageCode.QUIN:
                // Each creation overwrites the field, so it always refers to the most recently
                // created holder of this kind.
                mQSHomeHolder = new QSHomeHolder(viewGroup);
                return mQSHomeHolder;
            case PageCode.STORE:
                mStoreHolder = new StoreHolder(viewGroup);
                return mStoreHolder;
        }
        mQSMineHolder = new QSMineHolder(viewGroup);
        return mQSMineHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mPageCodeList.size();
    }

    /**
     * If the mine holder has not been created yet, this call has no effect and the value is not
     * kept for later.
     */
    public void setScreenTheme(boolean isSupport){
        if (mQSMineHolder!=null){
            mQSMineHolder.setScreenThemeItemVisible(isSupport);
        }
    }

    /**
     * The checks run in order, so "P1000" wins first and then membership in PICTURE_BOOK_PRINTERS;
     * oldModel is not read. For example, a model name that matches none of them gets
     * DEFAULT_PAGE_LIST, which is two pages: QUIN, then MINE.
     */
    public void onModelChange(String oldModel, @NonNull String newModel) {
        if ("P1000".equals(newModel)) {
            reload(P1000_PAGE_LIST);
        } else if (PrintModelCollections.PICTURE_BOOK_PRINTERS.contains(newModel)) {
            reload(Y02S_PAGE_LIST);
        } else if ("S821".equals(newModel)) {
            reload(S821_PAGE_LIST);
        } else {
            reload(DEFAULT_PAGE_LIST);
        }
    }

    public void onPersonalActivityResult() {
        if (mMineHolder != null) {
            mMineHolder.refreshUserInfo();
        }
    }

    /**
     * The values must stay distinct because each one doubles as a RecyclerView view type.
     */
    private static class PageCode {
        private static final int STUDY = 10; // 首页
        private static final int QUIN = 11; // 首页
        private static final int GRAPHIC = 12;
        private static final int MINE = 1;
        private static final int STORE = 2;
        private static final int P1000_MAIN = 20;
        private static final int P1000_RECORD = 21;
    }

}
