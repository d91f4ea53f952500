/*
 * Builds the swipeable product detail pages and handles their cart, wishlist and share actions.
 * Each page index is mapped into parallel string arrays using position modulo that array's length.
 * instantiateItem inflates a page, fills its texts, starts an auto-scrolling photo slider and
 * wires the page's buttons. Cart additions go into the shared Utils.cartlist and then refresh
 * NavigationMain and ProductViewFragment. Server calls go through the AppController Volley queue,
 * and a failure swaps a NointernetFragment into R.id.container. The widget fields are reassigned
 * for every page built, so helpers that use them act on the page created most recently.
 */
package com.ellalin.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.ellalin.R;
import com.ellalin.TouchImageView;
import com.ellalin.Util;
import com.ellalin.adapter.ImageSlideAdapter;
import com.ellalin.sliding.AutoScrollViewPager;
import com.ellalin.utils.CartItem;
import com.ellalin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pager adapter in which every page is one product, read from the parallel arrays passed to the
 * constructor.
 */
public class ViewProductPagerAdapter extends PagerAdapter {

	// Declare Variables
	Context context;
	/**
	 * The length of this array alone sets the page count.
	 */
	String[] productid;
	LayoutInflater inflater;
	Button btncart,btnwish;
	String[] name;
    ImageView imgflag;
	/**
	 * All arrays are read with position modulo their own length, so a shorter array repeats its
	 * entries. bigphoto and addphoto entries hold comma-separated image URLs.
	 */
	String[] icons,desc,price, optn,bigphoto,pcode;
	/**
	 * Overwritten in instantiateItem, so these point at the views of the page built most recently.
	 */
	TextView txtTitle,txtDesc,txtoptn;
	TextView txtPrice;
	Util u = new Util();
	protected String jsonResponse;
	ProductViewFragment ps = new ProductViewFragment();
	ProgressBar p1;
	LinearLayout l1,l2;
	Dialog listDialog;
	/**
	 * Stays null until inProgess creates it, so showpDialog and hidepDialog need inProgess to run
	 * first.
	 */
	private ProgressDialog pDialog;
	private String[] upccode;
	private String[] addphoto;
	private AutoScrollViewPager viewPager;
	TextView code;
	String TAG = "ViewProductPagerAdapter";
	Button buttonshare;
	/**
	 * Keeps the caller's array references as given; the constructor does not check their lengths.
	 */
	public ViewProductPagerAdapter(Context context, String[] productid,String[] name, String[] icons, String[] desc,String[] price, String[] optn,String[] bigphoto, String[] pcode, String[]upccode, String[] addphoto) {
		this.context = context;
		this.productid = productid;
		this.name = name;
		this.icons = icons;
		this.desc = desc;
		this.price = price;
		this.optn = optn;
		this.bigphoto = bigphoto;
		this.price=price;
		this.pcode=pcode;
		this.upccode=upccode;
		this.addphoto=addphoto;
	}
	/**
	 * Multiplies by 10^places, rounds to a long and divides back. For example, round(3.14159, 2)
	 * uses factor 100, and 314.159 rounds to 314, giving 3.14. A negative places argument throws.
	 */
	public static double round(Double value, int places) {
		    if (places < 0) throw new IllegalArgumentException();

		    long factor = (long) Math.pow(10, places);
		    long tmp=Math.round(value * factor);
		    return (double) tmp / factor;
		}
	@Override
	public int getCount() {
		// Only productid decides how many pages exist; the other arrays wrap through the modulo
		// reads.
		return productid.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, because instantiateItem returns the inflated view itself.
		return view == object;
	}
	
	@Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	}
	
	@Override 
	public int getItemPosition(Object object){
		// Returning POSITION_NONE makes ViewPager drop and rebuild every page on
		// notifyDataSetChanged, so changes made by showNumber show up at once.
		return POSITION_NONE;
	}
	
	@Override
	 public CharSequence getPageTitle(int position) {
	        // Indexes name directly without modulo, so name must be at least as long as productid
	        // for every title request.
	        return name[position];
	    }

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		 	
		
	   // Inflates one page, fills it from the arrays at this position and wires its buttons.
	   // Finally it adds the view to the container and returns it as the page key.
	   inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.imagepageview, container,
				false);

		txtTitle = (TextView) itemView.findViewById(R.id.textView1);
		txtDesc = (TextView) itemView.findViewById(R.id.textView2);
		txtoptn = (TextView) itemView.findViewById(R.id.textView4);
		
		code=(TextView) itemView.findViewById(R.id.textView5);
		
		btncart = (Button)itemView.findViewById(R.id.button1);
		btnwish = (Button)itemView.findViewById(R.id.button2);
		buttonshare = (Button)itemView.findViewById(R.id.buttonshare);
		
		viewPager = (AutoScrollViewPager) itemView.findViewById(R.id.pager);
		// Each page gets its own slider, which advances every 4000 ms once startAutoScroll runs.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setInterval(4000);
        viewPager.startAutoScroll();
        String[] imageArray;
        // An addphoto value longer than 6 characters is appended to the main photo list; shorter
        // values count as no extra photos. For example, "a.jpg" plus "b.jpg,c.jpg" gives three
        // slides.
        if( addphoto[position%addphoto.length].length() > 6){
          String imgstr = bigphoto[position%bigphoto.length] +"," +  addphoto[position%addphoto.length];
          imageArray = imgstr.split(",");
        }else{
         imageArray = bigphoto[position%bigphoto.length].split(",");
        }
        
        ImageSlideAdapter vadapter = new ImageSlideAdapter(context, imageArray);
        viewPager.setAdapter(vadapter);
    code.setText("Model: "+pcode[position%pcode.length]);
    
    String opt = "";
    // Double.parseDouble throws NumberFormatException on a non-numeric price, which stops this
    // page from being built.
    double d = Double.parseDouble(price[position%price.length]);
    d=d/65;
    // For example, price "250" and optn "12" produce "Rs. 250" and "Available Quantity. 12" on two
    // lines.
    opt = opt +"Rs. " + price[position%price.length];
    opt = opt +"\nAvailable Quantity. " + optn[position%optn.length]; 
    
    txtoptn.setText(opt);
	
    txtTitle.setText("Code:" +upccode[position%upccode.length]+"\nModel:" +  name[position%name.length]);
	
		// Decodes twice: the first pass turns escaped entities such as &lt;b&gt; into markup text,
		// and the second pass renders that markup.
		txtDesc.setText(Html.fromHtml(Html.fromHtml(desc[position%desc.length]).toString()));
		
		// Captured by the cart listener so the click uses this page's model code.
		String pcd=pcode[position%pcode.length];
		
		 // Each tap adds a new CartItem with quantity 1, even when the product is already in the
		 // cart. The shared list is updated before the navigation and badge refreshes read it.
		 btncart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.d("nulls", "-"+pcd);
	        	 
						// The price string is parsed again at click time, giving the unit price
						// stored in the cart item.
						Double prs = Double.parseDouble( price[position%price.length]);
		        	 	CartItem cart = new CartItem(pcd,name[position%name.length], prs,1,optn[position%optn.length],icons[position%icons.length]);
		        	 	Utils.cartlist.add(cart);
		        	NavigationMain.addcartlist(context);
		        	ProductViewFragment.setNotifCount();
		        	Toast.makeText(context, name[position%name.length]+" Successfully added to cart", Toast.LENGTH_SHORT).show();
				}
	         });
		
		 
		 btnwish.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
	        		  // Sends this page's product id to the wishlist endpoint.
	        		  addWish(productid[position%productid.length]);
				}
			});
		 
		 // The share action downloads the main photo, stores it in MediaStore and opens a send
		 // chooser with the product code as text.
		 buttonshare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				
				// The image is fetched on a thread of its own: the main thread may not use the network.
				new Thread(new Runnable() {
				public void run() {
				HttpURLConnection connection = null;
				try {
			         
			         // The whole bigphoto entry is used as a single URL.
			         URL url = new URL(bigphoto[position%bigphoto.length]);
			         connection = (HttpURLConnection) url.openConnection();
			         connection.setDoInput(true);
			         connection.connect();
			         
			        InputStream input = connection.getInputStream();
			        // decodeStream returns null for data it cannot decode; the copy on the next
			        // line then throws, and the catch shows the failure toast.
			        Bitmap immutableBpm = BitmapFactory.decodeStream(input);
			        input.close();
			        // Canvas needs a mutable bitmap, so the decoded image is copied into a mutable
			        // ARGB_8888 one.
			        Bitmap mutableBitmap = immutableBpm.copy(Bitmap.Config.ARGB_8888, true);
			        View viewShare = new View( context );
			        Canvas c = new Canvas( mutableBitmap );
			        viewShare.draw( c );
			         // insertImage returns the content URI of the new MediaStore row as a string,
			         // and that URI becomes the shared stream.
			         String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), mutableBitmap, "Nur" , null);
			         Uri uri = Uri.parse(path);
			         Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			         emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			         emailIntent.putExtra(
			            Intent.EXTRA_TEXT, "Code: " +   upccode[position%upccode.length]);
			        emailIntent.setType("image/png");
			        context.startActivity(Intent.createChooser(emailIntent, "Send " + name[position%name.length]  + " Via..."));
				}
			         	catch (Exception e) {
			        		   e.printStackTrace();
			        		   ((Activity) context).runOnUiThread(new Runnable() {
			        			   public void run() {
			        				   Toast.makeText(context, "Could not share " + name[position%name.length], Toast.LENGTH_SHORT).show();
			        			   }
			        		   });
				}
				finally {
					// Disconnects on both the success and the failure path.
					if (connection != null)
						connection.disconnect();
				}
				}
				}).start();
				}
			});
		
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	/**
	 * Shows the given image URL in a full-screen zoomable dialog. Picasso shows the loading
	 * drawable while fetching and the launcher icon if the load fails.
	 */
	public void showImage(String imgUrl)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int maxWidth  = wm.getDefaultDisplay().getWidth();
	    int maxHeight = wm.getDefaultDisplay().getHeight();
	    
		 final Dialog dialog = new Dialog(context,R.style.MyDialog);
	     View dview = LayoutInflater.from(context).inflate(R.layout.photo_dialog_touch, null);
	     
	     WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	     params.width=WindowManager.LayoutParams.MATCH_PARENT;
	     params.height=WindowManager.LayoutParams.MATCH_PARENT;
	     dialog.setContentView(dview);
	     dialog.getWindow().setGravity(Gravity.TOP);
		
		 dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
		      @Override
		        public void onDismiss(DialogInterface dialogInterface) {
		
		           dialog.dismiss();
		        }
		    } );
		
		 TouchImageView img = (TouchImageView) dview.findViewById( R.id.imageView1 );
		 Picasso.with(context).load(imgUrl).placeholder(R.drawable.loading).error(R.drawable.ic_launcher).into(img);
		     
		     dialog.show();
		     Toast.makeText(context, "Touch on Image to Zoom", Toast.LENGTH_SHORT).show();
	}	 
	
	
	/**
	 * Returns null unless the ImageView holds a BitmapDrawable. Otherwise it writes the bitmap as
	 * a PNG into the public Downloads directory and returns a file URI.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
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
	        // The millisecond timestamp in the name gives each call its own file.
	        File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
	        file.getParentFile().mkdirs();
	        FileOutputStream out = new FileOutputStream(file);
	        // PNG is lossless, so Android ignores the quality value of 90 for this format.
	        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	        out.close();
	        // Stays null if writing fails, so callers get null on an IOException too.
	        bmpUri = Uri.fromFile(file);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bmpUri;
	}
    
	/**
	 * Removes cart entries whose code string equals r.
	 */
	private void removeCart(String r)
	{
		for(int i=0;i<Utils.cartlist.size();i++){
    		CartItem ct = Utils.cartlist.get(i);
    	 if(ct.getCode().toString().equals(r)){
    		 Utils.cartlist.remove(i);
    	 }
    	}
		
	}
	/**
	 * The cast requires the page layout's root to be a RelativeLayout.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position,Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	/**
	 * Creates and shows a blocking progress dialog, then queues a Volley request that adds product
	 * w to the current user's wishlist.
	 */
	public void addWish(String w)
	{
		inProgess();
		// The endpoint takes the logged-in user's email and the product id as query parameters.
		String wishurl =Util.srvpath+"/addtowishlist.php?userEmail=" + Util.userEmail+"&pid="+w;
			showpDialog();
		    JsonArrayRequest req = new JsonArrayRequest(wishurl,
		            new Response.Listener<JSONArray>() {
		                @Override
		                public void onResponse(JSONArray response) {
		                	
		                	try {
		                		
		                    	JSONObject areas = null;
		                        jsonResponse = "";
		                        
		                        // Shows one toast per returned object, using its Error field as
		                        // the message.
		                        for (int i = 0; i < response.length(); i++) {
		                            areas = (JSONObject) response.get(i);
		                            
		                            String success = areas.getString("StatusID");
		                            String err = areas.getString("Error");
		                            Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
		                            
		                            
		                        }
		                        
		                    } catch (Exception e) {
		                    		// A parse failure is handled like a network failure:
		                    		// NointernetFragment replaces the container, and the
		                    		// back-stack entry is named after the activity class.
		                    		e.printStackTrace();
								String backStateName =  context.getClass().getName();
 
								NointernetFragment newFragment = new NointernetFragment();
								FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
	 
								// Replace whatever is in the container view with this fragment,
								// and add the transaction to the back stack
								transaction.replace(R.id.container, newFragment);
								transaction.addToBackStack(backStateName);	 
								// Commit the transaction
								transaction.commit();
		                    }
		                	
		                    // Runs after both the normal path and the catch path, so the progress
		                    // dialog always closes once a response arrives.
		                    hidepDialog();
		                }
		            }, new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                	
		                	String backStateName =  context.getClass().getName();
							 
							NointernetFragment newFragment = new NointernetFragment();
							FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
 
							// Replace whatever is in the container view with this fragment,
							// and add the transaction to the back stack
							transaction.replace(R.id.container, newFragment);
							transaction.addToBackStack(backStateName);	 
							// Commit the transaction
							transaction.commit();
		                    // Also closes the progress dialog when the request itself fails.
		                    hidepDialog();
		                }
		            });
		    // Adding request to request queue
		    AppController.getInstance().addToRequestQueue(req);
	}
	
	
	
	/**
	 * Switches the current page's cart button to a red "Remove From Cart" state if code c is in
	 * the cart. Nothing is reset when c is absent.
	 */
	public void setcartbtn(String c)
	{
		for(int i=0;i<Utils.cartlist.size();i++){
            CartItem ct = Utils.cartlist.get(i);
            if(ct.getCode().toString().equals(c)){
            	 btncart.setText("Remove From Cart");
		        	btncart.setBackgroundResource(R.drawable.redbutton);
         }
  	}
	}
	
	
	/**
	 * Returns true if any cart item's code equals c; an empty cart gives false.
	 */
	public boolean checkCart(String c)
	{
		boolean val = false;
		for(int i=0;i<Utils.cartlist.size();i++){
            CartItem ct = Utils.cartlist.get(i);
            if(ct.getCode().toString().equals(c)){
            	 val = true;
         }
  	}
		return val;
	}
	
	/**
	 * Lists the comma-separated "quantity-price" options from o in a dialog. For example,
	 * "10-250,20-480" shows two rows, and tapping "20-480" passes quantity 20 and price 480.0 to
	 * finaladdCart.
	 */
	public void addCart(final String r,final String n,final String p,final String o,final String j){
		String[] val=null;
		final String[]  st = o.split(",");
		System.out.println("String converted to String array"+ val);
		// Copies the split options into the array backing the list, so the clicked row index reads
		// the matching option.
		final String[] val1=new String[st.length];
		for(int i=0;i<st.length;i++)
		{
		   	
	        System.out.println(st[i]);
	        val1[i]=st[i];
		}
		
		
		listDialog = new Dialog(context);

		//set the title of the Dialog window
		listDialog.setTitle("Select quantity-price");
		LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.listoptiondialog, null, false);
		listDialog.setContentView(v);
		listDialog.setCancelable(true);
		ListView list1 = (ListView) listDialog.findViewById(R.id.listview);
		
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {        
		String sl=String.valueOf(val1[position]);
		
		
		// Each option has the form "quantity-price"
		if(!sl.contains("-"))
		{
		    // An option without a hyphen throws from inside the click handler instead of being
		    // skipped.
		    throw new IllegalArgumentException("String " + sl + " does not contain -");
		}
		String[] parts = sl.split("-");
		// Integer.parseInt and Double.parseDouble throw NumberFormatException if either side of
		// the hyphen is not numeric.
		int part1 = Integer.parseInt(parts[0]);  
		double part2 = Double.parseDouble(parts[1]); 
						
						// Closes the quantity dialog before the colour dialog opens.
						listDialog.cancel();
						
						finaladdCart(r,n,part2,part1,String.valueOf(val1[position]),j);
						
						
		}
		});
		
		list1.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1,val1 ));
		
		listDialog.show();
	}
	
	
	/**
	 * Lets the user change the quantity of cart item pos, which must be a valid index into
	 * Utils.cartlist. The picker's minimum is the current quantity, so the quantity can only rise,
	 * up to 100.
	 */
	public void showNumber(final int pos)
	{
		 final Dialog d = new Dialog(context);
		  d.requestWindowFeature(Window.FEATURE_NO_TITLE);

		  d.setContentView(R.layout.numberpickdialog);
		  d.getWindow().setGravity(Gravity.CENTER);

		  d.getWindow().setBackgroundDrawableResource(
		    android.R.color.transparent);

		  Button b1 = (Button) d.findViewById(R.id.btnProceed);
		  final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
		  final TextView title = (TextView)d.findViewById(R.id.title);
		 
		  final CartItem c1 =  Utils.cartlist.get(pos);
		 
		  np.setMaxValue(100);
		  np.setMinValue(c1.getQuantity());
		  
		  
		  
		  np.setWrapSelectorWheel(true);
		  np.setValue( c1.getQuantity());
		  title.setText(c1.getName());
		  np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
		   @Override
		   public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			  // Writes straight into the shared CartItem, then rebuilds the pages through
			  // POSITION_NONE.
			  c1.setQuantity(newVal);
			  notifyDataSetChanged(); 
		   }
		  });
		  b1.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
		   }
		  });
		  d.show();
	}
	
	/**
	 * Offers two colour choices for the chosen quantity; for example, part1 20 gives "20 pcs of
	 * Same Colours" and "20 pcs of Multiple Different Colours".
	 */
	public void finaladdCart(final String r,final String n,final double part2,final int part1,final String o,final String j){
		int i;
		final  String[]  st = (part1+" pcs of Same Colours,"+part1+ " pcs of Multiple Different Colours").split(",");
		final String[] val1=new String[st.length];
		for( i=0;i<st.length;i++)
		{
		   	
	        System.out.println(st[i]);
	        val1[i]=st[i];
		}
		
		listDialog2 = new Dialog(context);

		//set the title of the Dialog window
		listDialog2.setTitle("Select Colors Options of "+n);
		LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.listoptiondialog, null, false);
		listDialog2.setContentView(v);
		listDialog2.setCancelable(true);
		ListView list1 = (ListView) listDialog2.findViewById(R.id.listview);
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {        
		String choice=String.valueOf(val1[position]);
		
		// The chosen colour text becomes the item's option. It uses the same argument order as the
		// direct add: code, name, price, quantity, option, icon.
		CartItem cart = new CartItem(r,n,part2,part1,choice,j);
		Utils.cartlist.add(cart);
		NavigationMain.addcartlist(context);
		ProductViewFragment.setNotifCount();
    	Toast.makeText(context, n+" Successfully added to cart", Toast.LENGTH_SHORT).show();
		 
		listDialog2.cancel();
		
					
		}
		});
		
		list1.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1,val1 ));
		
		listDialog2.show();
	}
	
	
	/**
	 * Holds the colour dialog so the click handler can close it after adding the item.
	 */
	private Dialog listDialog2;
	/**
	 * Loads product s from getProductInfo.php, showing the l1 panel while loading and the l2 panel
	 * afterwards. The result fills the title, description, price and image views.
	 */
	public void downloadAreas(String s)
	{
		
		// Creating volley request obj
		String urlJsonArry = Util.getSrvpath()+"getProductInfo.php?userEmail=" + Util.userEmail+"&prid="+s;
				l1.setVisibility(View.VISIBLE);
		    	l2.setVisibility(View.GONE);
		    	
		    	JsonArrayRequest req = new JsonArrayRequest(urlJsonArry,
		            new Response.Listener<JSONArray>() {
		                @Override
		                public void onResponse(JSONArray response) {
		                	
		                	
		                	try {
		                		
		                        JSONObject areas = null;
		                        
		                        String a1="",t1="",t2="",t3="";
		                        
		                        // Each element overwrites the four values, so only the last object
		                        // in the array is displayed.
		                        for (int i = 0; i < response.length(); i++) {
		                            areas = (JSONObject) response.get(i);
		                            
		                            a1=areas.getString("productimage");
		                            t1=areas.getString("productName");
		                            t2=areas.getString("productDescription");
		                            t3=areas.getString("productPrice");
		                            
		                        }
		                        
		                        txtTitle.setText(t1);
		                        
		                        txtDesc.setText(t2);
		                        txtPrice.setText(t3);
		                        
		                        Picasso.with(context).load(a1).into(imgflag);
		                        
		                    } catch (Exception e) {
		                    		e.printStackTrace();
		                    		String backStateName =  context.getClass().getName();
									 
									NointernetFragment newFragment = new NointernetFragment();
									// This cast requires the context to be a NavigationMain, while
									// addWish only needs a FragmentActivity.
									FragmentTransaction transaction = ((NavigationMain)context).getSupportFragmentManager().beginTransaction();
		 
									// Replace whatever is in the container view with this fragment,
									// and add the transaction to the back stack
									transaction.replace(R.id.container, newFragment);
									transaction.addToBackStack(backStateName);	 
									// Commit the transaction
									transaction.commit();
		                    }
		                	// Runs after both success and parse failure, so the loading panel is
		                	// always hidden again.
		                	l1.setVisibility(View.GONE);
							l2.setVisibility(View.VISIBLE);

		                }
		            }, new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                	
		                	String backStateName =  context.getClass().getName();
							 
							NointernetFragment newFragment = new NointernetFragment();
							FragmentTransaction transaction = ((NavigationMain)context).getSupportFragmentManager().beginTransaction();
 
							// Replace whatever is in the container view with this fragment,
							// and add the transaction to the back stack
							transaction.replace(R.id.container, newFragment);
							transaction.addToBackStack(backStateName);	 
							// Commit the transaction
							transaction.commit();
		                    // Restores the panels on a network error as well.
		                    l1.setVisibility(View.GONE);
							l2.setVisibility(View.VISIBLE);
		                }
		            });
		    // Adding request to request queue
		    AppController.getInstance().addToRequestQueue(req);
	}
	
    /**
     * Attached to every photo slider; all three callbacks do nothing.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {
        	
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
              
        }

        @Override
        public void onPageSelected(int position) {
      
        }       

    }
	
	/**
	 * Builds a new non-cancelable progress dialog each time, so the back key cannot close it; only
	 * hidepDialog does.
	 */
	public void inProgess()
    {
    	pDialog = new ProgressDialog(context);
        // Prepare the progress dialog shown during http requests
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        
    }
	
	/**
	 * Checks isShowing first so a dialog that is already visible is not shown again.
	 */
	private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when visible, so calling it twice does nothing extra.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
	
}
