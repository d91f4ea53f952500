/*
 * Shows a swipeable pager of products whose data arrives as parallel string arrays in the fragment
 * arguments. It opens at the tapped position and retitles the activity with each product's name as
 * pages change. It also sends an analytics screen view on create, reports start and stop to Google
 * Analytics, and reads a coach-mark status from localDb when Util.swipes is zero. The menu has the
 * same cart-count badge and search box as the other screens. The static baseContext lets
 * setNotifCount make the activity rebuild its menu without a fragment instance, which refreshes
 * the cart count.
 */
package com.ellalin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ellalin.AppController;
import com.ellalin.R;
import com.ellalin.Util;
import com.ellalin.localDb;
import com.ellalin.utils.Utils;

import java.lang.ref.WeakReference;

public class ProductViewFragment extends Fragment
{

	ViewPager viewPager; 

	PagerAdapter adapter;

	/**
	 * Set in onCreate to the activity of the most recently created instance, held weakly so a
	 * destroyed activity is not kept; the static setNotifCount relies on it being set.
	 */
	public static WeakReference<Activity> baseContext;

	String[] name;

	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		baseContext = new WeakReference<Activity>(getActivity());

		analyticsApp();
	}



	public void analyticsApp()
	{
		// Any failure while getting the tracker or sending the hit is caught and ignored, so the
		// screen still opens.
		try {

			Tracker t = ((AppController) getActivity().getApplication())
					.getTracker(AppController.TrackerName.APP_TRACKER);

			t.setScreenName("ProductView");

			t.send(new HitBuilders.AppViewBuilder()
			.build());

		} catch (Exception e) {
		}

	}

	public void onStart() {
		super.onStart();

		// Paired with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity()); 

	}

	public void onStop() {
		super.onStop();

		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {

		container.removeAllViews();  

		View rootView = inflater.inflate(R.layout.productviewpager, container,

				false);

		viewPager = (ViewPager) rootView.findViewById(R.id.pager);


		Bundle bundle = getArguments();

		// The arrays run in parallel, one index per page. onPageSelected indexes name by page
		// position, so name needs an entry for every page.
		String[] argProductIds = bundle.getStringArray("produclist");

		name = bundle.getStringArray("content");

		String[] icons = bundle.getStringArray("icons");

		String[] desc = bundle.getStringArray("desc");

		String[] price = bundle.getStringArray("price");

		String[] optn = bundle.getStringArray("optn");

		String[] bigphoto = bundle.getStringArray("bigphoto");

		String[] pcode = bundle.getStringArray("pcode");

		String[] upccode = bundle.getStringArray("upccode");


		String[] addphoto = bundle.getStringArray("addphoto");

		String argName = bundle.getString("argName");

		// Bundle.getInt returns 0 when the key is absent, so the pager then opens on the first
		// product.
		int argpos = bundle.getInt("prodPosition");

		getActivity().setTitle(argName);


		for (int i = 0; i < argProductIds.length; i++) {
		}

		// Pass results to the pager adapter

		adapter = new ViewProductPagerAdapter(getActivity(),

				argProductIds,name,icons,desc,price,optn,bigphoto,pcode,upccode,addphoto);

		// Binds the Adapter to the ViewPager

		viewPager.setAdapter(adapter);
		// Comes after setAdapter so that the page exists. Because the listener is attached
		// afterwards, this first selection leaves the title at argName.
		viewPager.setCurrentItem( argpos);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This method will be invoked when a new page becomes selected.
				getActivity().setTitle(name[position]);

			}
		});

		// The coach-mark lookup runs only while Util.swipes is 0.
		if(Util.swipes==0)
		{	onCoachMark();
		}

		return rootView;

	}

	String howtostatus;
	public void
	onCoachMark() {

		// Returns null when there is no row, which leaves howtostatus unchanged; otherwise element
		// 2 is kept.
		String[] arrData1 =new localDb(getActivity()).SelectHowto("2");
		
		if(arrData1!=null){
		howtostatus=arrData1[2].toString();
		
		}
	}


	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
	}

	/**
	 * Static so other code can refresh the cart badge without holding this fragment.
	 */
	public static void 
	setNotifCount() {

		// Makes the activity rebuild its menu, so onCreateOptionsMenu runs again and rereads
		// Utils.cartlist.size().
		baseContext.get().invalidateOptionsMenu();


	}

	private boolean searchCheck;
	Button notifCount;

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu, menu);

		MenuItem item = menu.findItem(R.id.menu_add);

		MenuItemCompat.setActionView(item, R.layout.feed_update_count);

		notifCount = (Button)MenuItemCompat.getActionView(item).findViewById(R.id.notif_count);

		notifCount.setText(String.valueOf(Utils.cartlist.size()));
		// Runs on every menu rebuild, so the badge slides in over 500 ms each time the count is
		// refreshed.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pushleftin);
		animation.setDuration(500);
		notifCount.startAnimation(animation);
		notifCount.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String backStateName = getActivity().getClass().getName();

				MyCartFragment newFragment = new MyCartFragment();

				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

				transaction.replace(R.id.container, newFragment);

				transaction.addToBackStack(backStateName);

				transaction.commit();						
			}
		});


		SearchView searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));

		searchView.setQueryHint(getString(R.string.search));

		EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

		searchEditText.setHintTextColor(getResources().getColor(R.color.white));

		searchView.setOnQueryTextListener(OnQuerySearchView);

		menu.findItem(R.id.menu_add).setVisible(true);

		menu.findItem(R.id.menu_search).setVisible(true);

		// Reset whenever the menu is built; set to true when the search item is selected.
		searchCheck=false;

	}


	private SearchView.OnQueryTextListener OnQuerySearchView = new SearchView.OnQueryTextListener()
	{

		// Same search hand-off as in the order list: the query goes in as both id and name, with
		// type "search".
		public boolean onQueryTextSubmit(String query) {

			String backStateName = getActivity().getClass().getName();

			ProductsFragment newFragment = new ProductsFragment();

			Bundle bundleCat = new Bundle();

			bundleCat.putString("argCategoryId", query);

			bundleCat.putString("argCategoryName", query);

			bundleCat.putString("argCategoryType", "search");

			newFragment.setArguments(bundleCat);

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

			transaction.replace(R.id.container, newFragment);

			transaction.addToBackStack(backStateName);

			transaction.commit();

			return false;
		}

		public boolean onQueryTextChange(String newText) {

			if(searchCheck)
			{
			}

			return false;
		}
	};



	/**
	 * Returns true for every item, including ids not in the switch.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId()) {

		case R.id.menu_add:

			String backStateName = getActivity().getClass().getName(); 

			MyCartFragment newFragment = new MyCartFragment();

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

			transaction.replace(R.id.container, newFragment);

			transaction.addToBackStack(backStateName);

			transaction.commit();

			break;

		case R.id.menu_search:

			searchCheck=true;

			break;

		}

		return true;

	}

}
