/*
 * Builds and shows a login dialog with a phone number and an SMS code, and wires its close,
 * send-code and submit buttons. The send button asks SendSmsInteract for a code and, on success,
 * starts a 120-second countdown that mHandler drives by re-posting itself once per second. The
 * submit button hands the number and code to LoginInteract, whose success closes the dialog before
 * the result reaches the caller's MgcLoginListener. Each showLogin call first dismisses the
 * previous dialog and replaces the fields, so one instance manages one dialog at a time.
 */
package com.pelnefen.game.base.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.UserInfo;
import com.pelnefen.game.base.db.impl.UserLoginInfodao;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.RegExpUtil;
import com.pelnefen.game.base.util.ToastUtil;

public class MgcLoginDialog {
    private Dialog dialog;
    private ImageView mgc_sdk_iv_close;
    private EditText mgc_et_loginAccount;
    private EditText mgc_et_sms_code;
    private Button mgc_btn_send_sms_code;
    private Button mgc_btn_loginSubmit;

    private LoginInteract.LoginListener onLoginListener;

    Handler handler = new Handler();

    //验证码倒计时
    private void startCodeTime(int code_time) {
        Message msg = new Message();
        msg.arg1 = code_time;
        mHandler.sendMessage(msg);
    }

    /**
     * Bound to the looper of the thread that constructs this object, so that must be the main
     * thread for the button updates to be allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            int time = m.arg1;

            // The remaining seconds are kept on the button as its tag.
            mgc_btn_send_sms_code.setTag(time);

            if (time <= 0) {
                mgc_btn_send_sms_code.setText(dialog.getContext().getString(MResource.getIdByName(dialog.getContext(), "R.string.leto_btn_send_sms")));
                mgc_btn_send_sms_code.setClickable(true);
                mgc_btn_send_sms_code.setEnabled(true);
            } else {
                mgc_btn_send_sms_code.setClickable(false);
                mgc_btn_send_sms_code.setEnabled(false);
                mgc_btn_send_sms_code.setText(time + dialog.getContext().getString(MResource.getIdByName(dialog.getContext(), "R.string.leto_login_second")));
                Message msg = new Message();
                msg.arg1 = time - 1;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        }
    };

    /**
     * resID must be a layout containing the five ids looked up below, otherwise findViewById
     * returns null and setting the click listeners throws.
     */
    public Dialog showLogin(Context context, int resID, final MgcLoginListener listener) {
        dismiss();

        View view = LayoutInflater.from(context).inflate(resID, null);

        // Success dismisses the dialog and then forwards the data. Failure is wrapped in
        // LoginErrorMsg and leaves the dialog open.
        onLoginListener = new LoginInteract.LoginListener() {
            @Override
            public void onSuccess(LoginResultBean data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.loginSuccess(data);
                }
            }

            @Override
            public void onFail(String code, String message) {
                if (listener != null) {
                    listener.loginError(new LoginErrorMsg(code, message));
                }
            }
        };

        mgc_sdk_iv_close = view.findViewById(MResource.getIdByName(context, "R.id.mgc_sdk_iv_close"));
        mgc_et_loginAccount = view.findViewById(MResource.getIdByName(context, "R.id.mgc_sdk_et_loginAccount"));
        mgc_et_sms_code = view.findViewById(MResource.getIdByName(context, "R.id.mgc_sdk_et_sms_code"));
        mgc_btn_loginSubmit = view.findViewById(MResource.getIdByName(context, "R.id.mgc_sdk_btn_loginSubmit"));
        mgc_btn_send_sms_code = view.findViewById(MResource.getIdByName(context, "R.id.mgc_sdk_btn_send_sms_code"));

        mgc_btn_loginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing. These checks repeat
                // LoginInteract's, so bad input shows a toast here and never reaches loginError.
                if (listener != null) {
                    String account = mgc_et_loginAccount.getText().toString().trim();
                    String smsCode = mgc_et_sms_code.getText().toString().trim();
                    if (!RegExpUtil.isMobileNumber(account)) {
                        ToastUtil.s(context, context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                        return;
                    }
                    if (TextUtils.isEmpty(smsCode)) {
                        ToastUtil.s(context, context.getString(MResource.getIdByName(context, "R.string.leto_error_verify_code_null")));
                        return;
                    }
                    LoginInteract.submitLogin(context, account, smsCode, onLoginListener);
                }
            }
        });

        //验证码按钮
        mgc_btn_send_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    final String mobile = mgc_et_loginAccount.getText().toString().trim();
                    if (!RegExpUtil.isMobileNumber(mobile)) {
                        ToastUtil.s(context, context.getString(MResource.getIdByName(context, "R.string.leto_error_phone_format")));
                        return;
                    }
                    // A failed send leaves the button enabled and starts no countdown.
                    SendSmsInteract.sendSMS(context, mobile, new SendSmsInteract.SendSmsListener() {
                        @Override
                        public void onSuccess() {
                            startCodeTime(120);
                        }

                        @Override
                        public void onFail(String code, String message) {

                        }
                    });
                }
            }
        });

        mgc_sdk_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The dialog closes on a touch outside it as well as through the close image.
        dialog = new Dialog(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width = DeviceInfo.getWidth(context);
        window.setGravity(Gravity.CENTER);
        // The width is 90% of the device width; for example, 1080 px gives 972.
        attributes.width = (int) (width * 0.9f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //获取最后一次登录信息
        UserInfo info = UserLoginInfodao.getInstance(context).getUserInfoLast();
        if(info != null){
            mgc_et_loginAccount.setText(info.username);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Uses the default leto_sdk_dialog_login layout.
     */
    public Dialog showLogin(Context context, final MgcLoginListener listener) {
        return showLogin(context, MResource.getIdByName(context, "layout", "leto_sdk_dialog_login"), listener);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface LoginDialogListener {
        void onloginSuccess();

        void onloginFail();
    }
}
