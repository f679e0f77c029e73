/*
 * Screen that plays the daily bonus animation and counts the chip total up on screen. onCreate
 * reads the day number and the register flag, and onCreateView inflates the layout and wires the
 * views. One second after the view exists, setBonus starts the BonusView steps and, for each day,
 * a background thread. That thread raises the shared count and sends each value through a
 * main-looper Handler to the text. When the last day's thread ends, the OK button appears, and
 * tapping it moves to MenuFragment.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.menu.MenuFragment;

public class DailyBonusFragment extends BaseFragment implements Constants  {
	
    private Handler handler;
	
	private RelativeLayout loadingLayout;
	private BonusView bonusView;
	private TextView chipsCount;
	private TextView okButton;

	private int dayNumber;
	private boolean fromRegister;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // The day number has a top limit of 7 but no lower limit. A value of 0 or less leaves the
        // OK button hidden, because no thread is started.
        dayNumber = (data == null ? 0 : data.getInt("count", 0));
        dayNumber = (dayNumber > 7 ? 7 : dayNumber);
        fromRegister = (data != null && data.getBoolean("from_register", false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads views from the field view, so view must be set here before initView is
        // called.
        view = inflater.inflate(R.layout.fragment_daily_bonus, container, false);
        initView();
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				setBonus(dayNumber);
			}
		}, 1000);
    }
    
    
    @Override
    protected void initView() {
		// Background threads may not touch views, so they pass each value in a Message, and this
		// main-looper handler writes it to the text.
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				try {
					int value = msg.getData().getInt("value");
					chipsCount.setText("" + value);
				} catch (Exception e) {}
			}
		};
    	bonusView = (BonusView) view.findViewById(R.id.bonus_view);
    	loadingLayout = (RelativeLayout) view.findViewById(R.id.bonus_chips_loading_layout);
    	chipsCount =  (TextView) view.findViewById(R.id.chips_count);
    	okButton =  (TextView) view.findViewById(R.id.ok_btn);
    	okButton.setOnClickListener(onOkBtn);
    	okButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void addObservers() {
    }

    @Override
    protected void removeObservers() {
    }

	private void resetBonusView() {
		bonusView.setActive(-1);
	}

	public void setBonus(int dayNumber) {
		bonusView.setActive(dayNumber-1);
		setChipsCountText(dayNumber);
	}
	
	/**
	 * Day i starts at i*700 ms, the same step BonusView uses. The count field is shared and never
	 * reset, so each thread carries on from where the one before stopped.
	 */
	private void setChipsCountText(final int dayNumber) {
		for (int i = 0; i < dayNumber; i++) {
			final int finalI = i;
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					Thread background = new Thread(new Runnable() {

						public void run() {
							try {
								// The check happens before the add, so a target of 110 stops at
								// 125. Each step of 25 takes about 10 ms.
								while (count < countsValues[finalI] ) {
									count += 25;
									Thread.sleep(10);

									Bundle data = new Bundle();
									data.putInt("value", count);
									Message message = handler.obtainMessage();
									message.setData(data);
									handler.sendMessage(message);
								}
								

							} catch (Throwable t) { }
							// Only the thread for the last day shows the OK button, and it posts
							// to the view so the change runs on the UI thread.
							if(finalI == dayNumber - 1) {
								view.post(new Runnable() {
									@Override
									public void run() {
										okButton.setVisibility(View.VISIBLE);
									}
								});
							}
							
						}
					});

					background.start();
				}
			}, i * 700);
		}
	}
	
	private View.OnClickListener onOkBtn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			goToMenu();
		}
	};
	
	private void goToMenu() {
        MenuFragment menuFragment = new MenuFragment();
        switchFragment(menuFragment, true);
	}
	
    /**
     * The fromRegister flag picks which of the mainActivity switch methods runs. If there is no
     * mainActivity, nothing happens.
     */
    private void switchFragment(Fragment fragment, boolean animated) {
        if (mainActivity != null) {
        	if(fromRegister) {
        		mainActivity.switchContentFragmentBack(fragment, false, animated);
        	} else {
        		mainActivity.switchContentFragment(fragment, false, animated);
        	}
        }
    }
	
    
    /**
     * This running total is shared by every counting thread.
     */
    int count = 0;

	@Override
    public void onDestroy() {
        super.onDestroy();
    }

}
