/*
 * Shows a list of image URLs as ViewPager pages, loading each into its page with Glide, and opens
 * a dialog with a zoomable view of the same image when a page is tapped. Each page view is
 * inflated on demand in instantiateItem and added to the pager. That same view is the key object
 * that isViewFromObject and destroyItem receive back, so the layout's root must be a
 * RelativeLayout for the cast in destroyItem to hold.
 */
package com.ellalin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ellalin.R;
import com.ellalin.TouchImageView;

public class ImageSlideAdapter extends PagerAdapter {
	
	Context context;
   LayoutInflater inflater;
	/**
	 * Image URLs, one per page; the array's length is the page count.
	 */
	String[] slideimage;


	public ImageSlideAdapter(Context context,String[] slideimage) {
	
		this.context = context;
	   this.slideimage=slideimage;
		
	}

	@Override
	public int getCount() {
		return slideimage.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison
		// matches a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false, so the page is attached only once, by the explicit
		// addView before returning.
		View itemView = inflater.inflate(R.layout.imageslider, container,false);

		ImageView imgflag = (ImageView) itemView.findViewById(R.id.image);

		// Because getCount equals the array length, position is always below it and the modulo
		// leaves it unchanged; for example, position 2 of 3 images loads index 2. The loading
		// drawable shows meanwhile and the launcher icon on failure.
		Glide.with(context).load(slideimage[position % slideimage.length])
				.placeholder(R.drawable.loading).error(R.drawable.ic_launcher)
				.into(imgflag);

		imgflag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The tap opens the same URL this page shows, reached through the captured final
				// position.
				showImage(slideimage[position % slideimage.length]);
			}
		});
		
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}
	public void showImage(String imgUrl)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final int mScreenWidth = wm.getDefaultDisplay().getWidth();
		final int mScreenHeight = wm.getDefaultDisplay().getHeight();

		// The dialog is anchored to the top of the window and loads the tapped URL into a
		// TouchImageView; the toast shown after it says the image can be zoomed.
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.photo_dialog_touch, null);
		android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();  
		   layoutParams.width = android.view.WindowManager.LayoutParams.FILL_PARENT;   
		   layoutParams.height = android.view.WindowManager.LayoutParams.FILL_PARENT;
		   dialog.setContentView(view);   
			dialog.getWindow().setGravity(Gravity.TOP);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	            @Override
	            public void onDismiss(DialogInterface dialogInterface) {
	            	dialog.dismiss();
	            }
	        });
			TouchImageView imageView = (TouchImageView) view
					.findViewById(R.id.imageView1);
			Glide.with(context).load(imgUrl)
					.placeholder(R.drawable.loading).error(R.drawable.ic_launcher)
					.into(imageView);
			dialog.show();
			Toast.makeText(context, "Touch on Image to Zoom", Toast.LENGTH_SHORT).show();
	}
	

}
