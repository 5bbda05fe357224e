/*
 * Hosts the app's screens as fragments in R.id.container, under a toolbar and a side drawer whose
 * items come from stored Modules rows. onCreate wires the toolbar, the drawer's item listener, the
 * drawer toggle and a back-stack listener; once BaseActivity reports the web service loaded, the
 * menu is rebuilt and the home fragment is pushed the first time. changeFragment and addFragment
 * push a back-stack entry tagged with the fragment's class name, and the back-stack listener
 * reacts to its depth: one entry shows the drawer indicator and profile info, deeper entries show
 * an up arrow, and zero entries finish the activity. A menu item's order doubles as an index:
 * order 0 is home and order n maps to modulesList.get(n - 1).
 */
package br.com.lorvenor.hypermarcas.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.Fiesp.fragments.NewsDetailFragment;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.HomeAndMenuController;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.fragments.Mobile.HomeFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.TakePictureDetailFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkProfileConfigurationFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingPendingRequestsFragment;
import br.com.lorvenor.hypermarcas.fragments.Tablet.HomeTabletFragment;
import br.com.lorvenor.hypermarcas.utils.AutoResizeTextView;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NavigationActivity extends BaseActivity {

    Toolbar toolbar;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    NavigationView mNavigationView;
    /**
     * Null until showHomeFragment runs; onWebserviceLoaded checks it so a later load rebuilds the
     * menu without pushing a second home screen.
     */
    Fragment homeFragment;
    /**
     * Navigation icon tinted black once in initDrawerToggle and reused whenever the toolbar's icon
     * is restored.
     */
    Drawable drawerToggleBlackIcon;
    /**
     * Must keep the same order as the drawer items built from it, because item selection indexes
     * it by menu order minus one.
     */
    private List<Modules> modulesList;
    private static final int MENU_GROUP = 0;

    //region Activity Life Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar);
        initToolbar();
        initNavigationView();
        initDrawerToggle();
        initBackStackListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tag lookup works because changeFragment and addFragment tag each fragment with its
        // class name; the result is forwarded only while that fragment is visible.
        TakePictureDetailFragment takePictureDetailFragment = (TakePictureDetailFragment) getSupportFragmentManager().findFragmentByTag(TakePictureDetailFragment.class.getName());
        if (takePictureDetailFragment != null && takePictureDetailFragment.isVisible()) {
            takePictureDetailFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //endregion Activity Life Cycle

    //region Abstract

    @Override
    void onHomeClick() {
    }

    @Override
    void onMenuClick() {
    }

    @Override
    void onContactsClick() {
    }

    @Override
    void onShareClick() {
        NewsDetailFragment.shareUrl(this);
    }

    @Override
    void onWebserviceLoaded() {
        // The menu is rebuilt on every load, so a changed module list replaces the old items.
        initNavigationViewItems();
        if (homeFragment == null) {
            showHomeFragment();
        }
    }

    //endregion Abstract

    //region Android Override methods
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // A count of 1 or less means only home is on the stack, so the home button opens
                // the drawer; with home plus one detail screen (count 2) it pops back instead.
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    mNavigationView.getMenu().getItem(0).setCheckable(true);
                    mDrawerLayout.openDrawer(GravityCompat.START);
                } else {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            }
            default: {
                itemSelected = super.onOptionsItemSelected(item);
                break;
            }
        }
        return itemSelected;
    }

    //endregion Android Override methods

    //region Initialization
    private void initNavigationViewItems() {
        Menu menu = mNavigationView.getMenu();
        menu.clear();

        // Rows are sorted by the MenuOrder column, and any module whose Type is 8, 9, 16 or 17
        // gets no drawer item.
        modulesList = new Select().all().from(Modules.class).orderBy("MenuOrder").where("Type != ? AND Type != ? AND Type != ? AND Type != ?", 8, 9, 16, 17).execute();
        int itemOrder = 0;

        // Home takes id and order 0, so modules start at 1: the third module gets order 3 and is
        // read back as modulesList.get(2).
        menu.add(MENU_GROUP, itemOrder, itemOrder, this.getString(R.string.navigation_drawer_home).toUpperCase()).setIcon(R.drawable.menu_home);
        itemOrder++;
        menu.getItem(0).setChecked(true);

        for (Modules module:modulesList) {
            MenuItem menuItemObject = menu.add(MENU_GROUP, itemOrder, itemOrder, module.getTitle());
            int icon = getMenuItemIcon(module.getType());
            // getMenuItemIcon returns -1 for types it has no drawable for, and such items stay
            // without an icon.
            if (icon != -1) {
                menuItemObject.setIcon(icon);
            }
            itemOrder++;
        }

        // Exclusive checking within the group means checking one item unchecks the rest.
        menu.setGroupCheckable(MENU_GROUP, true, true);
    }
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initNavigationView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation);

        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                mDrawerLayout.closeDrawers();
                menuItem.setChecked(true);
                // Order 0 is the home item, passed to the controller as 0; any other order is
                // turned back into its module by subtracting one.
                if (menuItem.getOrder() == 0) {
                    Fragment fragment = HomeAndMenuController.changeFragment(NavigationActivity.this, 0);
                    changeFragment(fragment);
                } else {
                    Fragment fragment = HomeAndMenuController.changeFragment(NavigationActivity.this, modulesList.get(menuItem.getOrder() - 1));
                    changeFragment(fragment);
                }
                return true;
            }
        });

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Takes a View so it can be bound from an XML onClick attribute; it always opens the profile
     * screen, not the pending requests.
     */
    public void callNetworkClick(View v) {
        showNetworkFragment(false);
    }

    private void refreshInfoUser() {
        // Without a stored profile the header is left unchanged; this runs each time the stack
        // drops back to the home level.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        if (profileNetwork != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // True as soon as any NetworkingList row has IsPending equal to 1.
            boolean contactRequestPending = new Select().from(NetworkingList.class).where("IsPending = ?", 1).exists();
            AutoResizeTextView lblCadastre = (AutoResizeTextView) mNavigationView.findViewById(R.id.lbl_cadastre);
            TextView lblHello = (TextView) mNavigationView.findViewById(R.id.lbl_hello_guest);
            ImageView imgProfile = (ImageView) mNavigationView.findViewById(R.id.profile_image);
            lblCadastre.setText(profileNetwork.getMail());
            lblHello.setText(getString(R.string.hello_user, profileNetwork.getName()));
            if (profileNetwork.getPictureUrl() != null && !profileNetwork.getPictureUrl().isEmpty()) {
                Picasso.with(this).load(profileNetwork.getPictureUrl()).into(imgProfile);
            }
            // Highlighting the icon, showing the badge and wiring the click happen only when
            // requests are pending; nothing here resets them when none remain.
            if (contactRequestPending) {
                ImageView imgContactRequest = (ImageView)mNavigationView.findViewById(R.id.img_contact_request);
                imgContactRequest.setAlpha(1.0f);
                mNavigationView.findViewById(R.id.img_contact_request_pending).setVisibility(View.VISIBLE);
                imgContactRequest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNetworkFragment(true);
                    }
                });
            }
        }
    }

    /**
     * Without a stored profile the network main module's fragment is shown; with one, either the
     * pending requests or the profile settings. The pushed fragment is returned so callers can
     * keep using it.
     */
    public Fragment showNetworkFragment(boolean showPending) {
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        Fragment fragment;
        if (profileNetwork == null) {
            fragment = HomeAndMenuController.changeFragment(this, Modules.Type.MODULE_NETWORK_MAIN);
        } else {
            if (showPending) {
                fragment = new NetworkingPendingRequestsFragment();
            } else {
                fragment = new NetworkProfileConfigurationFragment();
            }
        }
        changeFragment(fragment);
        mDrawerLayout.closeDrawers();
        return fragment;
    }

    private void initDrawerToggle() {
        // Opening or closing the drawer invalidates the options menu so it is rebuilt for the new
        // drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The title is blanked because the toolbar shows a logo image instead.
            getSupportActionBar().setTitle("");
        }

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.syncState();

        // The toggle's icon is read right after syncState, tinted black and kept, so later
        // restores reuse the same tinted drawable.
        if (drawerToggleBlackIcon == null) {
            drawerToggleBlackIcon = toolbar.getNavigationIcon();
            drawerToggleBlackIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawerToggleBlackIcon);
        }

        toolbar.setNavigationIcon(drawerToggleBlackIcon);

    }

    private void initBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager() != null) {
                    // An empty stack means the user backed out of home, so the activity closes
                    // instead of showing an empty container.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        finish();
                    }
                    else {

                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            getSupportActionBar().setHomeButtonEnabled(true);
                            getSupportActionBar().setTitle("");
                        }

                        // A depth of 1 is the home level: profile info is refreshed, the drawer
                        // indicator returns and the home item is checked again.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                            refreshInfoUser();
                            mDrawerToggle.setDrawerIndicatorEnabled(true);
                            mNavigationView.getMenu().getItem(0).setChecked(true);
                            toolbar.setNavigationIcon(drawerToggleBlackIcon);
                            findViewById(R.id.img_toolbar_logo).setVisibility(View.VISIBLE);
                        } else {
                            // Deeper screens turn the drawer indicator off, so the home button
                            // shows the black-tinted up arrow and pops. They show the action bar
                            // that the tablet home hides (the drawer's home item pushes one).
                            mDrawerToggle.setDrawerIndicatorEnabled(false);
                            setActionbarVisible(!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeTabletFragment));
                            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                            toolbar.setNavigationIcon(drawerToggleBlackIcon);
                            findViewById(R.id.img_toolbar_logo).setVisibility(View.VISIBLE);
                            if (upArrow != null && getSupportActionBar() != null) {
                                upArrow.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                                getSupportActionBar().setHomeAsUpIndicator(upArrow);
                            }
                        }
                    }
                }
            }
        });
    }

    //endregion Initialization

    //region Utils
    private int getMenuItemIcon(int menuType) {
        // Starts as the check-in icon, which is kept for the MODULE_CHECKIN and MODULE_EXHIBITOR
        // values and for type 1; an unlisted type such as 8 yields -1.
        int icon = R.drawable.menu_checkin;

        if (menuType != Modules.Type.MODULE_CHECKIN.getValue() && menuType != Modules.Type.MODULE_EXHIBITOR.getValue()) {
            switch (menuType) {
                case 1: break;
                case 2: icon = R.drawable.menu_expositores; break;
                case 3: icon = R.drawable.menu_mapa; break;
                case 4: icon = R.drawable.menu_programacao; break;
                case 5: icon = R.drawable.menu_networking; break;
                case 6: icon = R.drawable.menu_apresentacao; break;
                case 7: icon = R.drawable.menu_navegacao; break;
                case 10: icon = R.drawable.menu_avaliacao_evento; break;
                case 11: icon = R.drawable.menu_patrocinadores; break;
                case 12: icon = R.drawable.menu_info_uteis; break;
                case 13: icon = R.drawable.menu_palestrantes; break;
                case 14: icon = R.drawable.menu_video; break;
                case 15: icon = R.drawable.menu_enquete; break;
                case 18: icon = R.drawable.menu_fotos; break;
                case 19: icon = R.drawable.menu_galeria; break;
                case 20: icon = R.drawable.menu_note; break;
                case 21: icon = R.drawable.menu_noticias; break;
                case 22: icon = R.drawable.menu_favorites; break;
                default: icon = -1; break;
            }
        }
        return icon;
    }

    private int getMenuItemIcon(String title) {
        // Matches lower-cased titles using the default locale and returns 0 when nothing matches;
        // a null title throws NullPointerException.
        switch (title.toLowerCase()) {
            case "conteúdo do evento":return R.drawable.menu_checkin;
            case "mapa do evento":return R.drawable.menu_mapa;
            case "programação": return R.drawable.menu_programacao;
            case "networking":return R.drawable.menu_networking;
            case "apresentação":return R.drawable.menu_apresentacao;
            case "navegação":return R.drawable.menu_navegacao;
            case "avaliação do evento":return R.drawable.menu_avaliacao_evento;
            case "patrocinadores":return R.drawable.menu_patrocinadores;
            case "informações":return R.drawable.menu_info_uteis;
            case "palestrantes":return R.drawable.menu_palestrantes;
            case "enquete":return R.drawable.menu_enquete;
            case "checkin":return R.drawable.menu_checkin;
            case "notícias":return R.drawable.menu_noticias;
            case "vídeos": return R.drawable.menu_video;
            case "galeria":return R.drawable.menu_galeria;
            case "fotos":return R.drawable.menu_fotos;
            case "notas":return R.drawable.menu_note;
            case "expositores":return R.drawable.menu_expositores;
            case "minha programação": return R.drawable.menu_favorites;
            default: return 0;
        }
    }
    //endregion Utils

    public void addFragment(Fragment fragment) {
        // A null fragment is ignored; unlike changeFragment, add keeps the previous fragment's
        // views under the new one while still pushing a back-stack entry.
        if (fragment != null) {
            String tag = fragment.getClass().getName();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tag).addToBackStack(tag).commit();
        }
    }

    public void changeFragment(final Fragment fragment) {
        if (fragment != null) {
            String tag = fragment.getClass().getName();
            // Each call pushes one entry, so selecting several drawer items deepens the stack and
            // back walks through them one by one.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
        }
    }

    public void removeFragmentFromBackStack(Fragment fragment) {
        // The fragment is removed in its own transaction, then popBackStack asynchronously pops
        // whatever entry is on top.
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        getSupportFragmentManager().popBackStack();
    }

    public void showHomeFragment() {
        // Tablets get HomeTabletFragment, which the back-stack listener checks for when deciding
        // whether to show the action bar.
        if(Utils.isTablet(this)){
            homeFragment = new HomeTabletFragment();
        }
        else{
            homeFragment = new HomeFragment();
        }
        changeFragment(homeFragment);
    }

    @Override
    public void onBackPressed() {
        // Back pops the top entry; popping the last one drops the count to zero, and the
        // back-stack listener then finishes the activity.
        super.onBackPressed();
    }
}
