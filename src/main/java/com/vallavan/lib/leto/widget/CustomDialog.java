/*
 * Builds three kinds of pop-up from layouts and ids looked up by name through MResource, and
 * reports taps through ConfirmDialogListener.setItemClick with a position number. showMenu and
 * showRestart each dismiss the Dialog held from before, then build, size and show a new one and
 * keep it in the dialog field so dismiss can close it later. showPopup instead shows an anchored
 * PopupWindow that is stored nowhere, so dismiss does not affect it. Positions depend on the view:
 * 2 for the popup's hide row, 0, 1 and 2 for the menu's transmit, add-to-desktop and cancel rows,
 * and 1 for the restart button.
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;

public class CustomDialog {
    private Dialog dialog;

    //显示弹窗
    public void showPopup(Context context, View v, float award, ConfirmDialogListener confirmDialogListener){
        View popupView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_browse_popup"), null);
        // The last argument makes the popup focusable, so it takes input while shown.
        PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // An empty background drawable is set so the outside-touch setting below can close the
        // popup when the user taps elsewhere.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        LinearLayout ll_hide_browse = popupView.findViewById(MResource.getIdByName(context, "R.id.ll_hide_browse"));
        TextView tv_award_number = popupView.findViewById(MResource.getIdByName(context, "R.id.tv_award_number"));
        // The float is joined as text, so an award of 5 shows as "+5.0" and 2.5 as "+2.5".
        tv_award_number.setText("+" + award);
        ll_hide_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (confirmDialogListener!=null){
                   // The popup is not closed here; the listener only receives position 2.
                   confirmDialogListener.setItemClick(2);
               }
            }
        });
        // Placed below the anchor view v, shifted 10 pixels right and 10 down.
        popupWindow.showAsDropDown(v, 10, 10);
    }

    //显示菜单弹窗
    public void showMenu(Context context, ConfirmDialogListener confirmDialogListener){
        // Closes the dialog this instance showed last before the field is replaced, so the earlier
        // one is not left on screen.
        dismiss();
        this.mListener = confirmDialogListener;
        int width = 0;
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_main_menu"), null);
        this.dialog = new Dialog(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The menu is pinned to the bottom and stretched to the full device width reported by
        // DeviceInfo.
        width = DeviceInfo.getWidth(context);

        layoutParams.width = width;
        FrameLayout fl_transmit = view.findViewById(MResource.getIdByName(context, "R.id.fl_transmit"));
        FrameLayout fl_add_desktop = view.findViewById(MResource.getIdByName(context, "R.id.fl_add_desktop"));
        FrameLayout cancel = view.findViewById(MResource.getIdByName(context, "R.id.fl_cancel"));
        fl_transmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener!=null){
                    confirmDialogListener.setItemClick(0);
                }
                // Each menu row dismisses the Dialog directly rather than through dismiss(), so
                // mListener keeps its value after the tap.
                dialog.dismiss();
            }
        });
        fl_add_desktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener!=null){
                    confirmDialogListener.setItemClick(1);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener!=null){
                    confirmDialogListener.setItemClick(2);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //显示重新启动弹窗
    public void showRestart(Context context, ConfirmDialogListener confirmDialogListener){
        dismiss();
        this.mListener = confirmDialogListener;
        int width = 0;
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_game_restart_dialog"), null);
        this.dialog = new Dialog(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        dialog.setContentView(view);
        // Unlike the menu, this dialog does not close on a tap outside it.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        width = DeviceInfo.getWidth(context);
        // The width is the device width less the pixel value dip2px returns for 44; because the
        // dialog is centered, that margin is split between its two sides.
        layoutParams.width = width - DensityUtil.dip2px(context, 44);

        TextView dlg_title = view.findViewById(MResource.getIdByName(context, "R.id.dlg_title"));
        TextView dlg_msg = view.findViewById(MResource.getIdByName(context, "R.id.dlg_msg"));
        RelativeLayout dlg_title_view = view.findViewById(MResource.getIdByName(context, "R.id.dlg_title_view"));
        RelativeLayout dlg_btn_view = view.findViewById(MResource.getIdByName(context, "R.id.dlg_btn_view"));
        // The title row, the button row and the right button are switched on explicitly; only the
        // right button gets text and a click handler.
        dlg_title_view.setVisibility(View.VISIBLE);
        dlg_btn_view.setVisibility(View.VISIBLE);
        TextView btn_right = view.findViewById(MResource.getIdByName(context, "R.id.dlg_right_btn"));

        dlg_title.setText(context.getString(MResource.getIdByName(context, "R.string.leto_game_restart")));
        dlg_msg.setText(context.getString(MResource.getIdByName(context, "R.string.leto_game_restart_message")));

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(context.getString(MResource.getIdByName(context, "R.string.leto_game_restart_button")));

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener!=null){
                    confirmDialogListener.setItemClick(1);
                }
                // Calls dismiss() rather than dialog.dismiss(), so mListener is cleared as well.
                dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Set while a menu or restart dialog is shown and cleared by dismiss(). The click handlers
     * call the listener captured from their own method's parameter, not this field.
     */
    private ConfirmDialogListener mListener;
    public interface ConfirmDialogListener {
        void setItemClick(int position);
        void cancel();
    }


    /**
     * Safe to call when nothing is showing. Any exception from dismissing is swallowed. mListener
     * is cleared only when a dialog existed.
     */
    public void dismiss(){
        try {
            if (dialog != null) {
                dialog.dismiss();
                this.mListener = null;
            }
        }catch (Exception e){

        }
    }
}
