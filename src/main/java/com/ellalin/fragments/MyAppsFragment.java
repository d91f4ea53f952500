/*
 * The home screen: a banner of the shop's slides that scrolls by itself, two buttons into the
 * popular and latest product lists, and a grid of categories. The slides come from getSlides.php,
 * then the categories from getCategories.php, which are stored in localDb's category table; the
 * grid shows the stored rows whose parent_id is argCategoryId ("0", the top level, when the
 * fragment has no arguments). A category with children opens another MyAppsFragment on them, one
 * without opens ProductsFragment of type cat. A failed request shows NointernetFragment.
 */
package com.ellalin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.ellalin.AppController;
import com.ellalin.R;
import com.ellalin.Util;
import com.ellalin.adapter.SlidePagerAdapter;
import com.ellalin.localDb;
import com.ellalin.sliding.AutoScrollViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAppsFragment extends Fragment {

	/**
	 * The categories shown, one map per cell keyed by the category table's columns.
	 */
	ArrayList<HashMap<String, String>> MyArrList;

	private AutoScrollViewPager slidePager;

	private GridView photoGrid;

	/**
	 * The parent_id of the categories shown: "0" for the top level.
	 */
	String argCategoryId = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container.removeAllViews();
		View rootView = inflater.inflate(R.layout.home, container, false);

		// A sub-category screen is opened with the parent's id and name; the home screen has none.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			argCategoryId = bundle.getString("argCategoryId");
		}
		getActivity().setTitle(bundle == null ? getString(R.string.home) : bundle.getString("argCategoryName"));

		slidePager = (AutoScrollViewPager) rootView.findViewById(R.id.slidePager);
		photoGrid = (GridView) rootView.findViewById(R.id.categoryGrid);
		rootView.findViewById(R.id.btnPopular).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProducts("popular", "", "Popular");
			}
		});
		rootView.findViewById(R.id.btnLatest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProducts("latest", "", "Latest");
			}
		});

		downloadSlides();

		return rootView;
	}

	/**
	 * Fills the banner, then asks for the categories.
	 */
	public void downloadSlides() {
		JsonArrayRequest req = new JsonArrayRequest(Util.srvpath + "getSlides.php",
				new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				try {
					String[] slideid = new String[response.length()];
					String[] slidename = new String[response.length()];
					String[] slideimage = new String[response.length()];
					String[] slidetype = new String[response.length()];
					String[] slidevalue = new String[response.length()];
					for (int i = 0; i < response.length(); i++) {
						JSONObject slide = (JSONObject) response.get(i);
						slideid[i] = slide.getString("slideId");
						slidename[i] = slide.getString("slideName");
						slideimage[i] = slide.getString("slideImage");
						slidetype[i] = slide.getString("slideType");
						slidevalue[i] = slide.getString("slideValue");
					}
					slidePager.setAdapter(new SlidePagerAdapter(getActivity(), slideid, slidename, slideimage, slidetype, slidevalue));
					slidePager.setInterval(4000);
					slidePager.startAutoScroll();
					downloadCategories();
				} catch (Exception e) {
					e.printStackTrace();
					open(new NointernetFragment());
				}
			}
		}, errorListener);
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * Stores every category the server sends, then shows the stored children of argCategoryId.
	 */
	public void downloadCategories() {
		JsonArrayRequest req = new JsonArrayRequest(Util.srvpath + "getCategories.php",
				new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				try {
					localDb db = new localDb(getActivity());
					for (int i = 0; i < response.length(); i++) {
						JSONObject cat = (JSONObject) response.get(i);
						db.InsertCategory(cat.getString("categoryId"), cat.getString("categoryName"),
								cat.getString("cathumb"), cat.getString("parent_id"), cat.getString("sort_order"),
								cat.getString("status"), cat.getString("date_added"), cat.getString("date_modified"));
					}
					MyArrList = db.SelectAllDataWhere("category", "parent_id", argCategoryId, "sort_order");
					createCategoryTabs();
				} catch (Exception e) {
					e.printStackTrace();
					open(new NointernetFragment());
				}
			}
		}, errorListener);
		AppController.getInstance().addToRequestQueue(req);
	}

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			open(new NointernetFragment());
		}
	};

	/**
	 * One photo_item cell per category: its picture and name; the product cell's price and cart
	 * button are hidden.
	 */
	protected void createCategoryTabs() {
		photoGrid.setAdapter(new SimpleAdapter(getActivity(), MyArrList, R.layout.photo_item,
				new String[] {"categoryName"}, new int[] {R.id.title}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View cell = super.getView(position, convertView, parent);
				ImageView imageView = (ImageView) cell.findViewById(R.id.cover);
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.photo_size)));
				Picasso.with(getActivity())
				.load(MyArrList.get(position).get("cathumb"))
				.placeholder(R.drawable.loading)
				.into(imageView);
				cell.findViewById(R.id.price).setVisibility(View.GONE);
				cell.findViewById(R.id.buttonCart).setVisibility(View.GONE);
				return cell;
			}
		});
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String catId = MyArrList.get(position).get("categoryId");
				String catName = MyArrList.get(position).get("categoryName");
				if (new localDb(getActivity()).checkExist("category", catId, "1")) {
					MyAppsFragment newFragment = new MyAppsFragment();
					Bundle args = new Bundle();
					args.putString("argCategoryId", catId);
					args.putString("argCategoryName", catName);
					newFragment.setArguments(args);
					open(newFragment);
				} else {
					openProducts("cat", catId, catName);
				}
			}
		});
	}

	/**
	 * Opens ProductsFragment of the given type; popular and latest need no id.
	 */
	private void openProducts(String type, String id, String name) {
		ProductsFragment newFragment = new ProductsFragment();
		Bundle args = new Bundle();
		args.putString("argCategoryId", id);
		args.putString("argCategoryName", name);
		args.putString("argCategoryType", type);
		newFragment.setArguments(args);
		open(newFragment);
	}

	/**
	 * Shows the fragment in R.id.container, with this screen on the back stack.
	 */
	private void open(Fragment newFragment) {
		String backStateName = getActivity().getClass().getName();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, newFragment);
		transaction.addToBackStack(backStateName);
		transaction.commit();
	}
}
