/*
 * Presents a list of products as swipeable pages, one per position, built from parallel string
 * arrays passed to the constructor. instantiateItem inflates each page, fills it with the model, a
 * price in rupees with a derived USD figure, the quantity and a Picasso-loaded image, then wires
 * buttons that add to the shared Utils.cartlist, post a wishlist request through Volley, or share
 * the image through a send chooser. The view fields are overwritten on every instantiateItem, so
 * methods that use them (setcartbtn, downloadAreas) act on the page built most recently. addCart
 * and finaladdCart chain two option dialogs before a CartItem is added, and inProgess must run
 * before showpDialog or hidepDialog because it creates pDialog.
 */
package com.welnorio.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.ellalin.AppController;
import com.ellalin.NavigationMain;
import com.welnorio.R;
import com.ellalin.TouchImageView;
import com.welnorio.Util;
import com.ellalin.utils.CartItem;
import com.ellalin.utils.Utils;
import com.squareup.picasso.Picasso;
import com.ellalin.fragments.NointernetFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class ViewProductPagerAdapter extends PagerAdapter {

	// Declare Variables
	Context context;
	/**
	 * Parallel arrays indexed by page position. getCount takes the page count from productid
	 * alone, and every other array is read as position modulo its own length, so a shorter array
	 * wraps around instead of overrunning.
	 */
	String[] productid;
	String[] name;
	String[] icons;
	String[] desc;
	String[] price;
	String[] optn;
	String[] bigphoto;
	String[] pcode;
	private String [] upccode;
	LayoutInflater inflater;
	/**
	 * Created only in inProgess; showpDialog and hidepDialog dereference it, so calling them
	 * before inProgess throws NullPointerException.
	 */
	private ProgressDialog pDialog;
	protected String jsonResponse;
	/**
	 * Each instantiateItem reassigns these view fields, so they hold the views of the last page
	 * the ViewPager built, which need not be the page on screen.
	 */
	TextView txtTitle;
	TextView txtDesc;
	TextView txtPrice;
	TextView txtoptn;
	TextView code;
	Button btncart, btnwish,buttonshare;
	ImageView imgflag;
	LinearLayout l1, l2;
	ProgressBar p1;
	Util u = new Util();
	String TAG = "ViewProductPagerAdapter";
	Dialog listDialog;
	private Dialog listDialog2;

	ProductViewFragment ps = new ProductViewFragment();

	/**
	 * The arrays are kept as given; the adapter reads them on every page build and click, so later
	 * changes to their contents show on pages built afterwards.
	 */
	public ViewProductPagerAdapter(Context context,  String[] productid,String[] names,String[] icons,String[] desc,String[] price,String[] optn,String[] bigphoto,String[] pc,String []upccode) {
		this.context = context;
		this.productid = productid;
		this.name = names;
		this.icons = icons;
		this.desc = desc;
		this.price = price;
		this.optn = optn;
		this.bigphoto = bigphoto;
		this.price = price;
		this.pcode = pc;
		this.upccode = upccode;
	}

	/**
	 * Multiplies by 10^places, rounds to the nearest long and divides back. For example,
	 * round(1.2345, 2) gives 123.45, then 123, then 1.23. Negative places throw
	 * IllegalArgumentException.
	 */
	public static double round(Double value, int places) {
		if (places < 0) {
			throw new IllegalArgumentException();
		}

		long factor = (long) Math.pow(10, places);
		long tmp =Math.round(value * factor);
		return (double) tmp / factor;
	}
	
	@Override
	public int getCount() {
		return productid.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast in destroyItem assumes every page root inflated from imagepageview is a
		// RelativeLayout.
		return view == object;
	}

	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
	    // Returning POSITION_NONE makes the ViewPager destroy and rebuild every page on
	    // notifyDataSetChanged, so a quantity change made in showNumber shows up on the pages.
	    return POSITION_NONE;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return name[position];
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Declare Variables
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the view is added to the ViewPager by hand at the end of
		// this method.
		View itemView = inflater.inflate(R.layout.imagepageview, container,
				false);
		
		// Locate the views in imagepageview.xml
		imgflag = (ImageView) itemView.findViewById(R.id.imageView1);
		txtTitle = (TextView) itemView.findViewById(R.id.textView1);
		txtDesc = (TextView) itemView.findViewById(R.id.textView2);
		txtoptn = (TextView) itemView.findViewById(R.id.textView4);
		code = (TextView) itemView.findViewById(R.id.textView5);
		btncart = (Button) itemView.findViewById(R.id.button1);
		btnwish = (Button) itemView.findViewById(R.id.button2);
		buttonshare = (Button) itemView.findViewById(R.id.buttonshare);
		
		// All reads below use position modulo the array length, matching the rule on the fields.
		code.setText(  "Model: "+pcode[position % pcode.length]);
		 
		 String opt="";
		 
		 // A non-numeric price throws NumberFormatException while the page is built. For a price
		 // of "130", usdprice is 130/65 = 2.0, and the text reads "Rs. 130 (USD 2.0$)".
		 double usdprice= Double.parseDouble(price[position % price.length])/65;
		 
		  opt= opt+ "Rs. "+price[position % price.length]+" (USD "+round(usdprice,2)+"$)";
		  
		 
		  opt= opt+"\nAvailable Quantity. " +optn[position % optn.length];
		 
		txtoptn.setText(opt);
		txtTitle.setText("Code:"+upccode[position % upccode.length]+"\nModel:"+ name[position % name.length]);
		
		txtDesc.setText( desc[position % desc.length]);
		
		Picasso.with(context) // This refers to the Activity
		    .load(bigphoto[position % bigphoto.length])
		    .placeholder(R.drawable.loading)
		    .into(imgflag);
		
		
		// Captured as a final local so the cart listener can use the code after this method has
		// returned.
		final String pcd = pcode[position % pcode.length];
		
		//Image Click Listener
		imgflag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				
				// Opens the full-size image in the zoomable dialog that showImage builds.
				showImage(bigphoto[position % bigphoto.length]);
				
			}
		});
		
		//Add to Cart Click Listener
		btncart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			
				Log.d("nulls", "-"+pcd);
				// Each tap appends a new CartItem with quantity 1, using the optn entry as its
				// option text. checkCart is not consulted, so the same product can appear in the
				// list several times.
				Double prs=Double.parseDouble(price[position % price.length]);
				CartItem cart = new CartItem(pcd, name[position % name.length],prs,1,optn[position % optn.length],icons[position % icons.length]);
			
					Utils.cartlist.add(cart);
					// After the shared list changes, both static refresh hooks are called so that
					// other screens see the new cart state.
					NavigationMain.addcartlist(context);
					ProductViewFragment.setNotifCount();
					 Toast.makeText(context, name[position % name.length]+" Successfully added to cart", Toast.LENGTH_SHORT).show();
				
				
				
			}
		});
		btnwish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
							
				// The wishlist is keyed by productid, while the cart uses pcode.
				addWish(productid[position % productid.length]);
				
			}
		});	
		
		buttonshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The network read runs on a thread of its own, as the UI thread may not use the
				// network. Any failure, including a null bitmap from an undecodable stream or a null
				// path from insertImage, ends in the catch, which tells the user nothing was shared.
				new Thread(new Runnable() {
				public void run() {
				HttpURLConnection connection = null;
				try {
			        URL url = new URL(bigphoto[position % bigphoto.length]);
			        connection = (HttpURLConnection) url.openConnection();
			        connection.setDoInput(true);
			        connection.connect();
			        InputStream input = connection.getInputStream();
			        Bitmap immutableBpm = BitmapFactory.decodeStream(input);
			        input.close();
			        // Canvas needs a mutable bitmap and throws IllegalStateException on an
			        // immutable one, so the decoded image is copied to ARGB_8888 first.
			        Bitmap mutableBitmap = immutableBpm.copy(Bitmap.Config.ARGB_8888, true);
			               
			        View v1 = new View(context);
			        Canvas canvas = new Canvas(mutableBitmap);
			        v1.draw(canvas);
			        
			         
			        // insertImage writes the bitmap to the shared MediaStore and returns a content
			        // URI string, which is null if the insert fails.
			        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), mutableBitmap, "Nur", null);
			        
			       
			        Uri uri = Uri.parse(path);
			        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			                  emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			                  emailIntent.putExtra(Intent.EXTRA_TEXT, "Code: "+upccode[position % upccode.length]);
			                  emailIntent.setType("image/png");
			        // The chooser lets the user pick any app that handles ACTION_SEND with an
			        // image stream and text.
			        context.startActivity(Intent.createChooser(emailIntent, "Send "+name[position % name.length]+" Via..."));
				}catch(Exception e){
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context, "Could not share "+name[position % name.length], Toast.LENGTH_SHORT).show();
						}
					});
				}finally{
					// Runs on success and on failure, so the connection is released either way.
					if (connection != null)
						connection.disconnect();
				}
				}
				}).start();
			}
		});	
		
		
		// Add imagepageview.xml to ViewPager
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	public void showImage(String imgUrl){
		
		 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		    wm.getDefaultDisplay().getWidth();
		    wm.getDefaultDisplay().getHeight();
		    final Dialog dialog = new Dialog(context, R.style.MyDialog);
		    View view = LayoutInflater.from(context).inflate(
		    		R.layout.photo_dialog_touch, null);
		    // These are the dialog window's own attributes, set to fill the screen before the
		    // content is attached.
		    LayoutParams l = dialog.getWindow().getAttributes();
		    l.width = WindowManager.LayoutParams.MATCH_PARENT;
		    l.height = WindowManager.LayoutParams.MATCH_PARENT;
		    dialog.setContentView(view);
		    dialog.getWindow().setGravity(Gravity.TOP);
		    dialog.setOnDismissListener(new OnDismissListener() {

		      @Override
		      public void onDismiss(DialogInterface dialogInterface) {

		        // Calling dismiss from inside onDismiss does nothing more, because the dialog is
		        // already closing.
		        dialog.dismiss();

		      }
		    
		    });
		    TouchImageView imageView = (TouchImageView) view.findViewById(R.id.imageView1);
		   
		    
		    // While the image loads the placeholder is shown; on a load failure the launcher icon
		    // is shown instead.
		    Picasso.with(context) // This refers to the Activity
		    .load(imgUrl)
		    .placeholder(R.drawable.loading)
		    .error(R.drawable.ic_launcher)
		    .into(imageView);

			
		   
		   dialog.show();
		   Toast.makeText(context, "Touch on Image to Zoom", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns null when the ImageView does not hold a BitmapDrawable or when the file write fails
	 * with IOException. Otherwise it writes a PNG to the public Downloads directory, named with
	 * the current millisecond time so repeated shares do not overwrite each other, and returns a
	 * file URI.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
	    // Extract Bitmap from ImageView drawable
	    Drawable drawable = imageView.getDrawable();
	    Bitmap bmp = null;
	    if (drawable instanceof BitmapDrawable){
	       bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	    } else {
	       return null;
	    }
	    // Store image in the public Downloads directory
	    Uri bmpUri = null;
	    try {
	        File file =  new File(Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
	        file.getParentFile().mkdirs();
	        FileOutputStream out = new FileOutputStream(file);
	        // PNG ignores the quality value of 90.
	        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	        out.close();
	        bmpUri = Uri.fromFile(file);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bmpUri;
	}
	
	/**
	 * Removes every cart entry whose code equals r, not just the first. The i-- keeps the scan
	 * from skipping the entry that shifts into the freed index.
	 */
	private void removeCart(String r) {

		for (int i = 0; i < Utils.cartlist.size(); i++) {

			CartItem ct = Utils.cartlist.get(i);
			if (ct.getCode().toString().equals(r)) {

				Utils.cartlist.remove(i);
				// the next item has moved into index i
				i--;

			}

		}
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove imagepageview.xml from ViewPager 
		((ViewPager) container).removeView((RelativeLayout) object);

	}
	
	/**
	 * Shows a modal progress dialog, then sends a GET request to addtowishlist.php with the user
	 * email and product id. Success shows one toast per returned object; a parse or network
	 * failure replaces R.id.container with NointernetFragment. The dialog is hidden on every path.
	 */
	public void addWish(final String w){
		inProgess();
	
		String wishurl=""+Util.srvpath+"/addtowishlist.php?userEmail="+Util.userEmail+"&pid="+w;
		showpDialog();
		
		JsonArrayRequest req = new JsonArrayRequest(wishurl,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				

				try {
				
				// Parsing json
				jsonResponse = "";
				// Only the StatusID and Error keys are read, and the Error text is shown. A
				// missing key throws JSONException, which sends the user to NointernetFragment in
				// the same way as a network error does.
				for (int i = 0; i < response.length(); i++) {
					JSONObject areas = (JSONObject) response.get(i);
					
					areas.getString("StatusID");
					Toast.makeText(context, areas.getString("Error"), Toast.LENGTH_SHORT).show();


				}
				
				} catch (Exception e) {
					e.printStackTrace();

					// The back stack entry is named after the activity class, and the cast
					// requires the context to be a FragmentActivity.
					String backStateName = context.getClass().getName();
					NointernetFragment newFragment = new NointernetFragment();
					FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

					transaction.replace(R.id.container, newFragment);
					transaction.addToBackStack(backStateName);
					transaction.commit();

				}
				// Runs after both the success path and the catch, so the dialog never stays up
				// after a response.
				hidepDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String backStateName = context.getClass().getName();
				NointernetFragment newFragment = new NointernetFragment();
				FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

				transaction.replace(R.id.container, newFragment);
				transaction.addToBackStack(backStateName);
				transaction.commit();
				hidepDialog();
			}
		});

		// The request goes on the app-wide queue from AppController; Volley delivers both
		// callbacks on the main thread, so they may touch views.
		AppController.getInstance().addToRequestQueue(req);
	}
	
	
	/**
	 * Acts on btncart of the last built page. If any cart entry has code c, the button turns into
	 * a red "Remove From Cart" button; if none matches, the button is left as it was.
	 */
	public void setcartbtn(String c){
		
		for(int i=0;i<Utils.cartlist.size();i++)
	  {

			CartItem ct =Utils.cartlist.get(i);
			if(ct.getCode().toString().equals(c)){
				
				btncart.setText("Remove From Cart");
				btncart.setBackgroundResource(R.drawable.redbutton);
			

		    }
			


	   }
	}
	
/**
 * Linear scan of the shared cart that returns true on the first entry whose code equals c.
 */
public boolean	checkCart(String c){
		
		for(int i=0;i<Utils.cartlist.size();i++)
	  {

			CartItem ct =Utils.cartlist.get(i);
			if(ct.getCode().toString().equals(c)){
				
				return true;
			

		    }
			


	   }
		return false;
	}

/**
 * o is a comma-separated list of "quantity-price" options, each shown as a row. Given
 * "10-250.5,20-480", tapping the first row yields part1 = 10 and part2 = 250.5, which are passed
 * to finaladdCart. A row without "-" throws IllegalArgumentException from the click handler.
 */
public void addCart(final String r,final String n,String p,String o,final String j){
	String val = null;
	    
	    /* Convert String to String array */
	    String[] strArray = o.split(",");
	    System.out.println("String converted to String array"+val);
	    
	    final String[] val1 = new String[strArray.length];
	    
	    /* Print the String array elements */
	    for(int i=0; i < strArray.length; i++)
	    {
	      System.out.println(strArray[i]);
	      val1[i]=strArray[i];
	    }
	
	 listDialog = new Dialog(context);

     listDialog.setTitle("Select quantity-price");

     LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

     View v = li.inflate(R.layout.listoptiondialog, null, false);
     listDialog.setContentView(v);
     listDialog.setCancelable(true);                

     	 ListView list1 =(ListView) listDialog.findViewById(R.id.listview);
         
          // ListView Item Click Listener 
         list1.setOnItemClickListener(new OnItemClickListener() 
         {

			@Override
			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long id) {
				
				
				 
			   String sl=String.valueOf(val1[position]);
				  
			   if (!sl.contains("-")) {
		            throw new IllegalArgumentException("String " + sl + " does not contain -");

			   }
			   String[] parts = sl.split("-");
			   int part1 = Integer.parseInt(parts[0]); 
			   double part2 = Double.parseDouble(parts[1]);
			   // The first dialog is closed before the second opens, so only one option dialog is
			   // on screen at a time.
			   listDialog.cancel();
			   finaladdCart(r,n,part2,part1,String.valueOf(val1[position]),j);
			   
			 }        
              
         });

         ArrayAdapter adapter =new ArrayAdapter(context,android.R.layout.simple_list_item_1, val1);

         list1.setAdapter(adapter);

      listDialog.show();
      
		
	}


/**
 * Edits the quantity of Utils.cartlist entry pos and throws IndexOutOfBoundsException if pos is
 * out of range. The minimum is the current quantity, so the picker can only raise it, up to 100.
 * Every wheel change is written straight into the shared CartItem, and notifyDataSetChanged then
 * rebuilds the pages.
 */
public  void showNumber(final int pos){
	final Dialog d = new Dialog(context);
	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	d.setContentView(R.layout.numberpickdialog);
	d.getWindow().setGravity(Gravity.CENTER);
	d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	
	Button b1 = (Button) d.findViewById(R.id.btnProceed);
	final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
	final TextView title = (TextView) d.findViewById(R.id.title);
	
	final CartItem c1 = Utils.cartlist.get(pos);
    np.setMaxValue(100);
    np.setMinValue(c1.getQuantity());
    np.setWrapSelectorWheel(true);
	np.setValue(c1.getQuantity());
	
	title.setText(c1.getName());
	np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
		
		@Override
		public void onValueChange(NumberPicker picker, int oldVal,
				int newVal) {
			
			c1.setQuantity(newVal);
			notifyDataSetChanged();
			
		}

		
	});
b1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	});
d.show();
}


/**
 * Offers two colour choices built from part1. For part1 = 10 the rows are "10 pcs of Same Colours"
 * and "10 pcs of Multiple Different Colours". The chosen label becomes the CartItem's option text,
 * with part2 as its price and part1 as its quantity.
 */
public void finaladdCart(final String r,final String n,final double part2,final int part1,String o,final String j){
	
	 String str1 = part1+" pcs of Same Colours,"+part1 +" pcs of Multiple Different Colours";
	    
	    /* Convert String to String array */
	    String[] strArray1 = str1.split(",");
	    
	    
	    final String[] val1 = new String[strArray1.length];
	    
	    /* Print the String array elements */
	    for(int i=0; i < strArray1.length; i++)
	    {
	      System.out.println(strArray1[i]);
	      val1[i]=strArray1[i];
	    }
	
	 listDialog2 = new Dialog(context);

     listDialog2.setTitle("Select Colors Options of "+n);

     LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

     View v = li.inflate(R.layout.listoptiondialog, null, false);
     listDialog2.setContentView(v);
     listDialog2.setCancelable(true);                

     	 ListView list1 =(ListView) listDialog2.findViewById(R.id.listview);
         
          // ListView Item Click Listener 
         list1.setOnItemClickListener(new OnItemClickListener() 
         {

			@Override
			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long id) {
				
				 
			   String sl=String.valueOf(val1[position]);
				  
	
			// Unlike the page's own cart button, this stores the chosen pack size and pack price
			// instead of quantity 1 at the list price.
			CartItem cart = new CartItem(r,n,part2,part1,sl,j);

			   
					Utils.cartlist.add(cart);
					NavigationMain.addcartlist(context);
					ProductViewFragment.setNotifCount();
					 Toast.makeText(context, n+" Successfully added to cart", Toast.LENGTH_SHORT).show();
					listDialog2.cancel();
			   
			 }        
              
         });

         ArrayAdapter adapter =new ArrayAdapter(context,android.R.layout.simple_list_item_1, val1);

         list1.setAdapter(adapter);

      listDialog2.show();
      
		
	
}


/**
 * Shows l1 and hides l2 while it fetches getProductInfo.php for product s. When the array holds
 * several objects, the last object's fields win. Visibility is restored on success, on parse
 * failure and on network error.
 */
public void downloadAreas(String s){

	
	String urlJsonArry=Util.getSrvpath()+"getProductInfo.php?userEmail="+Util.userEmail+"&prid="+s;
	l1.setVisibility(View.VISIBLE);
	l2.setVisibility(View.GONE);
	
	
	JsonArrayRequest req = new JsonArrayRequest(urlJsonArry,
			new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					
					String a1="";
					String t1="";
					String t2="";
					String t3="";
					try {
					
					// Parsing json
					
					for (int i = 0; i < response.length(); i++) {
						
						JSONObject areas = (JSONObject) response.get(i);
						
						a1 = areas.getString("productimage");
						t1 = areas.getString("productName");
						t2 = areas.getString("productDescription");
						t3 = areas.getString("productPrice");
							}	
					// The results go into the view fields, so they land on the last page built.
					txtTitle.setText(t1);
					txtDesc.setText(t2);
					txtPrice.setText(t3);
					
					Picasso.with(context) // This refers to the Activity
					    .load(a1)
					    .into(imgflag);
					
					} catch (Exception e) {
						e.printStackTrace();

						String backStateName = context.getClass().getName();
						NointernetFragment newFragment = new NointernetFragment();
						// This path casts to NavigationMain rather than FragmentActivity, so it
						// requires the context to be that activity.
						FragmentTransaction transaction = ((NavigationMain) context).getSupportFragmentManager().beginTransaction();

						transaction.replace(R.id.container, newFragment);
						transaction.addToBackStack(backStateName);
						transaction.commit();

					}
					l1.setVisibility(View.GONE);
					l2.setVisibility(View.VISIBLE);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					String backStateName = context.getClass().getName();
					NointernetFragment newFragment = new NointernetFragment();
					FragmentTransaction transaction = ((NavigationMain) context).getSupportFragmentManager().beginTransaction();

					transaction.replace(R.id.container, newFragment);
					transaction.addToBackStack(backStateName);
					transaction.commit();
					l1.setVisibility(View.GONE);
					l2.setVisibility(View.VISIBLE);
				}
			});
	AppController.getInstance().addToRequestQueue(req);

}

/**
 * Each call makes a new, non-cancellable dialog and replaces any earlier one in pDialog.
 */
public void inProgess() {
	pDialog = new ProgressDialog(context);
	pDialog.setMessage("Please wait...");
	pDialog.setCancelable(false);
}

/**
 * The isShowing check makes repeated calls harmless.
 */
private void showpDialog() {
	if (!pDialog.isShowing())
		pDialog.show();
}

/**
 * Dismisses only a dialog that is showing, so hiding twice does nothing.
 */
private void hidepDialog() {
	if (pDialog.isShowing())
		pDialog.dismiss();
}
}
