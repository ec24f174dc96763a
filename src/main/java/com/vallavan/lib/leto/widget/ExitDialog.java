/*
 * Shows a centered exit confirmation for a game, filled with the GameModel's name and, when
 * present, its icon, and reports the choice through ConfirmDialogListener. Each show first closes
 * the dialog this instance showed before. The close icon only dismisses, while the two buttons
 * first notify the listener through onFavoriteExit or onExit and then dismiss.
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class ExitDialog {
    private Dialog dialog;

    public interface ConfirmDialogListener {
        void onFavoriteExit();

        void onExit();
    }


    public void show(Context context, GameModel model, ConfirmDialogListener listener) {
        dismiss();

        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_sdk_dialog_exit"), null);
        this.dialog = new Dialog(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        int width = DeviceInfo.getWidth(context);
        layoutParams.width = width;
        // A transparent window background leaves only the inflated layout's own drawing visible
        // across the full device width set above.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        View iv_close = view.findViewById(MResource.getIdByName(context, "R.id.iv_close"));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with this icon, or by tapping outside, calls neither listener method, so
                // not every dismissal produces a callback.
                dialog.dismiss();
            }
        });

        ImageView iv_game_icon = view.findViewById(MResource.getIdByName(context, "R.id.iv_game_icon"));
        // With a null or empty icon URL the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(model.getIcon())) {
            GlideUtil.loadCircle(context, model.getIcon(), iv_game_icon);
        }
        TextView tv_game_name = view.findViewById(MResource.getIdByName(context, "R.id.tv_game_name"));
        tv_game_name.setText(model.getName());
        TextView mgc_sdk_btn_favorite_exit = view.findViewById(MResource.getIdByName(context, "R.id.mgc_sdk_btn_favorite_exit"));
        TextView mgc_sdk_btn_exit = view.findViewById(MResource.getIdByName(context, "R.id.mgc_sdk_btn_exit"));

        mgc_sdk_btn_favorite_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteExit();
                }
                // The listener runs before the dialog closes; dismiss() swallows any exception
                // from closing.
                dismiss();
            }
        });
        mgc_sdk_btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
                dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The dialog reference is kept after dismissing, so a later call dismisses the same Dialog
     * again; any exception is swallowed.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

}
