/*
 * Shows one history list as its records followed by a single footer row. Binding the footer calls
 * loadMore, which asks for page mPage + 1 of the type given to create. Success advances the page,
 * appends the records and sets mMore from the reply. Failure stops paging. mLoading keeps only one
 * request in flight at a time.
 */
package com.vallavan.lib.leto.mgc;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.mgc.bean.WithdrawHistory;
import com.vallavan.lib.leto.mgc.bean.WithdrawHistoryResultBean;
import com.vallavan.lib.leto.mgc.holder.CommonViewHolder;
import com.vallavan.lib.leto.mgc.holder.WithdrawHistoryFooterHolder;
import com.vallavan.lib.leto.mgc.holder.WithdrawHistoryHolder;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One history list (of the types MGCApiUtil.getWithdrawHistory takes), loaded page by page as the
 * footer comes into view.
 */
public class WithdrawSubHistoryFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private static final int VIEW_RECORD = 0;
    private static final int VIEW_FOOTER = 1;

    private final List<WithdrawHistory> mRecords = new ArrayList<>();
    /**
     * Stays true until a page reports no more or a request fails. The footer shows "loading" or
     * "no more" from it.
     */
    private boolean mMore = true;
    private boolean mLoading;
    /**
     * Pages loaded so far. It starts at 0, so the first request asks for page 1.
     */
    private int mPage;
    private RecyclerView.Adapter<CommonViewHolder> mAdapter;

    public static WithdrawSubHistoryFragment create(int type) {
        WithdrawSubHistoryFragment fragment = new WithdrawSubHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        RecyclerView list = (RecyclerView) inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_sub_history"), container, false);
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecyclerView.Adapter<CommonViewHolder>() {
            @NonNull
            @Override
            public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Only the footer type gets the footer holder; every other position gets a record
                // holder.
                return viewType == VIEW_FOOTER ? WithdrawHistoryFooterHolder.create(context) : WithdrawHistoryHolder.create(context, parent);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
                // Positions 0 to size - 1 are records, and the one position after them is the
                // footer.
                if (position < mRecords.size()) {
                    holder.onBind(mRecords.get(position), position);
                } else {
                    holder.onBind(getString(MResource.getIdByName(context,
                            mMore ? "R.string.loading" : "R.string.leto_mgc_no_more")), position);
                    // Binding the footer is what loads the next page. After a success the adapter
                    // rebinds, and if the footer is still in view the next page loads in turn.
                    // This repeats until mMore is false.
                    loadMore();
                }
            }

            @Override
            public int getItemViewType(int position) {
                return position < mRecords.size() ? VIEW_RECORD : VIEW_FOOTER;
            }

            @Override
            public int getItemCount() {
                // The extra row is the footer. It is there even with no records, which is what
                // starts the first load.
                return mRecords.size() + 1;
            }
        };
        list.setAdapter(mAdapter);
        return list;
    }

    private void loadMore() {
        // The footer can bind many times while one request is pending, so later calls return until
        // the reply clears mLoading.
        if (mLoading || !mMore) {
            return;
        }
        mLoading = true;
        // The type comes from the arguments set in create, so a fragment made any other way has no
        // arguments and getArguments() returns null here.
        MGCApiUtil.getWithdrawHistory(getContext(), getArguments().getInt(ARG_TYPE), mPage + 1,
                new HttpCallbackDecode<WithdrawHistoryResultBean>(getContext(), null) {
                    @Override
                    public void onDataSuccess(WithdrawHistoryResultBean data) {
                        mLoading = false;
                        // The page advances even when the reply holds no records.
                        mPage++;
                        // A null reply counts as the end of the list.
                        mMore = data != null && data.isMore();
                        if (data != null && data.getList() != null) {
                            mRecords.addAll(data.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        mLoading = false;
                        // A failure ends paging for this fragment instance. The footer then shows
                        // the no-more text, and no retry follows.
                        mMore = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
