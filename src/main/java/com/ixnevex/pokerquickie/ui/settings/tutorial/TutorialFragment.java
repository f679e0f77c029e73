/*
 * Steps the user through tutorial pages in a ViewPager, one TutorialView per entry of
 * Constants.TUTORIAL_LAYOUTS. The page-change listener keeps currentPosition in step with the
 * pager and switches the bottom button's label to "finish" on the last page. Clicking the button
 * moves to the next page, or on the last page leaves the tutorial. If
 * AppState.tutorialFromSettings is false it replaces the content with the menu after clearing the
 * back stack; otherwise it only removes this fragment.
 */
package com.ixnevex.pokerquickie.ui.settings.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.menu.MenuFragment;

public class TutorialFragment extends BaseFragment{
    private ViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;
    private int currentPosition;
    private TextView nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        initView();
        return view;
    }

    @Override
    protected void initView() {
        // initView runs each time the view is created and the new pager starts on page 0, so the
        // position is reset to match.
        currentPosition = 0;
        nextButton = (TextView) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(onNextBtn);
        viewPager = (ViewPager) view.findViewById(R.id.tutorial_view_pager);
        pagerAdapter = new TutorialPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TutorialPageListener());
    }

    private class TutorialPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            // Each page is built anew from its position, with the activity as context, and added
            // straight to the pager.
            TutorialView tutorialView = new TutorialView(mainActivity, position);
            collection.addView(tutorialView);
            return tutorialView;
        }

        @Override
        public int getCount() {
            return Constants.TUTORIAL_LAYOUTS.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The item object is the page view itself, which is also why isViewFromObject can
            // compare by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
            // rebuilds all pages instead of keeping the old ones.
            return POSITION_NONE;
        }


    }

    private class TutorialPageListener extends ViewPager.SimpleOnPageChangeListener{
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;

            // For example, with four layouts, positions 0 to 2 show "next" and position 3 shows
            // "finish".
            if (position < Constants.TUTORIAL_LAYOUTS.length - 1)
                nextButton.setText(R.string.next_btn);
            else
                nextButton.setText(R.string.finish_btn);
        }
    }

    /**
     * Does nothing while detached from the activity. Clearing the back stack first keeps Back from
     * returning into the tutorial.
     */
    private void switchFragment(Fragment fragment){
        if (mainActivity != null) {
            mainActivity.clearBackStack();
            mainActivity.switchContentFragment(fragment, false, true);
        }
    }

    private View.OnClickListener onNextBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the same last-page test as the page listener. setCurrentItem fires
            // onPageSelected, which updates currentPosition and the label.
            if (currentPosition < Constants.TUTORIAL_LAYOUTS.length - 1)
                viewPager.setCurrentItem(currentPosition + 1);
            else{
                AppState appState = AppState.getInstance();
                if (!appState.tutorialFromSettings) {
                    MenuFragment menuFragment = new MenuFragment();
                    switchFragment(menuFragment);
                } else {
                    mainActivity.removeLastFragment();
                }
            }
        }
    };
}
