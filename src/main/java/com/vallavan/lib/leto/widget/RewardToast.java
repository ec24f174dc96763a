/*
 * Shows custom reward toasts and keeps the latest one in a static field, so each new toast cancels
 * the one before it. show builds a bottom toast from a JSON string, with a "+amount" line and a
 * title. showCoin builds a centered toast from plain strings. Both catch every exception instead
 * of passing it to the caller.
 */
package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONObject;

public class RewardToast extends Toast {
    private final static String TAG = "RewardToast";
    /**
     * Replaced on every show or showCoin call and not cleared after cancel.
     */
    private static RewardToast toast;
    private ImageView mImage;
    private ProgressBar mLoading;
    private TextView mText;
    private TextView mAmountTv;

    public RewardToast(Context context) {
        super(context);
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void cancel() {
        // Platform errors on cancel and show are ignored, so callers never see them.
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    public static void show(Context context, String params) {
        try {
            // Cancelling first keeps toasts from queuing up behind each other.
            cancelToast();
            toast = new RewardToast(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(MResource.getIdByName(context,
                    "R.layout.leto_reward_toast_view"), null);
            ImageView imageView = rootView.findViewById(MResource.getIdByName(context, "R.id.toast_image"));
            TextView amountTv = rootView.findViewById(MResource.getIdByName(context, "R.id.toast_amount"));
            TextView textTv = rootView.findViewById(MResource.getIdByName(context, "R.id.toast_text"));

            toast.setView(rootView);
            toast.setGravity(Gravity.BOTTOM, 0, 100);

            int rewardDuration = 0;
            String title = null;
            int amount = 0;
            // A malformed string is logged and leaves amount 0, title null and the short duration.
            // Example: {"amount":20,"title":"Bonus","duration":1} shows "+20" for the long
            // duration.
            try {
                JSONObject param = new JSONObject(params);
                amount = param.optInt("amount");
                title = param.optString("title");
                param.optString("icon");
                param.optString("image");
                rewardDuration = param.optInt("duration");
                param.optBoolean("mask", false);
            } catch (Exception e) {
                LetoTrace.e(TAG, e.getMessage());
            }

            amountTv.setText(String.format("+%d", amount));
            textTv.setText(title);

            // Only 1 selects the long duration. Any other value, including a missing key read as
            // 0, gives the short one.
            if (rewardDuration == 1) {
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCoin(Context context, String title, String amount) {
        try {
            cancelToast();
            toast = new RewardToast(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_reward_toast_view_app"), null);
            TextView amountView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_amount"));
            TextView titleView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_tv_title"));

            toast.setView(rootView);
            toast.setGravity(Gravity.CENTER, 0, 100);

            // The amount is shown exactly as given, without the "+" prefix that the JSON variant
            // adds.
            amountView.setText(amount);
            titleView.setText(title);

            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
