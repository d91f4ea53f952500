/*
 * Supplies a ViewPager with banner slides built from parallel arrays, one page per entry of
 * slideid. Each page is inflated from the slideitem layout and shows the slide name and an image
 * loaded with Picasso. Image taps are routed by slide type: category and search replace the
 * activity's container with a ProductsFragment and push the back stack, while url opens
 * WebviewsActivity. Pages are added in instantiateItem and removed in destroyItem, and the
 * returned view itself serves as the page key.
 */
package com.welnorio.adapter;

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

import com.welnorio.R;
import com.ellalin.WebviewsActivity;
import com.ellalin.fragments.ProductsFragment;
import com.squareup.picasso.Picasso;

public class SlidePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Parallel arrays indexed by page position. getCount uses the length of slideid, and the other
     * arrays are read with the same index, so slidename, slidetype and slidevalue must be at least
     * that long.
     */
    String[] slideid, slidename, slideimage, slidetype, slidevalue;

    public SlidePagerAdapter(Context context, String[] slideid, String[] slidename, String[] slideimage, String[] slidetype, String[] slidevalue) {
        this.context = context;
        this.slideid = slideid;
        this.slidename = slidename;
        this.slideimage = slideimage;
        this.slidetype = slidetype;
        this.slidevalue = slidevalue;
    }

    @Override
    public int getCount() {
        return slideid.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page view itself as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.slideitem, container, false);

        TextView txtslidename = (TextView) itemView.findViewById(R.id.textView1);
        txtslidename.setText(slidename[position]);

        ImageView imgflag = (ImageView) itemView.findViewById(R.id.image);

        // The modulo wraps the image index, so with three images page 4 shows image 1; the other
        // arrays get no such wrap.
        Picasso.with(context).load(slideimage[position % slideimage.length])
                .placeholder(R.drawable.loading)
                .error(R.drawable.ic_launcher)
                .into(imgflag);

        imgflag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String stype = slidetype[position].toString();
                String svalue = slidevalue[position].toString();

                String sname = slidename[position].toString();

                // Type strings are matched exactly and case-sensitively; any other type makes the
                // tap do nothing.
                if (stype.equals("category")) {

                    String backStateName = context.getClass().getName();

                    ProductsFragment newFragment = new ProductsFragment();
                    Bundle args = new Bundle();

                    args.putString("argCategoryId", svalue);
                    args.putString("argCategoryName", sname);
                    args.putString("argCategoryType", "cat");

                    newFragment.setArguments(args);
                    // The cast needs the adapter's Context to be a FragmentActivity hosting a view
                    // with id container.
                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

                    transaction.replace(R.id.container, newFragment);
                    transaction.addToBackStack(backStateName);

                    transaction.commit();

                } else if (stype.equals("url")) {
                    Intent i = new Intent(context, WebviewsActivity.class);
                    i.putExtra("strUrl", svalue);
                    context.startActivity(i);
                } else if (stype.equals("search")) {
                    String backStateName = context.getClass().getName();

                    ProductsFragment newFragment = new ProductsFragment();
                    Bundle args = new Bundle();

                    args.putString("argCategoryId", svalue);
                    // Search slides pass the value as both the id and the display name.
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

        // Add the slide item to the ViewPager
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

}
