/*
 * Serves as the header or empty-state cell for menu lists. Each constructor inflates
 * header_view_cell into this layout and keeps its title and label, and then one of the initFor
 * methods sets them up. initForList gives a grey background and a label. The empty-list methods
 * make the title visible with a message, and all of them except the friends case hide the label.
 */
package com.ixnevex.pokerquickie.ui.menu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;

public class HeaderViewCell extends RelativeLayout
{
    private TextView title;
    private TextView label;

    public HeaderViewCell(Context context)
    {
        super(context);
        // Inflating with a null root returns the layout's own root, which is then added as a child
        // here. initView must run after this so that findViewById can reach the inflated children.
        addView(inflate(context, R.layout.header_view_cell, null));
        initView();
    }

    public HeaderViewCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        addView(inflate(context, R.layout.header_view_cell, null));
        initView();
    }

    public HeaderViewCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        addView(inflate(context, R.layout.header_view_cell, null));
        initView();
    }

    private void initView()
    {
        title = (TextView) findViewById(R.id.header_title);
        label = (TextView) findViewById(R.id.header_label);
    }

    public void initForList(int labelId)
    {
        // Only this method sets the background, so the empty-list variants keep the layout's
        // default.
        findViewById(R.id.header_bg_layout).setBackgroundResource(R.drawable.gray_shp);
        label.setText(labelId);
    }

    public void initForEmptyFriendsList()
    {
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.empty_friends_list_title);
        label.setText(R.string.empty_friends_list_label);
    }

    public void initForEmptyNotificationsList()
    {
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.empty_notifications_label);
        label.setVisibility(View.GONE);
    }

    public void initForEmptyHistoryList()
    {
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.empty_old_games_label);
        label.setVisibility(View.GONE);
    }

    public void initForEmptyRatingsList()
    {
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.empty_ratings_label);
        label.setVisibility(View.GONE);
    }
}
