/*
 * Fetches the signed-in user's orders from the server as a JSON array, flattens each order into a
 * string map in MyArrList, and shows them in a ListView through the inner CountryAdapter.
 * onCreateView inflates the layout and calls loadwishitems, which builds the progress dialog and
 * then queues the request. On success createCategoryTabs either binds the adapter or shows "No
 * Orders"; a parse or network failure replaces the screen with NointernetFragment. Tapping a row
 * hands that order's fields to ViewOrdersFragment, and the options menu adds a cart badge and a
 * search box that open MyCartFragment or ProductsFragment.
 */
package com.welnorio.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.ellalin.AppController;
import com.welnorio.R;
import com.welnorio.Util;
import com.ellalin.utils.Utils;
import com.ellalin.fragments.NointernetFragment;
import com.ellalin.fragments.ProductsFragment;
import com.ellalin.fragments.ViewOrdersFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersFragment extends Fragment {
    
    /**
     * List of orders; it is hidden only when the server returns no orders.
     */
    private ListView photoGrid;
    private ProgressDialog pDialog;
    /**
     * One map per order, keyed by the JSON field names. It is rebuilt on each response and read by
     * both the adapter and the row click handler, so a row's position is also its index here.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    String TAG = "ORDER FRAG";
    private String err;
    private  TextView serverText;
    /**
     * Set to true when the search item is selected and back to false each time the menu is
     * rebuilt; onQueryTextChange reads it.
     */
    private boolean searchCheck;
    /**
     * Cart badge, assigned in onCreateOptionsMenu, so it stays null until the menu has been
     * created.
     */
    private TextView notifCount;
    
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {    	
    
    		getActivity().setTitle("My Orders");
            
    		// Clears any views already in the host container before this layout is inflated into
    		// it.
    		container.removeAllViews();
    		
    		// Inflated with attachToRoot false, because the framework attaches the returned view
    		// itself.
    		View rootView = inflater.inflate(R.layout.listnotification, container, false);
    		
             photoGrid = (ListView) rootView.findViewById(R.id.listView1);
             serverText = (TextView) rootView.findViewById(R.id.textView1);
             
             // The load starts only after photoGrid and serverText are assigned, because the
             // response callback writes to both.
             loadwishitems();
              
             return rootView;
        }
        
        /**
         * The order matters: inProgess creates pDialog, and downloadAreas calls showpDialog, which
         * uses it. Calling downloadAreas first would throw a NullPointerException on the first
         * load.
         */
        public void loadwishitems(){          
       	
        	inProgess();
        	
           downloadAreas();       
           

        }
        
        @Override
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		

    		// onCreate runs before onCreateView, so this title is replaced by "My Orders" once the
    		// view is created.
    		getActivity().setTitle("Orders");
    	}
               
    	/**
    	 * Builds the GET URL, shows the dialog and queues a JsonArrayRequest. Results arrive later
    	 * on the listener callbacks, so nothing that runs right after this method can rely on
    	 * MyArrList being filled.
    	 */
    	public void downloadAreas() {
    		
    		 final String urlJsonArry = Util.srvpath+"getOrderslists.php?userEmail="+Uri.encode(Util.userEmail);

    			showpDialog();
    			
    			JsonArrayRequest req = new JsonArrayRequest(urlJsonArry,
    			        new Response.Listener<JSONArray>() {
    			            @Override
    			            public void onResponse(JSONArray response) {
    			                if (getActivity() == null)
    			                    return;
    			               
    			                try {
    			                	   			                	    			                 
       			                	 // A fresh list for each response, so repeating the load never
       			                	 // appends duplicates to earlier results.
       			                	 MyArrList = new ArrayList<HashMap<String, String>>();		    			                    
    			   	                    
    			                	 for (int i = 0; i < response.length(); i++) {		    			                    	
    			   	                    
    			                   	 // Every field is read with getString, which throws when a key
    			                   	 // is missing. One incomplete order therefore sends the whole
    			                   	 // load to the catch block instead of skipping just that
    			                   	 // order.
    			                   	 JSONObject areas = (JSONObject) response.get(i);	                    
  	                    
    			                     HashMap<String, String> map = new HashMap<String, String>();
    			                     map.put("orderId", areas.getString("orderId"));
    			                     map.put("orderStatus",areas.getString("orderStatus"));
    			                     map.put("orderTotal", areas.getString("orderTotal"));
    			                     map.put("orderNeAmount", areas.getString("orderNeAmount"));
    			                     map.put("orderDiscount", areas.getString("orderDiscount"));
    			                     map.put("orderDiscountRate", areas.getString("orderDiscountRate"));
    			                     map.put("orderTotalItems", areas.getString("orderTotalItems"));
    			                     map.put("orderQty", areas.getString("orderQty"));
    			                     map.put("shipName", areas.getString("shipName"));
    			                     map.put("shipMobile", areas.getString("shipMobile"));
    			                     map.put("shipAddress", areas.getString("shipAddress"));
    			                     map.put("CreateDate", areas.getString("CreateDate"));

    			                     MyArrList.add(map);    		  	                
    			   		       
    			                 }
    			                	// Also reached when the array is empty, and then the "No
    			                	// Orders" branch runs.
    			                	createCategoryTabs();
    			       
    			                } catch (Exception e) {
    			                    e.printStackTrace();
    			                			
    			                	// The activity's class name names the back-stack entry, so
    			                	// Back from NointernetFragment pops this transaction and
    			                	// restores the orders screen.
    			                	String backStateName = getActivity().getClass().getName();
										NointernetFragment fragmentServe = new NointernetFragment();
										FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
										
										transaction.replace(R.id.container, fragmentServe);
										transaction.addToBackStack(backStateName);
										transaction.commitAllowingStateLoss();   
    			                }

    			                // Reached after both the normal path and the caught exception, so
    			                // the dialog is dismissed in either case.
    			                hidepDialog();
    			            }
    			        }, new Response.ErrorListener() {
    			            @Override
    			            public void onErrorResponse(VolleyError error) {
    			                if (getActivity() == null)
    			                    return;
    			                
    			            	// Volley reports network errors, timeouts and error HTTP statuses
    			            	// here; they take the same route as a parse failure, and the
    			            	// dialog is hidden after the transaction is committed.
    			            	String backStateName = getActivity().getClass().getName();
									NointernetFragment fragmentServe = new NointernetFragment();
									FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
									
									transaction.replace(R.id.container, fragmentServe);
									transaction.addToBackStack(backStateName);
									transaction.commitAllowingStateLoss();   
									hidepDialog();
    			            }
    			        });     
    			  
    			// The request goes onto the queue held by AppController, and this method returns
    			// at once.
    			AppController.getInstance().addToRequestQueue(req);	    	      
    		        	  
    		  }
    	
    	 /**
    	  * Requires MyArrList to have been assigned by the response callback. With at least one
    	  * order it binds the adapter and click handler; with zero it hides the list and shows the
    	  * message text.
    	  */
    	 protected void createCategoryTabs() {
    		 
    		 if(MyArrList.size() > 0)
    		  {
    			 
    			 serverText.setVisibility(View.GONE);
    		
    			 // The adapter reads MyArrList directly, so its row count is the list size at the
    			 // time each row is drawn.
    			 photoGrid.setAdapter(new CountryAdapter(getActivity()));
    			 
    			photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
                        // Shows the tapped zero-based position, for example "0" for the first row,
                        // before navigating.
                        Toast.makeText(getActivity(), String.valueOf(position),
                                Toast.LENGTH_SHORT).show();
                        
                        String backStateName = getActivity().getClass().getName();     
              	    	   		      	    	 
              		    		// The order's fields go to ViewOrdersFragment in its arguments,
              		    		// taken from the same MyArrList index the adapter used to draw the
              		    		// row.
              		    		ViewOrdersFragment fragmentServe = new ViewOrdersFragment();
              		    		
              		    		Bundle args = new Bundle();
              		    		// Most values go under upper-case keys, while the three ship
              		    		// fields keep their JSON names; CreateDate becomes "DATE" and
              		    		// orderNeAmount becomes "SUBTOTAL".
              		    		args.putString("ID", MyArrList.get(position).get("orderId"));
              		    		args.putString("DATE", MyArrList.get(position).get("CreateDate"));
              		    		args.putString("TOTAL", MyArrList.get(position).get("orderTotal"));
              		    		args.putString("SUBTOTAL", MyArrList.get(position).get("orderNeAmount"));
              		    		args.putString("DICOUNT", MyArrList.get(position).get("orderDiscount"));
              		    		args.putString("DICOUNTRATE", MyArrList.get(position).get("orderDiscountRate"));
              		    		args.putString("QUANTITY", MyArrList.get(position).get("orderQty"));
              		    		args.putString("ITEMS", MyArrList.get(position).get("orderTotalItems"));  
              		    		args.putString("STATUS", MyArrList.get(position).get("orderStatus"));
              		    		args.putString("shipName", MyArrList.get(position).get("shipName"));
              		    		args.putString("shipMobile", MyArrList.get(position).get("shipMobile"));
              		    		args.putString("shipAddress", MyArrList.get(position).get("shipAddress"));
              		    		
              		    		fragmentServe.setArguments(args);    
              		    		
              		    		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
          							
          						transaction.replace(R.id.container, fragmentServe);
          						transaction.addToBackStack(backStateName);
          						transaction.commit();     
          						  
                    }
                });
    			 
    			 
    		 }else{
    			 
    			 photoGrid.setVisibility(View.GONE);
        		 serverText.setVisibility(View.VISIBLE);
        		 serverText.setText("No Orders");
    			 
    		 }
    		 
    		 

     	}
    	 
/**
 * Only builds and configures the dialog; showpDialog displays it later.
 */
public void inProgess(){
        	
        	 pDialog = new ProgressDialog(getActivity());
 	        // Progress dialog shown while the http request runs
 	        pDialog.setMessage("Please wait...");
 	        // Not cancelable, so Back cannot close it while the request runs; only hidepDialog
 	        // dismisses it.
 	        pDialog.setCancelable(false);
 	       
        }

private void showpDialog() {
	    // The isShowing checks let these be called repeatedly without stacking dialogs or
	    // dismissing one that is not shown.
	    if (!pDialog.isShowing())
	        pDialog.show();
	}
	
private void hidepDialog() {
	    if (pDialog.isShowing())
	        pDialog.dismiss();
	}
	 
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Without this call the framework never calls onCreateOptionsMenu for this fragment.
            setHasOptionsMenu(true);
    }

    /**
     * Refreshes the badge from the cart list size and asks the activity to rebuild its menu. It
     * needs notifCount, which onCreateOptionsMenu sets.
     */
    private void setNotifCount() {
            
            notifCount.setText(String.valueOf(Utils.cartlist.size()));
            getActivity().supportInvalidateOptionsMenu();
        }
  
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu, menu);

            // Update the cart notification "badge" number
            MenuItem menuItem = menu.findItem(R.id.menu_add);
            // A custom action view replaces the cart icon so the count can be drawn on it. Taps on
            // that view do not reach onOptionsItemSelected, which is why the badge gets its own
            // click listener below.
            MenuItemCompat.setActionView(menuItem,
                            R.layout.feed_update_count);

            View view = MenuItemCompat.getActionView(menuItem);
            notifCount = (Button) view.findViewById(R.id.notif_count);
            // The count is read once each time the menu is built, so it shows the cart size as of
            // the last menu rebuild.
            notifCount.setText(String.valueOf(Utils.cartlist.size()));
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
    		
    		// The hint colour is set on the SearchView's inner text field, looked up by its
    		// appcompat id.
    		EditText textView = (EditText) searchView.findViewById(R.id.search_src_text);
    		
    			textView.setHintTextColor(getResources().getColor(R.color.white));
    		  
    	      searchView.setOnQueryTextListener(OnQuerySearchView);
    	      menu.findItem(R.id.menu_add).setVisible(true);
    	      menu.findItem(R.id.menu_search).setVisible(true);
    		  // Reset on every menu rebuild, so the flag is true only after the search item has
    		  // been selected since then.
    		  searchCheck = false;
         
    }
    /**
     * Submitting a query opens ProductsFragment with the query as both the category id and the
     * category name, and "search" as the category type.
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

           // Returning false leaves the SearchView's default submit handling in place after the
           // navigation.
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
			 

			// Opens MyCartFragment the same way the badge's click listener does.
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
			
		// Returns true for every item, unknown ids included, so each selection counts as handled
		// and goes no further.
		return true;
		}
    
    /**
     * Row count and row text come straight from the enclosing fragment's MyArrList; getItem and
     * getItemId both just return the position.
     */
    public class CountryAdapter extends BaseAdapter {
        private Context context;
 
        public CountryAdapter(Context c) {
            context = c;
        }
 
        @Override
        public int getCount() {
            return MyArrList.size();
        }
 
        @Override
        public Object getItem(int position) {
        	 return position;
        }
 
        @Override
        public long getItemId(int position) {
           return position;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: findViewById runs only when a new row is inflated, and recycled
            // rows reuse the lookups stored in their tag.
            CountryHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the row's root layout params are not resolved
                // against the ListView.
                convertView = inflater.inflate(R.layout.orderitem, null);
                holder = new CountryHolder();
                holder.txttotal = (TextView) convertView
                        .findViewById(R.id.txttotal);
                holder.valtotal = (TextView) convertView
                        .findViewById(R.id.valtotal);
                holder.txtdisc = (TextView) convertView
                        .findViewById(R.id.txtdisc);
                holder.valdisc = (TextView) convertView
                        .findViewById(R.id.valdisc);
               holder.txtfinal = (TextView) convertView
                        .findViewById(R.id.txtfinal);
               holder.valfinal = (TextView) convertView
                  .findViewById(R.id.valfinal);
               holder.textqty = (TextView) convertView
    		                 .findViewById(R.id.textqty1);
               holder.valqty = (TextView) convertView
      		            .findViewById(R.id.valqty);
               holder.textStatus = (TextView) convertView
      		               .findViewById(R.id.textStatus);
                convertView.setTag(holder);
            } else {
                holder = (CountryHolder) convertView.getTag();
            }
 
          
            
            // The labels don't follow the view names: txttotal shows the order id and valtotal the
            // date.
            holder.txttotal.setText("ID "+MyArrList.get(position).get("orderId"));
            holder.valtotal.setText("DATE  "+ MyArrList.get(position).get("CreateDate"));
            holder.txtdisc.setText("TOTAL " + MyArrList.get(position).get("orderTotal"));
            holder.valdisc.setText("SUBTOTAL " + MyArrList.get(position).get("orderNeAmount"));
            holder.txtfinal.setText("DISCOUNT " + MyArrList.get(position).get("orderDiscount"));
            holder.valfinal.setText("DISCOUNT% " + MyArrList.get(position).get("orderDiscountRate"));
            holder.valqty.setText("QUANTITY "+MyArrList.get(position).get("orderQty"));
            holder.textqty.setText("ITEMS "+MyArrList.get(position).get("orderTotalItems"));
            holder.textStatus.setText("STATUS "+MyArrList.get(position).get("orderStatus"));
 
            return convertView;
        }
 
    }
    
    /**
     * Caches the nine TextViews of one order row.
     */
    public class CountryHolder {
        
        private TextView txttotal;
        private TextView valtotal;
        private TextView txtdisc;
        private TextView valdisc;
        private TextView txtfinal;
        private TextView valfinal;
        private TextView textqty;
        private TextView valqty;
        private TextView textStatus;
        
    }
    
   /**
    * A plain holder with one public String per order field; nothing in this file creates one.
    */
   public class CountryList{
	   
	   public String ID, orderStatus, orderTotal, orderNeAmount, orderDiscount, orderDiscountRate,
	   		orderTotalItems, orderQty,shipName,shipMobile,shipAddress,CreateDate;
	   
	   public CountryList(){   
	   
	    }
	   

		public CountryList(String Id, String orderstatus, String ordertotal,String orderneamount, String orderdiscount,
				String orderdiscrate,String orderitems,String orderQty,String shipname,String shipmobile,String shipaddress, String createdate){
			
			this.ID = Id;
			this.orderStatus = orderstatus;
			this.orderTotal = ordertotal;
			this.orderNeAmount = orderneamount;
			this.orderDiscount = orderdiscount;
			this.orderDiscountRate = orderdiscrate;
			this.orderTotalItems = orderitems;
			this.orderQty = orderQty;
			this.shipName = shipname;
			this.shipMobile = shipmobile;
			this.shipAddress = shipaddress;
			this.CreateDate = createdate;		
			
		}
	   
   }
    

}
