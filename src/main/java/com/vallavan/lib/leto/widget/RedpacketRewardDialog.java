/*
 * Shows a reward dialog with a title, message, coin count and one back button. The button passes
 * the click to an optional listener and then dismisses the dialog. Views are looked up by resource
 * name at construction, so the setters can be called at any time after that. An optional
 * countdown, armed by setCountDown before show, ticks once per second through a Handler. Each tick
 * rewrites the button label with the remaining count, and the dialog dismisses itself at zero.
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.MResource;

public class RedpacketRewardDialog extends Dialog {
    private static final String TAG = "ModalDialog";
    private View mTitleView, mButtonView;
    private TextView mTitle, mMessage , mCoin;
    private TextView mBackBtn;


    private View.OnClickListener mBtnClickListener;

    /**
     * isCountDown gates both the first post from show and every tick. mCurrentCount is the number
     * the next tick will display.
     */
    boolean isCountDown = false;
    int mCountDown = 5;
    Handler mHandler;
    int mCurrentCount;
    String mBackBtnText;

    public RedpacketRewardDialog(final Context context) {
        this(context, MResource.getIdByName(context, "R.style.LetoModalDialog"));
    }

    public RedpacketRewardDialog(final Context context, final int theme) {
        super(context, theme);
        initDialog(context);
    }

    protected RedpacketRewardDialog(final Context context, final boolean cancelable,
                          final DialogInterface.OnCancelListener cancelListener) {
        this(context, MResource.getIdByName(context, "R.style.LetoModalDialog"));
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
    }


    private void initDialog(Context context) {
        View rootView = View.inflate(context, MResource.getIdByName(context,
                "R.layout.leto_mgc_dialog_redpacket_reward"), null);
        mTitleView = rootView.findViewById(MResource.getIdByName(context, "R.id.title"));
        mButtonView = rootView.findViewById(MResource.getIdByName(context, "R.id.dlg_btn_view"));
        mTitle = rootView.findViewById(MResource.getIdByName(context, "R.id.title"));
        mMessage = rootView.findViewById(MResource.getIdByName(context, "R.id.message"));
        mCoin = rootView.findViewById(MResource.getIdByName(context, "R.id.coin"));
        mBackBtn = rootView.findViewById(MResource.getIdByName(context, "R.id.btn_back"));
        // The listener runs before dismiss, so it still sees the dialog as showing.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBtnClickListener != null) {
                    mBtnClickListener.onClick(v);
                }
                RedpacketRewardDialog.this.dismiss();
            }
        });
        // Read once from the layout, so each countdown tick appends its suffix to this base label
        // and the suffixes never pile up.
        mBackBtnText = mBackBtn.getText().toString();
        setContentView(rootView);
    }

    public void setTitleIcon(int resid) {
        setTitleIcon(getContext().getResources().getDrawable(resid));
    }

    public void setTitleIcon(Drawable icon) {
        if (icon == null) {
            return;
        }
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its own
        // minimum dimensions.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        mTitle.setCompoundDrawables(icon, null, null, null);
        mTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int textId) {
        setTitle(getContext().getString(textId));
    }

    public void setTitle(String title) {
        // mTitleView and mTitle resolve the same id, so the title itself is hidden for null or
        // empty text and shown otherwise.
        if(TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitle.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int textId) {
        setMessage(getContext().getString(textId));
    }

    public void setMessage(String text) {
        mMessage.setText(text);
    }

    public void setMessageTextColor(String textColor) {
        // A color that fails to parse is logged, and the previous color stays.
        try {
            mMessage.setTextColor(ColorUtil.parseColor(textColor));
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("setMessageTextColor(%s) parse color error", textColor));
        }
    }

    public void setMessageTextSize(int unit, float size) {
        try {
            mMessage.setTextSize(unit, size);
        } catch (Exception e) {
            LetoTrace.e(TAG, String.format("setMessageTextSize(%s) parse size ", size));
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        this.mBtnClickListener = listener;
    }


    @Override
    public void show() {
        try {
            // Only the first tick is posted here, one second after showing; until then the button
            // keeps its plain label.
            if(isCountDown) {
                if(mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
            super.show();
        } catch (Exception e) {
            LetoTrace.e(TAG, "show dialog exception");
        }
    }

    @Override
    public void dismiss() {
        try {
            // Clearing the flag stops any tick that is still pending. A later show does not
            // restart the countdown unless setCountDown is called again.
            isCountDown = false;
            if(mHandler != null) {
                mHandler.removeMessages(0);
            }
            super.dismiss();
        } catch (Exception e) {
            LetoTrace.e(TAG, "dismiss dialog exception");
        }
    }

    public void setCountDown(int countDown) {
        if(countDown > 0) {
            isCountDown = true;
            // The Handler binds to the calling thread's looper, so that thread must have one. Each
            // tick writes the current count, then either reposts and decrements or dismisses. With
            // 5, the label shows 5, 4, 3, 2, 1 and then 0, and the dialog closes on the tick that
            // shows 0, about six seconds after show.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if(isCountDown) {
                            mBackBtn.setText(mBackBtnText + " ("+mCurrentCount+"秒)");

                            if(mCurrentCount > 0) {
                                mHandler.sendEmptyMessageDelayed(0, 1000);
                                mCurrentCount--;
                            } else {
                                RedpacketRewardDialog.this.dismiss();
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            };
        } else {
            // Zero or a negative value turns the countdown off, and show then posts nothing.
            isCountDown = false;
        }
        mCountDown = countDown;
        mCurrentCount = mCountDown;
    }

    public void setCoinNum(int num){
        mCoin.setText(String.valueOf(num));
    }

}
