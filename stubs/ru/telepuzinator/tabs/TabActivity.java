/*
 * A stand-in for TabActivity of the ru.telepuzinator tab library, written for this project.
 */
package ru.telepuzinator.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.TrackerListener;

/**
 * A FragmentActivity with a content area over a tab bar, built in code. Each tab is a fragment
 * and an indicator view; showFragment puts a fragment over the current tab until Back or
 * closeFragment.
 */
public class TabActivity extends FragmentActivity {
	/**
	 * A fixed id, so that fragments restored after recreation find their container again.
	 */
	private static final int CONTENT_ID = 0x00fab001;
	private static final String TAG_TAB = "tab:";

	private final ArrayList<Fragment> tabs = new ArrayList<Fragment>();
	private final ArrayList<Integer> indicatorLayouts = new ArrayList<Integer>();
	private LinearLayout tabBar;
	private int currentTab = -1;
	private TrackerListener trackerListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout content = new FrameLayout(this);
		content.setId(CONTENT_ID);
		root.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		tabBar = new LinearLayout(this);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(tabBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// The subclass adds its tabs only on first creation, so a recreated activity rebuilds
		// them here: the fragments the FragmentManager kept, or new ones of the saved classes.
		if (savedInstanceState != null) {
			int[] layouts = savedInstanceState.getIntArray("tabLayouts");
			String[] classes = savedInstanceState.getStringArray("tabClasses");
			for (int i = 0; i < layouts.length; i++) {
				Fragment tab = getSupportFragmentManager().findFragmentByTag(TAG_TAB + i);
				if (tab == null)
					tab = Fragment.instantiate(this, classes[i]);
				addIndicator(tab, layouts[i]);
			}
			currentTab = savedInstanceState.getInt("currentTab");
			markSelected(currentTab);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		int[] layouts = new int[tabs.size()];
		String[] classes = new String[tabs.size()];
		for (int i = 0; i < layouts.length; i++) {
			layouts[i] = indicatorLayouts.get(i);
			classes[i] = tabs.get(i).getClass().getName();
		}
		outState.putIntArray("tabLayouts", layouts);
		outState.putStringArray("tabClasses", classes);
		outState.putInt("currentTab", currentTab);
	}

	private void addIndicator(Fragment fragment, int indicatorLayout) {
		View indicator = getLayoutInflater().inflate(indicatorLayout, tabBar, false);
		indicator.setOnClickListener(new TabClickListener(this, tabs.size()));
		tabBar.addView(indicator, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tabs.add(fragment);
		indicatorLayouts.add(indicatorLayout);
	}

	private void markSelected(int index) {
		for (int i = 0; i < tabBar.getChildCount(); i++)
			tabBar.getChildAt(i).setSelected(i == index);
	}

	/**
	 * Adds a tab with the fragment as its content and the inflated layout as its indicator. The
	 * first tab added is selected.
	 */
	public void addTab(Fragment fragment, int indicatorLayout) {
		addIndicator(fragment, indicatorLayout);
		if (currentTab < 0)
			selectTab(0);
	}

	/**
	 * Shows the tab, closing any fragment shown over the current one, and tells the tracker
	 * listener when the tab changes. The tab already shown stays as it is.
	 */
	public void selectTab(int index) {
		FragmentManager manager = getSupportFragmentManager();
		manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (index == currentTab)
			return;
		manager.beginTransaction()
				.replace(CONTENT_ID, tabs.get(index), TAG_TAB + index).commit();
		markSelected(index);
		currentTab = index;
		if (trackerListener != null)
			trackerListener.onTrackerChanged(index);
	}

	/**
	 * Shows the fragment over the current tab; Back or closeFragment returns to the tab.
	 */
	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(CONTENT_ID, fragment)
				.addToBackStack(null).commit();
	}

	/**
	 * Closes the fragment shown last with showFragment.
	 */
	public void closeFragment() {
		getSupportFragmentManager().popBackStack();
	}

	public void setTrackerListener(TrackerListener listener) {
		trackerListener = listener;
	}

	/**
	 * A click on a tab indicator selects its tab.
	 */
	static class TabClickListener implements View.OnClickListener {
		final TabActivity activity;
		final int index;

		TabClickListener(TabActivity activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			activity.selectTab(index);
		}
	}
}
