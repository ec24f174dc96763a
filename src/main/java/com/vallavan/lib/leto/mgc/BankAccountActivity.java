/*
 * Lets the user pick a bank from a list and enter an account number and a name, then saves them
 * through MGCApiUtil.saveBankAccount. onCreate builds the list adapter over mBanks and asks the
 * server for the user's bank info. showBankInfo fills mBanks and, when an account is already
 * bound, fills both text fields and works out mSelected. A tap on a row stores that row's position
 * in mSelected. save reads that index together with the two fields, and the screen closes only
 * when the save succeeds.
 */
package com.vallavan.lib.leto.mgc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.mgc.bean.Bank;
import com.vallavan.lib.leto.mgc.bean.BankAccount;
import com.vallavan.lib.leto.mgc.bean.GetUserBankInfoResultBean;
import com.vallavan.lib.leto.mgc.holder.BankHolder;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.widget.ClickGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the bank account the user withdraws to: a bank from the server's list, the account number
 * and the holder's name.
 */
public class BankAccountActivity extends Activity {
    private final List<Bank> mBanks = new ArrayList<>();
    /**
     * Index into mBanks of the chosen bank, or -1 for none. save refuses to send while it is
     * negative.
     */
    private int mSelected = -1;
    private RecyclerView.Adapter<BankHolder> mAdapter;
    private EditText mAccount;
    private EditText mRealName;

    public static void start(Context context) {
        // Goes through the shared launcher in WithdrawActivity, which adds FLAG_ACTIVITY_NEW_TASK
        // when the context is not an Activity.
        WithdrawActivity.start(context, BankAccountActivity.class);
    }

    private int id(String name) {
        return MResource.getIdByName(this, "R.id." + name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_mgc_activity_bank_account"));
        mAccount = findViewById(id("account"));
        mRealName = findViewById(id("real_name"));
        RecyclerView list = findViewById(id("bank_list"));
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<BankHolder>() {
            @NonNull
            @Override
            public BankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                final BankHolder holder = BankHolder.create(BankAccountActivity.this);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's tag is unboxed as the tapped position, so any tag that is not
                        // an Integer throws here. The full rebind that follows also clears the
                        // highlight from the row chosen before.
                        mSelected = (int) v.getTag();
                        notifyDataSetChanged();
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull BankHolder holder, int position) {
                holder.onBind(mBanks.get(position).getBank_name(), position);
                holder.setSelected(position == mSelected);
            }

            @Override
            public int getItemCount() {
                return mBanks.size();
            }
        };
        list.setAdapter(mAdapter);
        findViewById(id("save")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                save();
                return true;
            }
        });
        // Only success is handled here; a failed load leaves the list empty and the fields blank,
        // and HttpCallbackDecode's default failure handling applies.
        MGCApiUtil.getUserBankInfo(this, new HttpCallbackDecode<GetUserBankInfoResultBean>(this, null) {
            @Override
            public void onDataSuccess(GetUserBankInfoResultBean data) {
                showBankInfo(data);
            }
        });
    }

    private void showBankInfo(GetUserBankInfoResultBean data) {
        // The list is replaced, not appended, and a null result or a null bank list leaves it
        // empty.
        mBanks.clear();
        if (data != null && data.getBanks() != null) {
            mBanks.addAll(data.getBanks());
        }
        BankAccount account = data == null ? null : data.getMem_bank();
        if (account != null) {
            mAccount.setText(account.getBank_account());
            mRealName.setText(account.getReal_name());
            // For banks [A code "01", B code "02"] and a bound code "02", getBankByCode returns B
            // and indexOf gives 1. A code that matches no bank gives null, and indexOf then gives
            // -1, so nothing is selected.
            mSelected = mBanks.indexOf(data.getBankByCode(account.getBank_code()));
        }
        // Runs after both the list and the selection are set, so the rows are bound with the final
        // highlight.
        mAdapter.notifyDataSetChanged();
    }

    private void save() {
        String account = mAccount.getText().toString().trim();
        String realName = mRealName.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty and gets the
        // incomplete toast.
        if (mSelected < 0 || TextUtils.isEmpty(account) || TextUtils.isEmpty(realName)) {
            ToastUtil.s(this, getString(MResource.getIdByName(this, "R.string.leto_mgc_bank_incomplete")));
            return;
        }
        MGCApiUtil.saveBankAccount(this, mBanks.get(mSelected).getBank_code(), account, realName,
                new HttpCallbackDecode<GetUserBankInfoResultBean>(this, null) {
                    @Override
                    public void onDataSuccess(GetUserBankInfoResultBean data) {
                        // The screen closes only on success. On failure the server's message is
                        // shown and the user's input stays on screen.
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtil.s(BankAccountActivity.this, msg);
                    }
                });
    }
}
