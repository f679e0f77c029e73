package com.ixnevex.pokerquickie.ui.settings.tutorial;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixnevex.pokerquickie.Constants;

/**
 * One tutorial page: the layout of TUTORIAL_LAYOUTS at its position.
 */
public class TutorialView extends FrameLayout implements Constants {

    public TutorialView(Context context, int position) {
        super(context);
        inflate(context, TUTORIAL_LAYOUTS[position], this);
    }
}
