/*
 * Hosts two child fragments, a movie home page and a cinema list, in one container, and switches
 * between them with a two-button toggle in the title bar. onCreateView inflates the layout,
 * creates and adds both children, then shows the movie side. showMovieTab and showCinemaTab each
 * hide one child, show the other, swap the indicator views and adjust the top bar alpha. A local
 * city-change broadcast and onResume both refresh the shortened city label, and the visibility
 * hint pauses or resumes the home page lists. Toggle clicks are reported through
 * OnTabChangedListener and home pager swipes through ChangedPageListener.
 */
package com.tencent.movieticket.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.view.ToggleTextView;
import com.tencent.movieticket.cinema.CinemaListFragment;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.AdvertisePopupWindow;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

public class MovieTabFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Set in onCreate. Every transaction built later in onCreateView and the tab switches runs
     * against this child manager.
     */
    private FragmentManager childFragmentManager;

    private MovieHomeFragment movieHomeFragment;

    private CinemaListFragment cinemaListFragment;

    private TextView cityTextView;

    private View tabContainer;

    /**
     * Holds the top container's alpha while the cinema tab forces it to 1.0, and showMovieTab puts
     * it back. It starts at 1.0, so the first showMovieTab leaves the bar opaque.
     */
    private float savedAlpha = 1.0f;

    private View cinemaLeftIndicator;

    private View cinemaRightIndicator;

    private View movieIndicator;

    private View extraIndicator;

    private ToggleTextView toggleView;

    private OnTabChangedListener tabChangedListener;

    private ChangedPageListener pageChangedListener;

    private LocalBroadcastManager broadcastManager = null;

    private AdvertisePopupWindow advertisePopup;

    /**
     * Receives page indexes forwarded from the movie home fragment's pager.
     */
    public interface ChangedPageListener
    {
        public void onPageChanged( int toPage );
    }

    /**
     * Only the toggle click handlers change this. Direct calls to showMovieTab, showCinemaTab or
     * selectHomePage leave it as it was.
     */
    private boolean movieTabSelected = true;

    /**
     * Creates each child only while its field is still null, so a later onCreateView reuses the
     * same instances. It adds to R.id.layout_fragment only the children not already added. Both
     * children stay in the one container, and visibility is then switched with hide and show.
     */
    private void addChildFragments( View view )
    {
        if ( movieHomeFragment == null )
        {
            movieHomeFragment = new MovieHomeFragment();
            movieHomeFragment.initReceiverAndClick( view );
        }

        if ( cinemaListFragment == null )
        {
            cinemaListFragment = new CinemaListFragment();
            cinemaListFragment.setHeaderView( view );
        }

        // Replaced on each call. The wrapper reads pageChangedListener when a page changes, so a
        // listener set after view creation still receives the events.
        movieHomeFragment.setPageListener( new MovieHomeFragment.ChangedViewPagerPageListener()
        {

            @Override
            public void onPageChanged( int toPage )
            {
                if ( pageChangedListener != null )
                {
                    pageChangedListener.onPageChanged( toPage );
                }
            }

        } );

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if ( !movieHomeFragment.isAdded() )
        {
            transaction.add( R.id.layout_fragment, movieHomeFragment );
        }
        if ( !cinemaListFragment.isAdded() )
        {
            transaction.add( R.id.layout_fragment, cinemaListFragment );
        }
        // Allows the commit after state saving. The adds are queued ahead of the hide/show
        // transaction that showMovieTab commits right after.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Cuts the label to its first four characters plus an ellipsis when it is longer than four.
     * For example, a six-letter name becomes its first four letters followed by "…", while names
     * of four or fewer stay unchanged. It works on the text currently shown, so it must run after
     * each setText.
     */
    private void updateCityName()
    {
        if ( cityTextView.length() > 4 )
        {
            String str = cityTextView.getText().toString();
            str = str.substring( 0, 4 );
            str = str.concat( "\u2026" );
            cityTextView.setText( str );
        }
    }

    /**
     * Switches to the movie side, then moves the home pager to toPage. It needs onCreateView to
     * have run, because showMovieTab uses the views found there.
     */
    public void selectHomePage( int toPage )
    {
        showMovieTab();
        if ( movieHomeFragment != null )
        {
            movieHomeFragment.setCurrentPage( toPage );
        }
    }

    public void setChangedPageListener( ChangedPageListener changedPageListener )
    {
        this.pageChangedListener = changedPageListener;
    }

    public void setTabChangedListener( OnTabChangedListener tabChangedListener )
    {
        this.tabChangedListener = tabChangedListener;
    }

    /**
     * Saves the current bar alpha before forcing full opacity. For example, 0.4 is stored, the bar
     * shows at 1.0, and returning to movies sets 0.4 again. Both cinema indicators become visible
     * and the other two are hidden.
     */
    public void showCinemaTab()
    {
        toggleView.setClickStatus( ToggleTextView.RIGHT );

        savedAlpha = tabContainer.getAlpha();
        tabContainer.setAlpha( 1.0f );

        cinemaLeftIndicator.setVisibility( View.VISIBLE );
        cinemaRightIndicator.setVisibility( View.VISIBLE );
        movieIndicator.setVisibility( View.GONE );
        extraIndicator.setVisibility( View.GONE );

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.hide( movieHomeFragment );
        transaction.show( cinemaListFragment );
        transaction.commitAllowingStateLoss();
    }

    /**
     * Restores the alpha that showCinemaTab saved, shows only the movie indicator and makes the
     * home fragment the visible child.
     */
    public void showMovieTab()
    {
        toggleView.setClickStatus( ToggleTextView.LEFT );

        tabContainer.setAlpha( savedAlpha );

        cinemaLeftIndicator.setVisibility( View.GONE );
        cinemaRightIndicator.setVisibility( View.GONE );
        movieIndicator.setVisibility( View.VISIBLE );
        extraIndicator.setVisibility( View.GONE );

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.hide( cinemaListFragment );
        transaction.show( movieHomeFragment );
        transaction.commitAllowingStateLoss();
    }

    public boolean isMovieTabSelected()
    {
        return movieTabSelected;
    }

    public interface OnTabChangedListener
    {
        void onMovieTabSelected();

        void onCinemaTabSelected();
    }

    /**
     * Does nothing while the home fragment has not been created yet; the same holds for
     * pauseHomePage.
     */
    public void resumeHomePage()
    {
        if ( movieHomeFragment != null )
        {
            movieHomeFragment.resumeLists();
        }
    }

    public void pauseHomePage()
    {
        if ( movieHomeFragment != null )
        {
            movieHomeFragment.pauseLists();
        }
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
    }

    /**
     * Only the city label has a case: it opens the city list and records an analytics event. The
     * two cinema indicators are also wired to this listener but match no case.
     */
    @Override
    public void onClick( View v )
    {
        NBSEventTrace.onClickEvent(v);
        switch ( v.getId() )
        {
            case R.id.tv_city:
                CityListActivity.start( getActivity() );
                TCAgent.onEvent( getActivity(), "1001" );
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.activity_main, container, false );

        toggleView = (ToggleTextView) view.findViewById( R.id.ttv_toggle );
        toggleView.setStyle( R.drawable.btn_switch_leftpage_down, R.drawable.btn_switch_leftpage_up,
                R.drawable.btn_switch_rightpage_down, R.drawable.btn_switch_rightpage_up, R.dimen.font_35px,
                R.color.white );

        toggleView.setButtonText( R.string.first_tab_name, ToggleTextView.LEFT );
        toggleView.setButtonText( R.string.second_tab_name, ToggleTextView.RIGHT );

        // The left button selects movies and the right selects cinemas. Each one logs an analytics
        // event, switches the visible child, records the choice and then notifies
        // tabChangedListener if one is set. The middle button does nothing.
        toggleView.setToggleClickListener( new ToggleTextView.ToggleClickListener()
        {
            @Override
            public void onLeftClick()
            {
                TCAgent.onEvent( getActivity(), "1092" );
                showMovieTab();
                movieTabSelected = true;
                if ( tabChangedListener != null )
                {
                    tabChangedListener.onMovieTabSelected();
                }
            }

            @Override
            public void onMiddleClick()
            {
            }

            @Override
            public void onRightClick()
            {
                TCAgent.onEvent( getActivity(), "1093" );
                showCinemaTab();
                movieTabSelected = false;
                if ( tabChangedListener != null )
                {
                    tabChangedListener.onCinemaTabSelected();
                }
            }
        } );

        cityTextView = (TextView) view.findViewById( R.id.tv_city );
        cityTextView.setOnClickListener( this );

        tabContainer = view.findViewById( R.id.layout_top_container );

        cinemaLeftIndicator = view.findViewById( R.id.view_left_first );
        cinemaLeftIndicator.setOnClickListener( this );
        cinemaRightIndicator = view.findViewById( R.id.view_right_fifth );
        cinemaRightIndicator.setOnClickListener( this );
        movieIndicator = view.findViewById( R.id.view_cinema_second );
        extraIndicator = view.findViewById( R.id.view_extras_third );

        // The title bar view is handed to both children when they are first created, before the
        // first showMovieTab.
        View titleView = view.findViewById( R.id.title_bar );
        addChildFragments( titleView );

        // show first tab
        showMovieTab();

        // Registered here and unregistered in onDestroyView, so each created view holds one
        // registration.
        broadcastManager = LocalBroadcastManager.getInstance( getActivity() );

        broadcastManager.registerReceiver( cityChangeReceiver,
                new IntentFilter( "com.tencent.movieticket.CITY.CITY_CHANGE_ACTION" ) );

        // The popup is anchored to the root view, and the first ad request is made as soon as the
        // view exists.
        advertisePopup = new AdvertisePopupWindow( getActivity(), view, 0 );
        advertisePopup.requestAdvertising();

        return view;
    }

    /**
     * On the city-change action it shows the last or default city, shortens the name, and requests
     * a new ad only while the user-visible hint is set. A null city leaves the label untouched.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            if ( intent != null && intent.getAction().equals( "com.tencent.movieticket.CITY.CITY_CHANGE_ACTION" ) )
            {
                City city = UIConfigManager.getInstance().getLastCityOrDefault();
                if ( city != null )
                {
                    cityTextView.setText( city.getName() );
                    updateCityName();
                    if ( getUserVisibleHint() )
                    {
                        advertisePopup.requestAdvertising();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Matches the registration made in onCreateView.
        if ( cityChangeReceiver != null && broadcastManager != null )
        {
            broadcastManager.unregisterReceiver( cityChangeReceiver );
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads the label from the stored city on each resume and then shortens it.
        if ( UIConfigManager.getInstance().getLastCityOrDefault() != null )
        {
            cityTextView.setText( UIConfigManager.getInstance().getLastCityOrDefault().name );
            updateCityName();
        }

    }

    /**
     * Forwards visibility to the home lists: becoming visible resumes them and becoming hidden
     * pauses them.
     */
    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );
        if ( isVisibleToUser )
        {
            resumeHomePage();
        }
        else
        {
            pauseHomePage();
        }
    }

}
