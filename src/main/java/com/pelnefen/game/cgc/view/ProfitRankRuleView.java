/*
 * Shows a rules overlay that removes itself from its parent when the OK button or the close image
 * is clicked, or when the view itself is touched. Children are looked up and listeners are set on
 * every attach, so the layout must contain the close and ok views by then.
 */
package com.pelnefen.game.cgc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnefen.game.base.util.MResource;

public class ProfitRankRuleView extends LinearLayout {

    private ImageView _closeImgView;
    private Button _okButton;

    public ProfitRankRuleView(Context context) {
        super(context);
    }

    public ProfitRankRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfitRankRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing if the view has already been detached.
     */
    public void removeFromSuperview() {
        if (this.getParent() != null) {
            ((ViewGroup)this.getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Context context = this.getContext();

        // If the close or ok id is missing, these lookups return null and the setOnClickListener
        // calls below throw.
        _closeImgView = this.findViewById(MResource.getIdByName(context, "R.id.close"));
        _okButton = this.findViewById(MResource.getIdByName(context, "R.id.ok"));

        // a touch anywhere on the view dismisses it
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeFromSuperview();
                // Returning true consumes the touch, so it does not reach the views beneath.
                return true;
            }
        });
        _okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSuperview();
            }
        });
        _closeImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSuperview();
            }
        });
    }
}
