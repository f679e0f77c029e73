/*
 * Displays one chip-store row. It inflates the list-item layout into itself, keeps references to
 * its widgets, and initWithModel fills them from one BuyChipsModel. The price uses a format
 * resource, and two badges show sale and best-price status.
 */
package com.ixnevex.pokerquickie.ui.buychips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.BuyChipsModel;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class BuyChipsView extends BaseRelativeView {

    private TextView chipsCount;
    private TextView chipsPrice;
    private LinearLayout saleLayout;
    private TextView salePercent;
    private LinearLayout bestPriceLayout;
    private RelativeLayout salesLayout;
    private Button buyButton;

    public BuyChipsView(Context context) {
        super(context);
    }

    public BuyChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyChipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the widgets that initWithModel writes to, so it must run before that method.
     * Inflating with a null parent and then calling addView attaches the item as this view's only
     * child.
     */
    @Override
    protected void initView() {
        addView(inflate(getContext(), R.layout.buy_chips_list_item, null));
        chipsCount = (TextView) findViewById(R.id.chips_count);
        chipsPrice = (TextView) findViewById(R.id.chips_price);
        saleLayout = (LinearLayout) findViewById(R.id.sale_layout);
        salePercent = (TextView) findViewById(R.id.sale_percent);
        bestPriceLayout = (LinearLayout) findViewById(R.id.best_price_layout);
        salesLayout = (RelativeLayout) findViewById(R.id.sales_layout);
        buyButton = (Button) findViewById(R.id.buy_btn);
    }

    /**
     * Fills the row from the model. INVISIBLE, rather than GONE, keeps a hidden badge's space so
     * that the rows stay aligned. The sale percent is set even when hidden; for example, 15 gives
     * "15%". salesLayout is shown when either badge is.
     */
    public void initWithModel(BuyChipsModel item) {
        setVisibility(View.VISIBLE);
        chipsCount.setText(item.chipsCountString);
        chipsPrice.setText(String.format(PokerApp.context().getString(R.string.buy_chips_price_label), item.chipsPrice));
        saleLayout.setVisibility(item.hasSale ? View.VISIBLE : View.INVISIBLE);
        salePercent.setText(String.format("%d", item.salePercent) + "%");
        bestPriceLayout.setVisibility(item.isBestPrice ? View.VISIBLE : View.INVISIBLE);
        salesLayout.setVisibility(item.isBestPrice || item.hasSale ? View.VISIBLE : View.INVISIBLE);
    }
}
