/*
 * A dialog for too few chips that inflates its layout and lets callers attach handlers to its
 * close, OK and free-chips buttons.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class NotEnoughChipsView extends BaseRelativeView {
    private ImageButton closeBtn;
    private TextView okBtn;
    private TextView freeChipsBtn;

    public NotEnoughChipsView(Context context) {
        super(context);
    }

    public NotEnoughChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotEnoughChipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the three buttons after inflating, so the listener setters below work only after this
     * has run.
     */
    @Override
    protected void initView() {
        View chipsView = View.inflate(getContext(), R.layout.not_enough_chips_view, null);
        addView(chipsView);
        closeBtn = (ImageButton) findViewById(R.id.not_enough_chips_close_btn);
        okBtn = (TextView) findViewById(R.id.not_enough_chips_ok_btn);
        freeChipsBtn = (TextView) findViewById(R.id.get_free_chips_btn);
    }

    /**
     * Each setter replaces any handler set on that button before.
     */
    public void setCloseButtonListener(OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    public void setOkBtnListener(OnClickListener listener) {
        okBtn.setOnClickListener(listener);
    }

    public void setFreeChipsBtnListener(OnClickListener listener) {
        freeChipsBtn.setOnClickListener(listener);
    }

}
