/*
 * A tap on a drawer row first records it as the chosen row and redraws the rows so its colour
 * changes, then closes the drawer, then hands the position to the listener given to with. On a
 * fresh start, build passes the starting row to that same listener as if it had been tapped. The
 * chosen position is saved in the instance state and read back before onInt runs. Opening or
 * closing the drawer invalidates the options menu, so onPrepareOptionsMenu is asked again with the
 * chosen row and the drawer's new state.
 */
package br.liveo.navigationliveo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import br.liveo.interfaces.OnItemClickListener;
import br.liveo.interfaces.OnPrepareOptionsMenuLiveo;
import br.liveo.model.HelpItem;

/**
 * Stand-in for the NavigationLiveo drawer library's activity (the library is not served), written
 * from what HomeActivity calls: a DrawerLayout around the screen's container (R.id.container),
 * opened from the action bar's home button; its panel has the user header, the rows and a footer.
 * onCreate calls onInt, where the subclass adds the rows and calls with(..)...build().
 */
public abstract class NavigationLiveo extends AppCompatActivity {

    private static final String CURRENT_POSITION = "nliveo_current_position";

    public ImageView userBackground;
    public ImageView userPhoto;
    public TextView userName;
    public TextView userEmail;

    private DrawerLayout mDrawerLayout;
    private View mDrawerPanel;
    private ListView mList;
    private ActionBarDrawerToggle mDrawerToggle;
    private RowAdapter mAdapter;

    private OnItemClickListener mOnItemClick;
    private OnPrepareOptionsMenuLiveo mOnPrepareOptionsMenu;
    private View.OnClickListener mOnClickUser;
    private View.OnClickListener mOnClickFooter;
    private final List<HelpItem> mHelpItems = new ArrayList<>();
    private int mStartingPosition;
    private int mCurrentPosition;
    private int mColorSelected;
    private Bundle mSavedInstanceState;

    /** Called at the end of onCreate: the subclass fills the header and builds the rows here. */
    public abstract void onInt(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nliveo_navigation_main);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.nliveo_drawer_layout);
        mDrawerPanel = findViewById(R.id.nliveo_drawer);
        mList = (ListView) findViewById(R.id.nliveo_list);
        userBackground = (ImageView) findViewById(R.id.userBackground);
        userPhoto = (ImageView) findViewById(R.id.userPhoto);
        userName = (TextView) findViewById(R.id.userName);
        userEmail = (TextView) findViewById(R.id.userEmail);

        mColorSelected = ContextCompat.getColor(this, R.color.nliveo_blue_colorPrimary);
        mAdapter = new RowAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectRow(position);
                closeDrawer();
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(position);
                }
            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickUser != null) {
                    mOnClickUser.onClick(v);
                }
            }
        });
        findViewById(R.id.nliveo_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickFooter != null) {
                    mOnClickFooter.onClick(v);
                }
            }
        });

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.nliveo_drawer_open, R.string.nliveo_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mSavedInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
        }
        onInt(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mOnPrepareOptionsMenu != null) {
            mOnPrepareOptionsMenu.onPrepareOptionsMenu(menu, mCurrentPosition,
                    !mDrawerLayout.isDrawerOpen(mDrawerPanel));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_POSITION, mCurrentPosition);
    }

    /** Starts the drawer's set-up; the listener is told of every chosen row. */
    public NavigationLiveo with(OnItemClickListener listener) {
        mOnItemClick = listener;
        return this;
    }

    public NavigationLiveo startingPosition(int position) {
        mStartingPosition = position;
        return this;
    }

    public NavigationLiveo addAllHelpItem(List<HelpItem> helpItems) {
        mHelpItems.clear();
        mHelpItems.addAll(helpItems);
        return this;
    }

    /** The colour resource that marks the chosen row. */
    public NavigationLiveo colorItemSelected(int colorRes) {
        mColorSelected = ContextCompat.getColor(this, colorRes);
        return this;
    }

    public NavigationLiveo setOnClickUser(View.OnClickListener listener) {
        mOnClickUser = listener;
        return this;
    }

    public NavigationLiveo setOnPrepareOptionsMenu(OnPrepareOptionsMenuLiveo listener) {
        mOnPrepareOptionsMenu = listener;
        return this;
    }

    public NavigationLiveo setOnClickFooter(View.OnClickListener listener) {
        mOnClickFooter = listener;
        return this;
    }

    /**
     * Shows the rows. On a fresh start the starting row is chosen; on a re-creation the saved row
     * stays chosen and the restored screen is kept.
     */
    public NavigationLiveo build() {
        mAdapter.notifyDataSetChanged();
        if (mSavedInstanceState == null) {
            selectRow(mStartingPosition);
            if (mOnItemClick != null) {
                mOnItemClick.onItemClick(mStartingPosition);
            }
        } else {
            selectRow(mCurrentPosition);
        }
        return this;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /** Sets the action bar's elevation, in pixels. */
    public void setElevationToolBar(float elevation) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(elevation);
        }
    }

    private void selectRow(int position) {
        mCurrentPosition = position;
        mAdapter.notifyDataSetChanged();
    }

    /** The drawer's rows: each shows its name, the chosen one in the selected colour. */
    private class RowAdapter extends ArrayAdapter<HelpItem> {

        RowAdapter() {
            super(NavigationLiveo.this, R.layout.nliveo_item, mHelpItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView title = (TextView) super.getView(position, convertView, parent);
            title.setText(getItem(position).getName());
            title.setTextColor(position == mCurrentPosition ? mColorSelected
                    : ContextCompat.getColor(NavigationLiveo.this, R.color.nliveo_item_text));
            return title;
        }
    }
}
