/*
 * Shows a full-screen dialog for the end of a video ad, built from one MgcAdBean. The layout,
 * style, colour and view ids are looked up by name through MResource, then filled with the cover,
 * icon, title, description, rating, stars, comment count and button text taken from
 * bean.video.ext. Tapping the download button or the dialog's root view calls onDownload, tapping
 * the close icon calls onClose, and each of these taps dismisses the dialog.
 */
package com.vallavan.lib.leto.api.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.StarBar;

import java.text.DecimalFormat;

/**
 * @Description 视频广告结束落地页
 */

public class AdDetailDialog {

    /**
     * Holds the most recent dialog; it is replaced on each show and kept after dismissal.
     */
    private Dialog dialog;

    public void show(final Context context, final MgcAdBean bean, final ConfirmDialogListener listener) {
        // Closing any earlier dialog first keeps two landing pages from stacking.
        dismiss();
        final View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_ad_layout_video"), null);
        dialog = new Dialog(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        dialog.setContentView(view);
        // Outside taps cannot close it, but a Dialog stays cancelable by default, so the back key
        // dismisses it without calling either listener method.
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = DeviceInfo.getWidth(context);
        // The size comes from DeviceInfo's full screen width and height.
        lp.height = DeviceInfo.getHeight(context);
        dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(context, "R.color.mgc_sdk_white"));
        ImageView ivCover = view.findViewById(MResource.getIdByName(context, "R.id.iv_cover"));
        ImageView ivIcon = view.findViewById(MResource.getIdByName(context, "R.id.iv_icon"));

        TextView tvTitle = view.findViewById(MResource.getIdByName(context, "R.id.tv_title"));
        TextView tvRating = view.findViewById(MResource.getIdByName(context, "R.id.tv_rating"));
        TextView tvComment = view.findViewById(MResource.getIdByName(context, "R.id.tv_comment"));
        TextView tvDesc = view.findViewById(MResource.getIdByName(context, "R.id.tv_desc"));

        StarBar starBar = view.findViewById(MResource.getIdByName(context, "R.id.starBar"));
        // bean.video and bean.video.ext must be non-null, or show throws before the dialog
        // appears.
        GlideUtil.load(context, bean.video.ext.endimgurl, ivCover);
        GlideUtil.load(context, bean.video.ext.endiconurl, ivIcon);

        tvTitle.setText(bean.video.ext.endtitle);
        tvDesc.setText(bean.video.ext.enddesc);
        // "##0.0" keeps exactly one decimal place, for example 7 gives "7.0" and 8.76 gives "8.8".
        tvRating.setText(new DecimalFormat("##0.0").format(bean.video.ext.endrating));

        // The bar has 5 stars; a rating above 5 is taken as out of 10 and halved (8 gives 4
        // stars), while 5 or less is used as is.
        starBar.setMark(5);
        if (bean.video.ext.endrating > 5) {
            starBar.setStarMark(bean.video.ext.endrating / 2);
        } else {
            starBar.setStarMark(bean.video.ext.endrating);
        }

        // %d needs an integral endcomments, for example 120 gives "120个评论"; a floating-point value
        // would make String.format throw.
        tvComment.setText(String.format("%d个评论", bean.video.ext.endcomments));
        Button btnDownload = view.findViewById(MResource.getIdByName(context, "R.id.btn_download"));
        btnDownload.setText(bean.video.ext.endbutton);
        GradientDrawable gd = new GradientDrawable();
        // The button gets a rounded background with a 20dp radius, converted to pixels, and a
        // fixed solid colour.
        gd.setCornerRadius(DensityUtil.dip2px(context, 20));
        gd.setColor(Color.parseColor("#FF4D70F5"));
        btnDownload.setBackground(gd);
        ImageView ivClose = view.findViewById(MResource.getIdByName(context, "R.id.iv_close"));

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDownload();
                }
                dialog.dismiss();
            }
        });

        // Clicks on the root view that no child consumes also count as a download, so the close
        // icon needs its own listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDownload();
                }
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Does nothing before the first show; afterwards it dismisses the kept dialog again, even if
     * it is already gone.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * onClose comes only from the close icon; onDownload comes from the button or the dialog
     * background.
     */
    public interface ConfirmDialogListener {
        /**
         * 关闭
         */
        void onClose();

        /**
         * 下载
         */
        void onDownload();
    }

}
