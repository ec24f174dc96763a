/*
 * A withdraw screen that turns coins into cash. It loads the list of withdraw amounts and then the
 * user's bank info, showing a loading dialog until done or a retry dialog on failure. It fills up
 * to three amount slots and shows the coin balance. Tapping withdraw runs startWithdraw: pick the
 * selected item, force sign-in for a temporary account, check the balance, then submit or open the
 * bank account screen. Balance, coin ratio and chosen item live in static fields of
 * MGCSharedModel, read and written here. Views and strings are bound in onCreateView before
 * onActivityCreated starts loading.
 */
package com.vallavan.lib.leto.mgc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.MgcAccountManager;
import com.vallavan.lib.leto.api.constant.Constant;
import com.vallavan.lib.leto.mgc.bean.Bank;
import com.vallavan.lib.leto.mgc.bean.BankAccount;
import com.vallavan.lib.leto.mgc.bean.GetUserBankInfoResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawItem;
import com.vallavan.lib.leto.mgc.bean.WithdrawListResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.login.MgcLoginDialog;
import com.pelnefen.game.base.login.MgcLoginListener;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 提现v2版本
 */
public class WithdrawFragmentV2 extends Fragment {
    /**
     * Inflated layout root; every view field below is looked up from it once in onCreateView.
     */
    private View _rootView;
    
    /* 提现按钮 */
	private Button _withdrawButton;
	/* 银行信息 */
    private TextView _bankInfoLabel;
    /* 绑定按钮 */
    private TextView _btnBind;
	/* 历史按钮 */
	private TextView _btnHistory;
	/* 我的金币标签 */
	private TextView _coinLabel;
	/* 今日金币标签 */
	private TextView _todayCoinLabel;
	/* 历史金币标签 */
	private TextView _historyCoinLabel;
	/* 金币等值的货币金额标签 */
	private TextView _moneyLabel;
    /* 提现额度列表 */
    private List<View> _withdrawPointViews;

    /* 提现额度金币标签列表 */
    private List<TextView> _withdrawCoinLabels;

    /* 提现额度金额标签列表 */
    private List<TextView> _withdrawMoneyLabels;
	/* 提示文字 */
	private TextView _hintText;
	/* 标签“提现提示” */
	private TextView _hintLabelText;
	/* 标签“选择提现额度” */
	private TextView _amountTitleText;

    /**
     * Withdraw list from the server, null until the first list request succeeds. onActivityCreated
     * uses null to mean "never loaded". selectWithdrawItem and onGetWithdrawList read it without a
     * null check, so they only run on paths where it has been set.
     */
    private WithdrawListResultBean _model;
    /**
     * Recomputed at each startWithdraw call from the selected flags in _model, so it never carries
     * a stale choice between attempts.
     */
    private WithdrawItem _selectedItem;
    /**
     * Latest bank info. A non-null getMem_bank() counts as a bound account in startWithdraw. It is
     * replaced by doGetUserBankInfo and by the refresh in onResume.
     */
    private GetUserBankInfoResultBean _bankInfoBean;

    private String _channelId;

    private boolean _enableBank;
    private boolean _enableSignIn;
    /**
     * Login info captured just before forced sign-in. It is written back with
     * LoginManager.saveLoginInfo when the user takes the positive button of the suggest_action 2
     * dialog.
     */
    private LoginResultBean _curLogin;
    /**
     * Last built-in login dialog. doSignIn dismisses it if still showing before opening a new one,
     * so repeated sign-in attempts do not stack dialogs.
     */
    private Dialog _loginDialog;

    /**
     * Strings are resolved once in onCreateView, so the network callbacks and dialogs below can
     * use them without a context lookup.
     */
    private String _loading;
    private String _leto_mgc_approximate;
    private String _leto_coin;
    private String _leto_mgc_dollar;
    private String _leto_mgc_no_withdraw_item_selected;
    private String _leto_mgc_withdraw_sign_in_failed;
    private String _leto_mgc_failed_get_withdraw_list;
    private String _leto_mgc_failed_get_bank_info;
    private String _leto_mgc_withdraw_use_old_mobile;
    private String _leto_mgc_use_new_mobile;
    private String _leto_mgc_continue;
    private String _leto_mgc_failed_get_user_coin;

    @Keep
    public static WithdrawFragmentV2 create() {
        return new WithdrawFragmentV2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _channelId = BaseAppUtil.getChannelID(getActivity());
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Context context = getContext();

        // MResource.getIdByName resolves resources by name at runtime. The layout, ids and strings
        // used here must exist under exactly these names.
        _rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_fragment_v2"), container, false);

        _withdrawButton = _rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw"));
        _bankInfoLabel = _rootView.findViewById(MResource.getIdByName(context, "R.id.bank_info"));
        _btnBind = _rootView.findViewById(MResource.getIdByName(context, "R.id.bind"));
        _btnHistory = _rootView.findViewById(MResource.getIdByName(context, "R.id.history"));

        _coinLabel = _rootView.findViewById(MResource.getIdByName(context, "R.id.coin"));
        _todayCoinLabel = _rootView.findViewById(MResource.getIdByName(context, "R.id.today_coin"));
        _historyCoinLabel = _rootView.findViewById(MResource.getIdByName(context, "R.id.history_coin"));

        _moneyLabel = _rootView.findViewById(MResource.getIdByName(context, "R.id.money"));

        _hintText = _rootView.findViewById(MResource.getIdByName(context, "R.id.hint"));
        _hintLabelText = _rootView.findViewById(MResource.getIdByName(context, "R.id.hint_label"));
        _amountTitleText = _rootView.findViewById(MResource.getIdByName(context, "R.id.amount_title"));
        // Three fixed slots. Index i in this list and in the coin and money label lists below
        // belongs to the same slot, and onGetWithdrawList fills them by that shared index.
        _withdrawPointViews = Arrays.asList(_rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_point_1")),
                _rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_point_2")),
                _rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_point_3")));
        _withdrawCoinLabels = Arrays.asList(_rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_coin_1")),
                _rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_coin_2")),
                _rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_coin_3")));
        _withdrawMoneyLabels = Arrays.asList(_rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_money_1")),
                _rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_money_2")),
                _rootView.findViewById(MResource.getIdByName(context, "R.id.withdraw_money_3")));


        _loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
        _leto_mgc_failed_get_bank_info = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_bank_info"));
        _leto_mgc_failed_get_withdraw_list = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_withdraw_list"));
        _leto_mgc_approximate = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_approximate"));
        _leto_mgc_dollar = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));
        _leto_coin = context.getString(MResource.getIdByName(context, "R.string.leto_coin"));
        _leto_mgc_withdraw_sign_in_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_sign_in_failed"));
        _leto_mgc_no_withdraw_item_selected = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_no_withdraw_item_selected"));
        _leto_mgc_withdraw_use_old_mobile = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_use_old_mobile"));
        _leto_mgc_continue = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_continue"));
        _leto_mgc_use_new_mobile = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_use_new_mobile"));
        _leto_mgc_failed_get_user_coin = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_user_coin"));


        // Sets _enableBank and _enableSignIn before onActivityCreated reads them to choose the
        // loading chain.
        channelCustomize();

        // The withdraw button enters startWithdraw. That method is entered again after a
        // successful sign-in and after a coin refresh.
        _withdrawButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                startWithdraw();
                return true;
            }
        });

        // Each slot is tagged with its index, so a click selects the point at that index. Slots
        // beyond the list size are set INVISIBLE and take no clicks once the list is shown.
        for (int i = 0; i < _withdrawPointViews.size(); i++) {
            final View v = _withdrawPointViews.get(i);
            v.setTag(i);
            v.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                @Override
                public boolean onClicked() {
                    selectWithdrawItem((int) v.getTag());
                    return true;
                }
            });
        }

        // Opens the bank account screen. When the user comes back, onResume refetches bank info
        // and relabels this button.
        _btnBind.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                BankAccountActivity.start(getActivity());
                return true;
            }

        });

        // Opens the withdraw history screen.
        _btnHistory.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                WithdrawHistoryActivity.start(getActivity());
                return true;
            }
        });
        return _rootView;
    }

    /**
     * Both features are switched on. _enableBank decides whether bank info is loaded and whether a
     * withdraw without a bound account goes to the bank screen first. _enableSignIn decides whether a temporary account must
     * sign in first.
     */
    private void channelCustomize() {
        _enableBank = true;
        _enableSignIn = true;

    }

    /**
     * On first use the list is fetched, and its success handler goes on to bank info. If the
     * fragment already holds _model from an earlier view, the cached list is shown again. Bank
     * info is fetched only when it is still missing, so a recreated view costs at most one
     * request.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (_model == null) {
            // First time
            DialogUtil.showDialog(getContext(), _loading);
            doGetWithdrawList();
        } else {
            onGetWithdrawList();
            if (_bankInfoBean == null) {
                DialogUtil.showDialog(getContext(), _loading);
                doGetUserBankInfo();
            } else {
                onGetUserBankInfo();
            }
        }
    }

    /**
     * Clears the selected flag on every point and every slot view, then marks only pos. The choice
     * is mirrored into MGCSharedModel.withdrawItem. For example, pos 1 marks the second point and
     * the second slot.
     */
    private void selectWithdrawItem(int pos) {
        for (WithdrawItem item : _model.getPoints()) {
            item.setSelected(false);
        }
        _model.getPoints().get(pos).setSelected(true);
        for (View v : _withdrawPointViews) {
            v.setSelected(false);
        }
        _withdrawPointViews.get(pos).setSelected(true);
        MGCSharedModel.withdrawItem = _model.getPoints().get(pos);
    }

    /**
     * Redraws all labels from MGCSharedModel. The money value is myCoin / coinRmbRatio as a float
     * with two decimals: 1500 coins at ratio 100 shows 15.00. Float division means a ratio of 0
     * gives Infinity or NaN rather than throwing.
     */
    private void updateCoins() {
        _coinLabel.setText(String.format("%d%s", MGCSharedModel.myCoin, _leto_coin));
        _moneyLabel.setText(String.format("%s%.02f%s", _leto_mgc_approximate, (float)MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio, _leto_mgc_dollar));
        _todayCoinLabel.setText(String.format("%d%s", MGCSharedModel.todayCoin, _leto_coin));
        _historyCoinLabel.setText(String.format("%d%s", MGCSharedModel.historyCoin, _leto_coin));
    }

    /**
     * Cached coins are drawn at once so the screen is never blank. The refresh handler ignores the
     * returned bean and redraws from MGCSharedModel, and a failure leaves the old values on
     * screen. The bank refresh applies only non-null data and uses the default failure handling.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Update my mgc coin
        updateCoins();
        final Context context = getContext();
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean model) {
                updateCoins();
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });

        // Update bank info
        MGCApiUtil.getUserBankInfo(context, new HttpCallbackDecode<GetUserBankInfoResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserBankInfoResultBean data) {
                if (data != null) {
                    _bankInfoBean = data;
                    onGetUserBankInfo();
                }
            }
        });
    }

    /**
     * Posts to the hosting activity's UI thread. getActivity() must be non-null, so this only
     * works while the fragment is attached.
     */
    private void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    /**
     * Does nothing until the list has loaded. The checks run in a fixed order: selection, then
     * forced sign-in, then balance, then bank binding. Each failed check stops the attempt.
     */
    private void startWithdraw() {
        if (_model == null) {
            return;
        }
        _selectedItem = null;
        for (WithdrawItem wi : _model.getPoints()) {
            if (wi.isSelected()) {
                _selectedItem = wi;
                break;
            }
        }

        final Context context = getContext();

        if (_selectedItem == null) {
            MGCDialogUtil.showErrorDialog(context, _leto_mgc_no_withdraw_item_selected);
            return;
        }

        // A temporary account is sent to sign-in and this attempt ends. The sign-in callbacks call
        // startWithdraw again, which repeats every check with the new account.
        String mid = LoginManager.getUserId(context);
        // 强制登录
        if (_enableSignIn && LoginManager.isTempAccount(mid)) {
            // 强制登录
            _curLogin = LoginManager.getUserLoginInfo(context);
            // 执行登录
            doSignIn();
            return;
        }

        // 检查金币
        if (MGCSharedModel.myCoin < _selectedItem.getPrice() * MGCSharedModel.coinRmbRatio) {
            MGCDialogUtil.showErrorDialog(context, context.getString(MResource.getIdByName(context, "R.string.leto_mgc_not_enough_coin")));
            return;
        }

        // doWithdraw reads the point id from this shared field, not from _selectedItem.
        MGCSharedModel.withdrawItem = _selectedItem;

        // With a bank account bound, the withdraw goes out at once; without one, the bank screen
        // comes first.
        if (!_enableBank || (_bankInfoBean != null && _bankInfoBean.getMem_bank() != null)) {
            // 立即提现
            DialogUtil.showDialog(context, _loading);
            doWithdraw();
        } else {
            // 跳转到添加银行提现界面
            BankAccountActivity.start(context);
        }
    }

    /**
     * Success with data renders both the list and the bank info, then closes the loading dialog.
     * Every caller runs after _model is set, so onGetWithdrawList is valid here. Null data or a
     * failure both lead to the retry dialog.
     */
    private void doGetUserBankInfo() {
        final Context context = getContext();
        MGCApiUtil.getUserBankInfo(context, new HttpCallbackDecode<GetUserBankInfoResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserBankInfoResultBean model) {
                if (model != null) {
                    _bankInfoBean = model;
                    onGetWithdrawList();
                    onGetUserBankInfo();
                    DialogUtil.dismissDialog();
                } else {
                    hintRetryGetUserBankInfo();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                hintRetryGetUserBankInfo();
            }
        });
    }

    /**
     * The label changes only when an account is bound and its bank code matches a bank in the
     * bean. Then it shows "bank name account" and the bind button becomes a view button. Otherwise
     * the label is left as it was.
     */
    private void onGetUserBankInfo() {
        BankAccount ba = _bankInfoBean.getMem_bank();
        if (ba != null) {
            Bank b = _bankInfoBean.getBankByCode(ba.getBank_code());
            if (b != null) {
                _bankInfoLabel.setText(String.format("%s %s", b.getBank_name(), ba.getBank_account()));
                _btnBind.setText("查看");
            }
        }
    }

    /**
     * The positive button shows loading and retries. Any other button closes the whole activity,
     * since the screen cannot proceed without bank info.
     */
    private void hintRetryGetUserBankInfo() {
        final Context context = getContext();

        DialogUtil.dismissDialog();
        MGCDialogUtil.showRetryDialog(context, _leto_mgc_failed_get_bank_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    DialogUtil.showDialog(getContext(), _loading);
                    doGetUserBankInfo();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Submits the chosen point. On success a dialog confirms the request, and its button closes
     * the activity. On failure the server message is shown and the user stays on the screen.
     */
    private void doWithdraw() {
        final Context context = getContext();
        MGCApiUtil.withdraw(context, MGCSharedModel.withdrawItem.getPoint_id(), new HttpCallbackDecode<WithdrawResultBean>(context, null) {
            @Override
            public void onDataSuccess(WithdrawResultBean data) {
                DialogUtil.dismissDialog();

                MGCDialogUtil.showErrorDialog(getContext(), getActivity().getString(MResource.getIdByName(getActivity(), "R.string.leto_mgc_withdraw_request_submitted")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getActivity().finish();
                            }
                        });
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                hintFailWithdraw(msg);
            }
        });
    }

    /**
     * Shows the server message, or a generic failure string when the message is empty. The null
     * listener leaves the screen open so the user can try again.
     */
    private void hintFailWithdraw(String msg) {
        final Context context = getContext();
        DialogUtil.dismissDialog();

        MGCDialogUtil.showErrorDialog(context, TextUtils.isEmpty(msg) ? getActivity().getString(MResource.getIdByName(getActivity(), "R.string.leto_mgc_failed_submit_withdraw")) : msg, null);
    }

    /**
     * Only informs the user; retrying happens by tapping withdraw again.
     */
    private void hintRetrySignIn() {
        MGCDialogUtil.showErrorDialog(getContext(), _leto_mgc_withdraw_sign_in_failed);
    }

    /**
     * Uses the host's custom login when third-party login is on and a login callback is
     * registered; otherwise it uses the built-in MgcLoginDialog. In both paths, suggest_action 2
     * asks whether to keep the old mobile account. The positive button restores _curLogin and
     * signs in again; the other reloads coins and retries the withdraw. Any other suggest_action
     * goes straight back to startWithdraw.
     */
    private void doSignIn() {
        final Context ctx = getContext();
        if(MGCSharedModel.thirdLoginEnabled && Leto.getInstance().getLoginCallBack() != null){
            Leto.getInstance().showCustomLogin(ctx, new ILoginListener() {
                @Override
                public void onLoginSuccess(String openid, String accessToken, boolean newAccount) {
                    // The third-party openid and token are synced into a local account before any
                    // withdraw check runs.
                    MgcAccountManager.syncAccount(ctx, openid, accessToken, newAccount, new SyncUserInfoListener() {
                        @Override
                        public void onSuccess(LoginResultBean data) {
                            if (data.getSuggest_action() == 2) {
                                MGCDialogUtil.showConfirmDialog(ctx, _leto_mgc_withdraw_use_old_mobile, _leto_mgc_use_new_mobile, _leto_mgc_continue, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            LoginManager.saveLoginInfo(ctx, _curLogin);
                                            doSignIn();
                                        } else {
                                            DialogUtil.showDialog(ctx, _loading);
                                            doGetUserCoin();
                                        }
                                    }
                                });
                            } else {
                                startWithdraw();
                            }

                        }

                        @Override
                        public void onFail(String error_code, String msg) {
                            hintRetrySignIn();
                        }
                    });

                }

                // A cancelled login ends the attempt silently; the user can tap withdraw again.
                @Override
                public void onCancel() {

                }
            });
        }else{
            // Dismisses an earlier dialog still on screen before creating a new one.
            if (null != _loginDialog && _loginDialog.isShowing()) {
                _loginDialog.dismiss();
            }

            _loginDialog = new MgcLoginDialog()
                    .showLogin(ctx, new MgcLoginListener() {
                        @Override
                        public void loginSuccess(LoginResultBean data) {
                            if (data.getSuggest_action() == 2) {
                                MGCDialogUtil.showConfirmDialog(ctx, _leto_mgc_withdraw_use_old_mobile, _leto_mgc_use_new_mobile, _leto_mgc_continue, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            LoginManager.saveLoginInfo(ctx, _curLogin);
                                            doSignIn();
                                        } else {
                                            DialogUtil.showDialog(ctx, _loading);
                                            doGetUserCoin();
                                        }
                                    }
                                });
                            } else {
                                startWithdraw();
                            }

                        }

                        @Override
                        public void loginError(LoginErrorMsg errorResultBean) {
                            // A built-in login error is only toasted; nothing retries
                            // automatically.
                            ToastUtil.s(ctx, errorResultBean.msg);
                        }

                    });
        }
    }

    /**
     * Null data shows the retry dialog. On failure, Constant.FAKE_DATA substitutes debug data so
     * the flow can continue; otherwise it also shows the retry dialog.
     */
    private void doGetUserCoin() {
        final Context context = getContext();
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                if (data != null) {
                    onGetUserCoinOK(data);
                } else {
                    hintRetryGetUserCoin();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (Constant.FAKE_DATA) {
                    onGetUserCoinOK(GetUserCoinResultBean.debugFakeData());
                } else {
                    hintRetryGetUserCoin();
                }
            }
        });
    }

    /**
     * The data argument is not read; coins are redrawn from MGCSharedModel. The steps run on the
     * UI thread, and ending with startWithdraw resumes the withdraw interrupted by the account
     * choice.
     */
    private void onGetUserCoinOK(GetUserCoinResultBean data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCoins();
                DialogUtil.dismissDialog();
                startWithdraw();
            }
        });
    }

    /**
     * Same retry pattern as the other loaders: retry on positive, otherwise close the activity.
     */
    private void hintRetryGetUserCoin() {
        final Context context = getContext();

        DialogUtil.dismissDialog();
        MGCDialogUtil.showRetryDialog(context, _leto_mgc_failed_get_user_coin, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    DialogUtil.showDialog(getContext(), _loading);
                    doGetUserCoin();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * With bank support on, success chains straight into doGetUserBankInfo and keeps the loading
     * dialog up until that finishes. Otherwise it renders the list and closes the dialog here.
     * Null data and failure both lead to the retry dialog.
     */
    private void doGetWithdrawList() {
        final Context context = getContext();
        MGCApiUtil.getWithdrawList(context, new HttpCallbackDecode<WithdrawListResultBean>(context, null) {
            @Override
            public void onDataSuccess(WithdrawListResultBean model) {
                if (model != null) {
                    _model = model;
                    if (_enableBank) {
                        //继续获取用户银行信息
                        doGetUserBankInfo();
                    } else {
                        onGetWithdrawList();
                        //关闭提示框
                        DialogUtil.dismissDialog();
                    }

                } else {
                    hintRetryGetWithdrawList();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                hintRetryGetWithdrawList();
            }
        });
    }

    /**
     * The positive button reloads the list; any other button closes the activity, as there is
     * nothing to show without it.
     */
    private void hintRetryGetWithdrawList() {
        final Context context = getContext();

        DialogUtil.dismissDialog();
        MGCDialogUtil.showRetryDialog(context, _leto_mgc_failed_get_withdraw_list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    DialogUtil.showDialog(getContext(), _loading);
                    doGetWithdrawList();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Selects the first point by default, before drawing, so withdraw works without a tap. Only
     * the first three points get slots. Coins are price × ratio, cast to int and truncated toward
     * zero: 5.0 at ratio 100 shows about 500 coins and 5.0 money. With two points, the third slot
     * becomes INVISIBLE.
     */
    private void onGetWithdrawList() {
        if (!_model.getPoints().isEmpty()) {
            selectWithdrawItem(0);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _hintText.setText(_model.getExplain());
                int size = _model.getPoints().size();
                for (int i = 0; i < Math.min(size, 3); i++) {
                    _withdrawPointViews.get(i).setVisibility(View.VISIBLE);
                    _withdrawCoinLabels.get(i).setText(String.format("约%d%s", (int)(_model.getPoints().get(i).getPrice() * MGCSharedModel.coinRmbRatio),
                            _leto_coin));
                    _withdrawMoneyLabels.get(i).setText(String.format("%.1f%s", _model.getPoints().get(i).getPrice(),
                            _leto_mgc_dollar));
                }
                // hide the slots without a withdraw item
                for (int i = Math.min(size, 3); i < 3; i++) {
                    _withdrawPointViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

}
