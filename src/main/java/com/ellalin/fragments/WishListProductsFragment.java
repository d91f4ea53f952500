package com.ellalin.fragments;

import android.os.Bundle;

import com.ellalin.R;

/**
 * The signed-in user's wishlist (drawer row 2): the product list of type wishlist, which loads
 * getWishlist.php for Util.userEmail, under the drawer row's title.
 */
public class WishListProductsFragment extends ProductsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The drawer opens this fragment without arguments; ProductsFragment.onCreate reads these.
		Bundle args = new Bundle();
		args.putString("argCategoryName", getString(R.string.mywisg));
		args.putString("argCategoryType", "wishlist");
		setArguments(args);
		super.onCreate(savedInstanceState);
	}
}
