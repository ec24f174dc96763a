/*
 * Shows a frameless dialog holding a given rules text and a close button that dismisses it; show
 * creates and displays it in one call.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.MResource;

public class LadderRuleDialog extends Dialog {

    public static void show(@NonNull Context context, @NonNull String msg) {
        new LadderRuleDialog(context, msg).show();
    }

    public LadderRuleDialog(@NonNull Context context, String msg) {
        // The style and every view are looked up by resource name through MResource, not through
        // compile-time R fields.
        super(context, MResource.getIdByName(context, "R.style.Leto_Dialog_NoFrame"));

        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_mgc_ladder_rule_dialog"), null);
        TextView msgView = view.findViewById(MResource.getIdByName(context, "R.id.msg"));
        View closeView = view.findViewById(MResource.getIdByName(context, "R.id.close"));
        msgView.setText(msg);
        closeView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                dismiss();
                return true;
            }
        });

        setContentView(view);

        Window window = getWindow();
        // Clears the window background so only the layout's own background shows; no window size
        // is set here, unlike LadderAwardInfoDialog.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
