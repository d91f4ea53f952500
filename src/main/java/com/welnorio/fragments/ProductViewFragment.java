/*
 * Shows a swipeable product detail pager built from parallel string arrays in the fragment
 * arguments. It opens at the tapped product and keeps the activity title in step with the current
 * page. It also reports a screen view and start/stop events to Google Analytics, and reads a
 * status value from localDb while Util.swipes is 0. The options menu offers the same cart badge
 * and search box as the other screens, and the static baseContext lets setNotifCount rebuild that
 * menu without an instance.
 */
package com.welnorio.fragments;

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
import com.welnorio.R;
import com.welnorio.Util;
import com.welnorio.localDb;
import com.ellalin.utils.Utils;
import com.ellalin.fragments.ProductsFragment;

import java.lang.ref.WeakReference;

public class ProductViewFragment extends Fragment {
	
	ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Static and set in onCreate, so it refers to the activity of the most recently created
     * instance, held weakly so a destroyed activity is not kept; setNotifCount needs it to be set.
     */
    public static WeakReference<Activity> baseContext;
    private boolean searchCheck;
    Button notifCount;
    String[] name;
    /**
     * Third entry of the row returned by SelectHowto("2"); set only when that lookup returns a
     * non-null row.
     */
    String howtostatus;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        baseContext = new WeakReference<Activity>(getActivity());   
        analyticsApp();
    }
    
    /**
     * Sends a screen-view hit under the name "ProductView". Any exception is caught and ignored,
     * so analytics failures never interrupt opening the screen.
     */
    public void analyticsApp(){
		
	 	try {		
	 		Tracker t = ((AppController) getActivity().getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);
	 		t.setScreenName("ProductView");
			t.send(new HitBuilders.AppViewBuilder().build());		    		   
		  
		    } catch (Exception e) {
			
		 }
		
   }
    
    @Override
	public void onStart() {
		super.onStart();
		
		// The start and stop reports follow the fragment's onStart and onStop, passing the host
		// activity.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(this.getActivity());		
		
	}
	
    @Override
	public void onStop() {
		super.onStop();
		
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(this.getActivity());
		
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    	
    	// Clears any views already in the host container before this layout is inflated into it.
    	container.removeAllViews();
    	
        View rootView = inflater.inflate(R.layout.productviewpager, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        
        // Arguments are required: if there are none, or "produclist" is missing, reading
        // argProductIds.length throws. Index i of every array describes the same product, and the
        // arrays reach the adapter in this order.
        Bundle bundle = this.getArguments();
     
        final String[] argProductIds = bundle.getStringArray("produclist");
        name = bundle.getStringArray("content");
        String[] icons = bundle.getStringArray("icons");
        String[] desc = bundle.getStringArray("desc");
        String[] price = bundle.getStringArray("price");
        String[] optn = bundle.getStringArray("optn");
        String[] bigphoto = bundle.getStringArray("bigphoto");
        String[] pcode = bundle.getStringArray("pcode");
        String[] upccode = bundle.getStringArray("upccode");
        final String argName = bundle.getString("argName");
        // getInt returns 0 when the key is absent, so the pager then opens on the first product.
        int argpos = bundle.getInt("prodPosition");
        
        getActivity().setTitle(argName);
        
        for (int i = 0; i < argProductIds.length; i++) {
    	}

		adapter = new ViewProductPagerAdapter(getActivity(), argProductIds,name, icons,desc,
				price, optn, bigphoto, pcode, upccode);
        viewPager.setAdapter(adapter);
        
        // The position is zero-based; for example, prodPosition 3 opens the fourth product.
        viewPager.setCurrentItem(argpos);  
       
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
		    @Override
		    public void onPageSelected(int position) {
		        // The title comes from the name array at the page index, so that array needs at
		        // least as many entries as there are pages.
		        String msg = name[position];
		        getActivity().setTitle(msg);               
		    }
		});
        
        // The lookup runs only while Util.swipes is 0.
        if(Util.swipes==0){
            onCoachMark();
    			
		}

        return rootView;
    }
    
    public void onCoachMark(){
		String[] arrData1 = new localDb(getActivity()).SelectHowto("2");
	    
		if(arrData1!=null){
			
			// Needs the returned row to hold at least three entries.
			howtostatus= arrData1[2].toString();   		}
		
	} 

    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setHasOptionsMenu(true);
    }

    /**
     * Static, so code without an instance can refresh the badge. Rebuilding the menu runs
     * onCreateOptionsMenu again, which reads Utils.cartlist.size() afresh.
     */
    public static void setNotifCount() {
    	
	    	baseContext.get().invalidateOptionsMenu();
    }
  
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu, menu);

            // Update the cart notification "badge" number
            MenuItem menuItem = menu.findItem(R.id.menu_add);
            MenuItemCompat.setActionView(menuItem,
                            R.layout.feed_update_count);
            
            View view = MenuItemCompat.getActionView(menuItem);
            notifCount = (Button) view.findViewById(R.id.notif_count);
            notifCount.setText(String.valueOf(Utils.cartlist.size()));
            // Slides the badge in over 500 ms on every menu build; setDuration overrides whatever
            // duration the resource defines.
            Animation movement = AnimationUtils.loadAnimation(getActivity(),R.anim.pushleftin);
			movement.setDuration(500);
			notifCount.startAnimation(movement);
			
            // Taps on the custom badge view never reach onOptionsItemSelected, so this listener
            // opens the cart directly.
            notifCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                    
                        String backStateName = getActivity().getClass().getName();     
	                    
	                    MyCartFragment fragmentServe = new MyCartFragment();
	        			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
	        				
	        			transaction.replace(R.id.container, fragmentServe);
	        			transaction.addToBackStack(backStateName);
	        			transaction.commit();    
	                  
                    }
                                    
            });            
            
            SearchView searchView =  (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
    		searchView.setQueryHint(getString(R.string.search));
    		
    		EditText textView = (EditText) searchView.findViewById(R.id.search_src_text);
    		
    				textView.setHintTextColor(getResources().getColor(R.color.white));
    		  
    	      searchView.setOnQueryTextListener(OnQuerySearchView);
    	      menu.findItem(R.id.menu_add).setVisible(true);
    	      menu.findItem(R.id.menu_search).setVisible(true);
    		  // Reset on every rebuild, so the flag is true only after the search item has been
    		  // selected since then.
    		  searchCheck = false;
            
    }
    /**
     * Submitting a query opens ProductsFragment with the query as both category id and name, and
     * "search" as the type; returning false keeps the SearchView's default submit handling.
     */
    private SearchView.OnQueryTextListener OnQuerySearchView = new SearchView.OnQueryTextListener() {
    
    // User pressed the search button
    @Override
    public boolean onQueryTextSubmit(String query) {
    	
 		        		
 		String backStateName = getActivity().getClass().getName();  
 		
 		ProductsFragment fragmentServe = new ProductsFragment();
    	
    	Bundle args = new Bundle();
    	args.putString("argCategoryId", query);
		args.putString("argCategoryName", query);
        args.putString("argCategoryType","search");
        
        fragmentServe.setArguments(args);
        
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				
		transaction.replace(R.id.container, fragmentServe);
		transaction.addToBackStack(backStateName);
		transaction.commit();  

           return false;
        
        }

       @Override
        public boolean onQueryTextChange(String newText) {
    	   
    	    if(searchCheck){
			
		}

            return false;
            
        }
    };
    
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
			switch (item.getItemId())
			{					
			
			case R.id.menu_add:
				
				String backStateName = getActivity().getClass().getName();     
					
	            MyCartFragment fragmentServe = new MyCartFragment();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				
				transaction.replace(R.id.container, fragmentServe);
				transaction.addToBackStack(backStateName);
				transaction.commit();
	        				
				break;		
			case R.id.menu_search:
				
				searchCheck = true;
				break;

			default:
				break;
			}
			
		// Every selection, unknown ids included, is reported as handled.
		return true;
		}
	
}
