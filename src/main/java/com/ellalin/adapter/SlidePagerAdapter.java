/*
 * Shows slides in a ViewPager, each with a caption and a Picasso-loaded image, and turns a tap on
 * the image into navigation chosen by the slide's type. The five arrays are parallel: entry i of
 * each describes slide i. getCount uses slideid, so slidename, slidetype and slidevalue must be at
 * least that long. A category or search slide swaps a ProductsFragment into R.id.container on the
 * back stack, and a url slide starts WebviewsActivity.
 */
package com.ellalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.R;
import com.ellalin.WebviewsActivity;
import com.ellalin.fragments.ProductsFragment;
import com.squareup.picasso.Picasso;

public class SlidePagerAdapter extends PagerAdapter {
	
	Context context;
   LayoutInflater inflater;
	/**
	 * Parallel per-slide data, indexed by pager position.
	 */
	String[] slideid, slidename, slideimage,slidetype,slidevalue;


	public SlidePagerAdapter(Context context,String[] slideid,String[] slidename,String[] slideimage,String[] slidetype,String[] slidevalue) {
	
		this.context = context;
		this.slideid=slideid;
	   this.slidename=slidename;
	   this.slideimage=slideimage;
	   this.slidetype=slidetype;
	   this.slidevalue=slidevalue;
	}

	@Override
	public int getCount() {
		return slideid.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Page views are their own keys, and the slideitem layout's root must be a RelativeLayout
		// for the cast in destroyItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.slideitem, container,false);

		TextView txtslidename = (TextView) itemView.findViewById(R.id.textView1);
		txtslidename.setText(slidename[position]);
		ImageView imgflag = (ImageView) itemView.findViewById(R.id.image);

		Picasso
		.with(context)
		.load(slideimage[position % slideimage.length])
		.placeholder(R.drawable.loading)
		.error(R.drawable.ic_launcher)
		.into(imgflag);

		imgflag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Type, value and name are read from the arrays at tap time, not when the page was
				// built.
				String stype = slidetype[position].toString();
				String svalue = slidevalue[position].toString();
				String sname = slidename[position].toString();
				
				// Any type other than category, url or search makes the tap do nothing.
				if (stype.equals("category"))
				{
					// The back stack entry is named after the hosting activity's class, and the
					// cast below needs the context to be a FragmentActivity that has an
					// R.id.container view.
					String backStateName =  context.getClass().getName();
					ProductsFragment newFragment = new ProductsFragment();
					Bundle args = new Bundle();
					args.putString("argCategoryId", svalue);
					args.putString("argCategoryName", sname);
					// Category slides pass the slide value as the id and the caption as the
					// display name, tagged "cat".
					args.putString("argCategoryType", "cat");
					newFragment.setArguments(args);

					FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.container, newFragment);
					transaction.addToBackStack(backStateName);

					transaction.commit();
				}
				else if (stype.equals("url"))
				{
					Intent i = new Intent(context, WebviewsActivity.class);
					i.putExtra("strUrl", svalue);
					context.startActivity(i);
				}
				else if (stype.equals("search"))
				{
					String backStateName =  context.getClass().getName();
					ProductsFragment newFragment = new ProductsFragment();
					Bundle args = new Bundle();
					args.putString("argCategoryId", svalue);
					// Search slides use the value both as the query and as the title, unlike the
					// category branch, which uses the caption as the title.
					args.putString("argCategoryName", svalue);
					args.putString("argCategoryType", "search");
					newFragment.setArguments(args);

					FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.container, newFragment);
					transaction.addToBackStack(backStateName);

					transaction.commit();
				}
				
			}
		});
		
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

}
