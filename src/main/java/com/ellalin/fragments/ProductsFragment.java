/*
 * Shows a grid of products for one category, search, popular list, latest list or wishlist, chosen by
 * the fragment arguments, and lets the user sort, filter by tag, add items to the cart or open a
 * product's detail screen. Arguments read in onCreate pick the endpoint; spinner selections
 * rebuild urlJsonArry and call downloadAreas, whose Volley response fills parallel String arrays
 * indexed by product position. createCategoryTabs then builds the tag spinner once, attaches
 * ImageAdapter to the grid and sizes cells after layout. Every array must stay the same length,
 * because the adapter, the cart dialog and the detail Bundle all read them by one shared position.
 */
package com.ellalin.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ellalin.AppController;
import com.ellalin.NavigationMain;
import com.ellalin.R;
import com.ellalin.Util;
import com.ellalin.utils.CartItem;
import com.ellalin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsFragment extends Fragment {
	/**
	 * Set true when the search menu item is chosen and reset to false whenever the options menu is
	 * rebuilt.
	 */
	private boolean searchCheck;
	private  CharSequence mTitle;
	protected String TAG="Category";
	/**
	 * Pixel sizes from dimension resources, read in onCreateView and used after layout to work out
	 * how many grid columns fit.
	 */
	private int mPhotoSize;
	private int mPhotoSpacing;
	Button notifCount;
	private GridView photoGrid;

	private ImageAdapter imageAdapter;
	private  ProgressDialog pDialog;
	private  String argCategoryType;
	/**
	 * Parallel arrays filled by downloadAreas, where index i in each describes the same product.
	 * PRODUCTOPTIONS holds each product's minqty value, which the grid shows as available quantity
	 * and the cart dialog uses as the picker maximum.
	 */
	protected  String[] PRODUCTCODE;
	protected  String[] PRODUCTOPTIONS;
	protected  String[] PRODUCTIMAGE;
	protected  String[] PRODUCTDESC;
	protected  String[] PRODUCTPRICE;
	/**
	 * PRODUCTTAG is filled only on the first download; PRODUCTTAG2 holds its distinct values with
	 * All prepended and feeds the tag spinner.
	 */
	protected  String[] PRODUCTTAG;
	protected  String[] PRODUCTTAG2;
	protected  String[] UPCCODE;
	protected  String[] addphoto;
	/**
	 * Tag label last chosen in the tag spinner, sent with every sort or tag request.
	 */
	protected  String tagitem;
	/**
	 * Static so setNotifCount can be called without a fragment instance; it holds the activity
	 * from the latest onCreateView, weakly, so a destroyed activity is not kept.
	 */
	public static WeakReference<Activity> baseContext;
	//list data
	String[] Categorytab;

	/**
	 * Invalidating the options menu makes the framework call onCreateOptionsMenu again, which
	 * redraws the cart badge from Utils.cartlist. Requires onCreateView to have run so baseContext
	 * is set.
	 */
	public static void setNotifCount() {
		baseContext.get().invalidateOptionsMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseContext=new WeakReference<Activity>(getActivity());
	
		// The inflated view is kept in rootView, so when the fragment comes back from the back
		// stack the same grid and data are returned without inflating again or refetching.
		if (rootView == null) {
			// Clears whatever the container already holds before inflating into it.
			container.removeAllViews();

			// Inflate the layout for this fragment	
			rootView = inflater.inflate(R.layout.myapps_fragment, container, false);	
			textFound=(TextView) rootView.findViewById(R.id.textFound);
			dropdown = (Spinner) rootView.findViewById(R.id.spinner1);
			dropdownTag = (Spinner) rootView.findViewById(R.id.spinner2);
			// Picking a tag rebuilds the URL for the current category type with that tag and
			// downloads the list again.
			dropdownTag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView,
						View selectedItemView, int position, long id) {

					// The first selection is fired by the spinner setup itself
					if(isSpinnerInitial){
						// Clearing the flag means only that first callback is skipped; every later
						// pick starts a download.
						isSpinnerInitial = false;
					}
					else {
						tagitem = parentView.getItemAtPosition(position).toString();

						// Each argCategoryType selects a different endpoint: cat passes the
						// category id, the next three pass argCategoryName, encoded, as the search text,
						// wishlist only the email. Any other type leaves urlJsonArry unchanged.
						// The sort is the sort spinner's choice, not this tag's position.
						if (argCategoryType.equals("cat")) {
							urlJsonArry = util.getSrvpath()+"getProducts.php?userEmail="+util.userEmail + "&catid=" +argCategoryId+"&sort="+dropdown.getSelectedItemPosition()+"&tag="+tagitem;

						} 
						else if (argCategoryType.equals("search")) {
							urlJsonArry =  util.getSrvpath()+"getSearchProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText+"&sort="+dropdown.getSelectedItemPosition()+"&tag="+tagitem;
						}else if (argCategoryType.equals("popular")) {
							urlJsonArry =  util.getSrvpath()+"getPopularProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText+"&sort="+dropdown.getSelectedItemPosition()+"&tag="+tagitem;
						}
						else if (argCategoryType.equals("latest")) {
							urlJsonArry =  util.getSrvpath()+"getLatestProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText+"&sort="+dropdown.getSelectedItemPosition()+"&tag="+tagitem;
						}
						else if (argCategoryType.equals("wishlist")) {
							urlJsonArry =  util.getSrvpath()+"getWishlist.php?userEmail="+util.userEmail+"&sort="+dropdown.getSelectedItemPosition()+"&tag="+tagitem;
						}

						Log.d("TAG", urlJsonArry);
						downloadAreas();
					}

				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {


				}
			});
			serSorderSpinner();
			

			mPhotoSize = getResources().getDimensionPixelSize(R.dimen.photo_size);
			mPhotoSpacing = getResources().getDimensionPixelSize(R.dimen.photo_spacing);
			// The adapter is created here but attached to the grid only in createCategoryTabs,
			// after the first response arrives.
			imageAdapter = new ImageAdapter();
			photoGrid = (GridView) rootView.findViewById(R.id.albumGrid);
			// Only builds the base URL; no request starts until a spinner selection calls
			// downloadAreas.
			fetchProducts();
			serSorderSpinner();

		}

		return rootView;
	}
	
	/**
	 * Fills the sort spinner with six fixed labels whose list position is sent as the sort
	 * parameter. The spinner reports its initial selection once the adapter is set, and this
	 * listener has no initial-skip flag, so that callback at position 0, Latest, is what starts
	 * the first download.
	 */
	public void serSorderSpinner(){
		String[] items = new String[]{"Latest", "Price Low to High", "Price High to Low", "Model A to Z", "Model Z to A","Viewed"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dropdown.setAdapter(adapter);
		dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				parentView.getItemAtPosition(position).toString();

						if (argCategoryType.equals("cat")) {
							urlJsonArry = util.getSrvpath()+"getProducts.php?userEmail="+util.userEmail + "&catid=" +argCategoryId+"&sort="+position+"&tag="+tagitem;

						} 
						else if (argCategoryType.equals("search")) {
							urlJsonArry =  util.getSrvpath()+"getSearchProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText+"&sort="+position+"&tag="+tagitem;
						}else if (argCategoryType.equals("popular")) {
							urlJsonArry =  util.getSrvpath()+"getPopularProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText+"&sort="+position+"&tag="+tagitem;
						}
						else if (argCategoryType.equals("latest")) {
							urlJsonArry =  util.getSrvpath()+"getLatestProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText+"&sort="+position+"&tag="+tagitem;
						}
						else if (argCategoryType.equals("wishlist")) {
							urlJsonArry =  util.getSrvpath()+"getWishlist.php?userEmail="+util.userEmail+"&sort="+position+"&tag="+tagitem;
						}

						Log.d("PRD", urlJsonArry);
						downloadAreas();

}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {

				}
			});

	}
	/**
	 * First visible grid position, saved on pause and on item click and restored on resume, so
	 * returning from a detail screen keeps the scroll place.
	 */
	private int index;
	@Override
	public void onResume() {
		photoGrid.setSelection(index);
		super.onResume();
	}

	@Override
	public void onPause() {
		index = photoGrid.getFirstVisiblePosition();
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	    
		// Callers must supply arguments with argCategoryId, argCategoryName and argCategoryType;
		// the type must be cat, search, popular, latest or wishlist for a URL to be built.
		Bundle bundle = this.getArguments();
		argCategoryId = bundle.getString("argCategoryId");
		argCategoryName = bundle.getString("argCategoryName");
		argCategoryType = bundle.getString("argCategoryType");
		argSearchText = Uri.encode(argCategoryName);
		// Runs here because argCategoryName, used as the screen name, has just been read.
		analyticsApp();
	

	}




/**
 * Builds the URL for the current type without sort or tag; the spinner listeners build the same
 * URLs with both added.
 */
public void fetchProducts() {
	if (argCategoryType.equals("cat")) {
		urlJsonArry = util.getSrvpath()+"getProducts.php?userEmail="+util.userEmail + "&catid=" +argCategoryId;

	} 
	else if (argCategoryType.equals("search")) {
		urlJsonArry =  util.getSrvpath()+"getSearchProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText;
	}else if (argCategoryType.equals("popular")) {
		urlJsonArry =  util.getSrvpath()+"getPopularProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText;
	}
	else if (argCategoryType.equals("latest")) {
		urlJsonArry =  util.getSrvpath()+"getLatestProducts.php?userEmail="+util.userEmail + "&search=" +argSearchText;
	}
	else if (argCategoryType.equals("wishlist")) {
		urlJsonArry =  util.getSrvpath()+"getWishlist.php?userEmail="+util.userEmail;
	}

}

/**
 * Sends one screen view named after the category. Any failure, such as a missing tracker, is
 * caught and ignored, so analytics never stops the fragment from being created.
 */
public void analyticsApp() {

	try {
		// Get tracker.
		Tracker t = ((AppController) this.getActivity().getApplication()).getTracker(
				AppController.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("Category- " +argCategoryName);
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	catch (Exception e) {

	}
}
@Override
public void onStart() {
	super.onStart();      
	// Activity start and stop are reported to Google Analytics in step with the fragment's own
	// start and stop.
	GoogleAnalytics.getInstance(this.getActivity()).reportActivityStart(this.getActivity());
}
@Override
public void onStop() {
	super.onStop();       
	GoogleAnalytics.getInstance(this.getActivity()).reportActivityStop(this.getActivity()); 
}
String jsonResponse;
/**
 * False until the first response has been turned into tag spinner entries; once true, later
 * downloads keep the original tag list.
 */
boolean tagsearch=false;
String urlJsonArry;
String argCategoryName;
/** argCategoryName encoded for the search parameter of the request URLs. */
String argSearchText;
String argCategoryId;
Util util = new Util();
TextView textFound;
private Spinner dropdown;
private Spinner dropdownTag;
/**
 * True until the tag spinner delivers its automatic first selection, which must not trigger a
 * download.
 */
private boolean isSpinnerInitial=true;
private View rootView;
private TextView txtFragmentDownload;
public void downloadFilterTags() {
	
}

/**
 * Method to make json array request where response starts with [
 * */

public void downloadAreas() {
	
	// A fresh progress dialog is created for each request and shown until the response or error
	// callback dismisses it.
	inProgess();
	showpDialog();

	// The request reads urlJsonArry at this moment, so callers must set it first. Volley delivers
	// both callbacks on the main thread, which lets them touch views directly.
	final JsonArrayRequest req = new JsonArrayRequest(urlJsonArry,
			new Response.Listener<JSONArray>() {
		@Override
		public void onResponse(JSONArray response) {
			// The user has left the screen: nothing is left to show the list in.
			if (getActivity() == null)
				return;
			try {	
				// All arrays are reallocated to the response length, so a shorter result drops old
				// products entirely; an empty JSON array yields zero-length arrays and the
				// not-found message.
				jsonResponse = "";
				CONTENT = new String[response.length()];
				ICONS = new String[response.length()];
				PRODUCTID = new String[response.length()];
				PRODUCTDESC = new String[response.length()];
				PRODUCTPRICE = new String[response.length()];
				PRODUCTIMAGE = new String[response.length()];
				addphoto = new String[response.length()];
				PRODUCTOPTIONS = new String[response.length()];
				PRODUCTCODE = new String[response.length()];
				UPCCODE = new String[response.length()];
				// PRODUCTTAG is allocated only on the first load, so filtered results never shrink
				// the tag list.
				if(!tagsearch)
				PRODUCTTAG = new String[response.length()];
				for (int i = 0; i < response.length(); i++) {
					JSONObject areas;
					// getString throws when a key is missing, for example an object without
					// upccode, sending control to the catch block, which abandons the whole list.
					areas = (JSONObject) response.get(i);
					CONTENT[i] = areas.getString("productName");
					ICONS[i] = areas.getString("productthumb");
					PRODUCTID[i] = areas.getString("productId");
					PRODUCTDESC[i] = areas.getString("productDescription");
					PRODUCTPRICE[i] = areas.getString("productPrice");
					PRODUCTIMAGE[i] = areas.getString("productimage");
					addphoto[i] = areas.getString("addon_images");
					PRODUCTCODE[i] = areas.getString("productCode");
					PRODUCTOPTIONS[i] = (areas.getString("minqty"));
					UPCCODE[i] = (areas.getString("upccode"));
					if(!tagsearch)
					PRODUCTTAG[i] = (areas.getString("tag"));

				}

				createCategoryTabs();
			} catch (Exception except) {
				except.printStackTrace();
				// A parse failure shows NointernetFragment in R.id.container and pushes this
				// screen on the back stack under the activity class name, so Back returns here.
				String backStateName = getActivity().getClass().getName();
				NointernetFragment newFragment = new NointernetFragment();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container, newFragment);
				transaction.addToBackStack(backStateName);
				transaction.commit();               
				hidepDialog();
			}
			// hidepDialog checks isShowing, so running it again after the catch block does
			// nothing.
			hidepDialog();

		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (getActivity() == null)
				return;

			// Network and HTTP errors take the same route as parse failures.
			String backStateName = getActivity().getClass().getName();
			NointernetFragment newFragment = new NointernetFragment();
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, newFragment);
			transaction.addToBackStack(backStateName);
			transaction.commit();               
			hidepDialog();
		}
	});
	// Adding request to request queue
	AppController.getInstance().addToRequestQueue(req);

}

//list content
String[] CONTENT = new String[0];
// list icons, category images 

String[] ICONS = new String[0];

//list Productid
String[] PRODUCTID = new String[0];

/**
 * Rounds to a number of decimal places by scaling by 10^places, rounding to the nearest long and
 * scaling back; round(3.14159, 2) gives 314.159, then 314, then 3.14. Negative places throw
 * IllegalArgumentException.
 */
public static double round(Double value, int places) {
	if (places < 0) throw new IllegalArgumentException();

	long factor = (long) Math.pow(10, places);
	value = value * factor;
	long tmp = Math.round(value);
	return (double) tmp / factor;
}

/**
 * Grid adapter whose item count is CONTENT.length. Every lookup uses position modulo each array's
 * length, which equals position while all arrays share that length.
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * Stays zero until the layout listener in createCategoryTabs measures the grid.
	 */
	private int mItemHeight = 0;
	private int mNumColumns = 0;
	private LayoutInflater mInflater;
	private RelativeLayout.LayoutParams mImageViewLayoutParams;

	public ImageAdapter() {
		super();
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	public void setItemHeight(int height) {
		if (height == mItemHeight) {
			return;
		} 

		// Stores 1.1 times the given height, so a 340 px column gives 374 px cells, slightly
		// taller than wide; new layout params plus notifyDataSetChanged make existing cells pick
		// it up.
		mItemHeight = (int) (height*(1.1));
		mImageViewLayoutParams =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a product; callers read the parallel arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup container) {			
		// Recycled views are reused; the click listener, image and texts below are set on every
		// call, so a recycled cell never keeps another product's data.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.photo_item, null);

		}


		ImageView imageView = (ImageView) convertView.findViewById(R.id.cover);
		TextView textTitle = (TextView) convertView.findViewById(R.id.title);
		TextView textPrice = (TextView) convertView.findViewById(R.id.price);
		Button buttonCart = (Button) convertView.findViewById(R.id.buttonCart);
		buttonCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
				LayoutInflater inflater = getActivity().getLayoutInflater();
				// Inflate and set the layout for the dialog
				// Pass null as the parent view because its going in the dialog layout
				View dialogView =   inflater.inflate(R.layout.number_picker_dialog, null);

				d.setTitle("Add to Cart");
				d.setView(dialogView);

				final  NumberPicker numberPicker=(NumberPicker) dialogView.findViewById(R.id.dialog_number_picker);

				// The picker runs from 1 up to the product's minqty value parsed as an integer; a
				// value of 5 offers choices 1 through 5.
				final int maxQty=Integer.parseInt(PRODUCTOPTIONS[position % PRODUCTOPTIONS.length]);

				numberPicker.setMaxValue(maxQty);
				numberPicker.setMinValue(1);
				numberPicker.setWrapSelectorWheel(false);
				numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						Log.d(TAG, "onValueChange: ");
					}
				});
				// Add builds a CartItem from code, name, price, chosen quantity, minqty and large
				// image, appends it to the shared Utils.cartlist, then has NavigationMain and the
				// options menu refresh the cart count. Adding the same product twice appends two
				// entries.
				d.setPositiveButton("Add", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						Log.d(TAG, "onClick: "+numberPicker.getValue());
						String pcd= PRODUCTCODE[position % PRODUCTCODE.length];
						Double prs=Double.parseDouble(PRODUCTPRICE[position % PRODUCTPRICE.length]);
						CartItem cart=new CartItem(pcd,CONTENT[position % CONTENT.length],prs,numberPicker.getValue(),PRODUCTOPTIONS[position % PRODUCTOPTIONS.length],PRODUCTIMAGE[position % PRODUCTIMAGE.length]);
						Utils.cartlist.add(cart);
						NavigationMain.addcartlist(getActivity());
						setNotifCount();
						Toast.makeText(getActivity(), CONTENT[position % CONTENT.length] +" Successfully added to cart", Toast.LENGTH_SHORT).show();
					}
				});
				d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {

					}
				});
				AlertDialog alertDialog = d.create();
				alertDialog.show();

			}
		});




		// Layout params come from setItemHeight, so every cell gets the computed height once the
		// grid has been measured.
		imageView.setLayoutParams(mImageViewLayoutParams);

		// Check the height matches our calculated column width
		if (imageView.getLayoutParams().height != mItemHeight) {
			imageView.setLayoutParams(mImageViewLayoutParams);
		}

		// Picasso loads the thumbnail asynchronously, showing the loading drawable until it
		// arrives.
		Picasso.with(getActivity())
		.load(ICONS[position % ICONS.length])
		.placeholder(R.drawable.loading)
		.into(imageView);


		textTitle.setText(CONTENT[position % CONTENT.length]);
		final Double price=Double.parseDouble(PRODUCTPRICE[position % PRODUCTPRICE.length]);
		final Double usdprice = price/65;	

		// The price string is shown as received, with the minqty value labelled as available
		// quantity.
		textPrice.setText("Rs."+(PRODUCTPRICE[position % PRODUCTPRICE.length])+"\nAvl Qty:"+PRODUCTOPTIONS[position % PRODUCTOPTIONS.length]);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.infade);
		// Each bound cell fades in over 500 ms, recycled cells included, so the effect repeats
		// while scrolling.
		animation.setDuration(500);
		convertView.startAnimation(animation);
		animation = null;
		return convertView;
	}
}
/**
 * Orders maps by the natural String order of the value stored under one key.
 */
class MapComparator implements Comparator<Map<String,String>>{
	private final String key;

	public MapComparator(String key){
		this.key = key;
	}

	public int compare(Map<String, String> first,Map<String, String> second){
		// TODO: Null checking, both for maps and values
		String firstValue = first.get(key);
		String secondValue = second.get(key);
		return firstValue.compareTo(secondValue);
	}
}

protected void createCategoryTabs() {
	// An empty result shows the not-found message and hides the sort spinner; the grid is still
	// attached, with zero items. A result with products hides the message and shows the spinner.
	if (CONTENT.length == 0) {
		textFound.setVisibility(View.VISIBLE);
		dropdown.setVisibility(View.GONE);
		textFound.setText("No Products Found For "+argCategoryName); 
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pushleftin);
		animation.setDuration(500);
		textFound.startAnimation(animation);
	} else {
		textFound.setVisibility(View.GONE);
		dropdown.setVisibility(View.VISIBLE);
	}
	// Must run before the grid is set up so the tag spinner exists for the first result; later
	// calls leave it unchanged.
	setTags();
	

	// Setting the adapter again makes the grid redraw from the refreshed arrays.
	photoGrid.setAdapter(imageAdapter);
	// The column count is computed once; after the first pass sets it, each listener removes itself
	// at its next layout pass. Example: width 1080, photo size 300, spacing 20 gives
	// 1080 / 320 = 3 columns, column width 360 - 20 = 340, item height 374.
	photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Column width
					if (imageAdapter.getNumColumns() == 0) {
						final int numColumns = (int) Math.floor(photoGrid.getWidth()
								/ (mPhotoSize + mPhotoSpacing));
						// A zero width before layout gives zero columns, so sizing waits for a
						// later layout pass.
						if (numColumns > 0) {
							final int columnWidth =
									(photoGrid.getWidth() / numColumns) - mPhotoSpacing;
							imageAdapter.setNumColumns(numColumns);
							imageAdapter.setItemHeight(columnWidth);

						}
					}
					if (imageAdapter.getNumColumns() != 0)
						photoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});

	photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			// Scroll place is saved before leaving so onResume can restore it when Back returns.
			index = photoGrid.getFirstVisiblePosition();
			String backStateName = getActivity().getClass().getName();
			ProductViewFragment newFragment = new ProductViewFragment();
			Bundle args = new Bundle();
			args.putString("argName", argCategoryName);
			// The whole list is passed, not one product, so the detail screen receives every array
			// plus the tapped position.
			args.putStringArray("content", CONTENT);
			args.putStringArray("icons", ICONS);
			args.putStringArray("produclist", PRODUCTID);
			args.putStringArray("desc", PRODUCTDESC);
			args.putStringArray("price", PRODUCTPRICE);
			args.putStringArray("optn", PRODUCTOPTIONS);
			args.putStringArray("bigphoto", PRODUCTIMAGE);
			args.putStringArray("addphoto", addphoto);
			args.putStringArray("pcode", PRODUCTCODE);
			args.putStringArray("upccode", UPCCODE);
			args.putInt("prodPosition", position);




			newFragment.setArguments(args);
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, newFragment);
			transaction.addToBackStack(backStateName);
			transaction.commit();

		}
	});
}


/**
 * Must run before showpDialog and hidepDialog, which assume pDialog exists; cancelable is off so
 * Back cannot dismiss the wait dialog.
 */
public void inProgess() {

	pDialog = new ProgressDialog(getActivity());
	// Showing progress dialog before making http request
	pDialog.setMessage("Please wait...");
	pDialog.setCancelable(false);
}

private void showpDialog() {
	if (!pDialog.isShowing())
		pDialog.show();
}

private void hidepDialog() {
	if (pDialog.isShowing())
		pDialog.dismiss();
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
	getActivity().setTitle("Products");
	// Overrides the title just set, so the category name is what shows.
	getActivity().setTitle(argCategoryName);
	super.onActivityCreated(savedInstanceState);
	// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
	setHasOptionsMenu(true);


}
@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	super.onCreateOptionsMenu(menu, inflater);
	inflater.inflate(R.menu.menu, menu);

	MenuItem item = menu.findItem(R.id.menu_add);
	// The cart item uses a custom layout whose button shows the cart size; tapping it opens
	// MyCartFragment, the same as selecting menu_add.
	MenuItemCompat.setActionView(item, R.layout.feed_update_count);
	notifCount = (Button)MenuItemCompat.getActionView(item).findViewById(R.id.notif_count);
	notifCount.setText(String.valueOf(Utils.cartlist.size()));
	notifCount.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String backStateName = getActivity().getClass().getName();
			MyCartFragment newFragment = new MyCartFragment();
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, newFragment);
			transaction.addToBackStack(backStateName);
			transaction.commit();
		}



	});

	SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
	searchView.setQueryHint(getString(R.string.search));
	int searchEditId = R.id.search_src_text;
	// The search box's text field is found by the support library id so its hint colour can be set
	// to white.
	EditText et = (EditText) searchView.findViewById(searchEditId);
	et.setHintTextColor(getResources().getColor(R.color.white));

	searchView.setOnQueryTextListener(OnQuerySearchView);

	menu.findItem(R.id.menu_add).setVisible(true);

	menu.findItem(R.id.menu_search).setVisible(true);
	searchCheck = false;
}

private SearchView.OnQueryTextListener OnQuerySearchView = new SearchView.OnQueryTextListener() {

	@Override
	public boolean onQueryTextSubmit(String query) {
		// A submitted query opens a new ProductsFragment of type search, passing the query as both
		// id and name; returning false lets the SearchView also run its default submit handling.
		String backStateName = getActivity().getClass().getName();
		ProductsFragment newFragment = new ProductsFragment();
		Bundle args = new Bundle();
		args.putString("argCategoryId", query);
		args.putString("argCategoryName", query);
		args.putString("argCategoryType", "search");
		newFragment.setArguments(args);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, newFragment);
		transaction.addToBackStack(backStateName);
		transaction.commit();
		return false;

	}

	@Override
	public boolean onQueryTextChange(String newText) {

		if (searchCheck) {
		}


		return false;
	}
};
/**
 * Event Handling for Individual menu item selected Identify single menu item
 * by it's id
 * */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Every case returns true, marking the selection as consumed whether or not it was handled.
	switch (item.getItemId()) {

	case R.id.menu_add:

		String backStateName = getActivity().getClass().getName();
		MyCartFragment newFragment = new MyCartFragment();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, newFragment);
		transaction.addToBackStack(backStateName);
		transaction.commit();


		break;
	case R.id.menu_search:
		// Only records that search was opened; the query itself is handled by OnQuerySearchView.
		searchCheck = true;
		break;


	default:
		break;
	}

	return true;
}
/**
 * Builds the tag spinner from the first response only. Tags a, b, a become the set {a, b} and then
 * All, a, b; HashSet order is unspecified, so a and b may appear in either order. Setting the
 * adapter fires one initial selection, which isSpinnerInitial absorbs.
 */
public  void setTags() {

if(!tagsearch){
	List<String> list = new ArrayList<String>();
	list = Arrays.asList(PRODUCTTAG);
	Set<String> set = new HashSet<String>(list);
	System.out.print("After removing duplicates: ");
	PRODUCTTAG2 = new String[set.size()];
	set.toArray(PRODUCTTAG2);
	PRODUCTTAG2= addFirst(PRODUCTTAG2,"All");

	ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, PRODUCTTAG2);
	adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	dropdownTag.setAdapter(adapter2);
}
	tagsearch=true;

}

/**
 * Returns a new array one longer with element at index 0; addFirst({x, y}, All) gives {All, x, y}.
 */
public static String[] addFirst(String[] array, String element) {
	String[] temp = new String[array.length + 1];
	temp[0] = element;
	System.arraycopy(array, 0, temp, 1, array.length);
	return temp;
}

/**
 * Compacts runs of equal adjacent strings in place and returns the new length; only neighbours are
 * compared, so the array must be sorted for every duplicate to go. Example: a, a, b becomes a, b,
 * null and returns 2. Arrays of length 0 or 1 are returned unchanged.
 */
public static int removeDuplicates(String[] array)
{
    int length=array.length;
    if(length==0||length==1)
        return length;

    int i=1;
    for(int j=1;j<length;j++){
        if(!array[j].equals(array[j-1])){
            array[i++]=array[j];
        }
    }
    if(i<length)
        array[i]=null;

    return i;
}


}
