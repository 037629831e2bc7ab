package com.RalsaRio.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.main.ffmList;

/**
 * Base of the list screens that have a side menu. initSlidingMenu, called once the screen's
 * content is set, puts that content in a drawer layout whose menu slides in from the left edge:
 * the menu's title (the string given to the constructor) and a "Home" entry that returns to the
 * home screen.
 */
public class SlidingMenuBaseActivity extends Activity {
	private final int titleRes;
	protected DrawerLayout slidingMenu;

	public SlidingMenuBaseActivity(int titleRes) {
		this.titleRes = titleRes;
	}

	public void initSlidingMenu() {
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		if (root == null || root.getChildCount() == 0 || slidingMenu != null) {
			return;
		}
		View content = root.getChildAt(0);
		root.removeView(content);

		slidingMenu = new DrawerLayout(this);
		slidingMenu.addView(content, new DrawerLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		int width = (int) (240 * getResources().getDisplayMetrics().density + 0.5f);
		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(0xFF303030);
		menu.setClickable(true);

		TextView title = new TextView(this);
		title.setText(titleRes);
		title.setTextColor(0xFFBDBDBD);
		title.setPadding(24, 24, 24, 12);
		menu.addView(title);

		TextView home = new TextView(this);
		home.setText("Home");
		home.setTextColor(0xFFFFFFFF);
		home.setTextSize(18);
		home.setPadding(24, 24, 24, 24);
		home.setOnClickListener(new HomeClickListener(this));
		menu.addView(home);

		DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT);
		menuParams.gravity = Gravity.LEFT;
		slidingMenu.addView(menu, menuParams);
		root.addView(slidingMenu);
	}

	/**
	 * Back closes an open side menu before it leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (slidingMenu != null && slidingMenu.isDrawerOpen(GravityCompat.START)) {
			slidingMenu.closeDrawer(GravityCompat.START);
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Returns to the home screen already in the task.
	 */
	void openHome() {
		Intent intent = new Intent(this, ffmList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
