package com.ixnevex.pokerquickie.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixnevex.pokerquickie.MainActivity;
import com.ixnevex.pokerquickie.utils.UIUtils;

/**
 * Base of the app's screens. Subclasses inflate {@link #view} in onCreateView and set it up in
 * {@link #initView()}. Their observers are registered from onCreate to onDestroy, so a screen
 * kept in the back stack still hears its notifications; a subclass may also add and remove them
 * itself over a shorter span.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Root view of the screen, set by the subclass in onCreateView.
     */
    protected View view;

    /**
     * The activity this screen was attached to; null before attaching, and kept afterwards.
     */
    protected MainActivity mainActivity;

    /**
     * Set on the root view of a screen shown over another one: it takes every touch on the
     * background, so none reaches the screen below.
     */
    protected View.OnTouchListener onBackTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Finds the screen's views and sets them up; called by the subclass once {@link #view}
     * is inflated.
     */
    protected abstract void initView();

    /**
     * Registers the screen's observers.
     */
    protected void addObservers() {
    }

    /**
     * Removes what {@link #addObservers()} registered.
     */
    protected void removeObservers() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addObservers();
    }

    @Override
    public void onDestroy() {
        removeObservers();
        super.onDestroy();
    }

    /**
     * While {@link UIUtils#fragmentAnimationEnabled} is false, screens change at once.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!UIUtils.fragmentAnimationEnabled) {
            Animation none = new AlphaAnimation(1.0f, 1.0f);
            none.setDuration(0);
            return none;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
