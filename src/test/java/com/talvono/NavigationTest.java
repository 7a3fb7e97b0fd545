/*
 * Tests moving through the app's screens: the home category list, the side drawer, nested
 * submenus, favourites stars, the favourites tab and search. Each list's contents are read through
 * its adapter, whose items are either Category or SubMenuScreenInfo. Clicks on rows are followed
 * to the activity they start, and that activity's intent extras are checked. Favourite state is
 * checked both in the database and in row views rebuilt by the adapter.
 */
package com.talvono;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talvono.activity.HtmlViewPageActivity;
import com.talvono.activity.SearchScreenActivity;
import com.talvono.activity.SettingsActivity;
import com.talvono.activity.SubMenuScreenActivity;
import com.talvono.database.FavouritesManager;
import com.talvono.databases.DatabaseUtility;
import com.talvono.object.Category;
import com.talvono.object.FavouritesInfo;
import com.talvono.object.SubMenuScreenInfo;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestCase {

    /**
     * Each adapter item must be a Category or a SubMenuScreenInfo; any other type makes the cast
     * throw ClassCastException.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof Category ? ((Category) item).getName() : ((SubMenuScreenInfo) item).getName());
        }
        return names;
    }

    /**
     * Passing no recycled view makes the adapter build and bind a fresh row, as it does when a row
     * scrolls back into view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void homeListsTheTopCategoriesOfTheStoredLanguage() {
        MainActivity main = launch();
        ListView home = main.findViewById(R.id.lsvMainScreen);
        // The home list shows only the top-level categories in the stored language, in this order.
        assertEquals(List.of("Dualar", "Salavat", "Bəsmələ"), names(home));

        clickRow(home, 0);
        // A category row opens the submenu screen, with its code passed in the idCate extra.
        assertEquals("az_dua", follow(main, SubMenuScreenActivity.class).getIntent().getStringExtra("idCate"));
        clickRow(home, 2);
        HtmlViewPageActivity page = follow(main, HtmlViewPageActivity.class);
        assertEquals("Bəsmələ", ((TextView) page.findViewById(R.id.lblTitleHtml)).getText().toString());

        // Switching the stored language to index 1 and relaunching replaces the home list with
        // that language's categories.
        prefs().setSelectedCategory(1);
        main = launch();
        assertEquals(List.of("Supplications", "Salawat"), names((ListView) main.findViewById(R.id.lsvMainScreen)));
    }

    @Test
    public void drawerOpensAboutDedicationAndSettings() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        click(main.findViewById(R.id.btnOpenMenu));
        // The drawer slides in as frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // Each drawer button must start its own activity.
        click(main.findViewById(R.id.btnAboutUs));
        follow(main, WebViewActivityAbout.class);
        click(main.findViewById(R.id.btnDedication));
        follow(main, WebViewActivityDedication.class);
        click(main.findViewById(R.id.btnSetting));
        follow(main, SettingsActivity.class);
    }

    @Test
    public void subMenusOpenTheNextLevelOrThePage() {
        launch();
        SubMenuScreenActivity level1 = start(SubMenuScreenActivity.class, new Intent().putExtra("idCate", "az_dua"));
        ListView list = level1.findViewById(R.id.lsvSubMenuScreen);
        assertEquals(List.of("Yatmazdan əvvəl", "Qurani-Kərimdən dualar"), names(list));

        // Row 1 has children, so clicking it opens another submenu screen; row 0 is a leaf and
        // opens the page screen instead.
        clickRow(list, 1);
        SubMenuScreenActivity level2 = follow(level1, SubMenuScreenActivity.class);
        assertEquals(List.of("Valideynlər üçün", "Dünya və axirət xeyri"),
                names((ListView) level2.findViewById(R.id.lsvSubMenuScreen)));

        // The list still belongs to the first level, so this click comes from level1 and not from
        // level2.
        clickRow(list, 0);
        Intent page = shadowOf(level1).getNextStartedActivity();
        assertEquals(HtmlViewPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("az_dua_sleep", page.getStringExtra("idCate"));
        // A leaf passes both its code and its display name to the page screen.
        assertEquals("Yatmazdan əvvəl", page.getStringExtra("name"));
    }

    @Test
    public void starOnALeafStoresTheFavouriteAndSwapsTheIcon() {
        launch();
        SubMenuScreenActivity screen = start(SubMenuScreenActivity.class, new Intent().putExtra("idCate", "az_dua"));
        ListView list = screen.findViewById(R.id.lsvSubMenuScreen);
        View leaf = row(list, 0);
        View branch = row(list, 1);
        // A row with children hides the star entirely, so only leaves can be made favourites.
        assertEquals(View.GONE, branch.findViewById(R.id.imgFavourites).getVisibility());

        click(leaf.findViewById(R.id.imgFavourites));
        assertEquals(View.GONE, leaf.findViewById(R.id.imgFavourites).getVisibility());
        assertEquals(View.VISIBLE, leaf.findViewById(R.id.imgFavouritesActive).getVisibility());
        // The star writes 1 to the category's favourite flag, and the active star below writes 0
        // back.
        assertEquals(1, DatabaseUtility.getCategoryDetail(screen, "az_dua_sleep").get(0).isFavourite());
        // Scrolled off and back, the row is bound again with the same star.
        leaf = row(list, 0);
        assertEquals(View.VISIBLE, leaf.findViewById(R.id.imgFavouritesActive).getVisibility());

        click(leaf.findViewById(R.id.imgFavouritesActive));
        assertEquals(0, DatabaseUtility.getCategoryDetail(screen, "az_dua_sleep").get(0).isFavourite());
    }

    @Test
    public void favouritesTabListsOpensAndRemoves() {
        MainActivity main = launch();
        DatabaseUtility.updateFavourite(main, "az_dua_sleep", 1);
        DatabaseUtility.updateFavourite(main, "az_salawat", 1);
        click(main.findViewById(R.id.main_tab_favourites));
        ListView list = main.findViewById(R.id.lsvFavourites);
        // Both entries made favourite directly in the database appear in the tab, since the tab
        // reads the stored flags.
        assertEquals(List.of("Yatmazdan əvvəl", "Salavat"), names(list));

        clickRow(list, 1);
        assertEquals("az_salawat", follow(main, HtmlViewPageActivity.class).getIntent().getStringExtra("idCate"));

        // Removing the star drops the entry from both the shown list and the stored favourites,
        // leaving one.
        click(row(list, 0).findViewById(R.id.imgFavouritesActive));
        assertEquals(List.of("Salavat"), names(list));
        assertEquals(1, DatabaseUtility.getListFavourite(main).size());
    }

    @Test
    public void searchListsMatchesFiltersClearsAndOpens() {
        MainActivity main = launch();
        AutoCompleteTextView box = main.findViewById(R.id.txtSearchKeyword);
        box.setText("Dua");
        click(main.findViewById(R.id.btnSearhNormal));
        SearchScreenActivity search = follow(main, SearchScreenActivity.class);
        ListView list = search.findViewById(R.id.lsvSubMenuScreen);
        // The match ignores case: "Dua" finds both "Dualar" and "dualar" inside a longer name.
        assertEquals(List.of("Dualar", "Qurani-Kərimdən dualar"), names(list));

        AutoCompleteTextView own = search.findViewById(R.id.txtSearchKeyword);
        own.setText("valideyn");
        click(search.findViewById(R.id.btnSearhNormal));
        assertEquals(List.of("Valideynlər üçün"), names(list));
        clickRow(list, 0);
        // Search results open like other lists: a leaf opens the page screen here, and a branch
        // opens a submenu below.
        assertEquals("az_dua_quran_parents", follow(search, HtmlViewPageActivity.class).getIntent().getStringExtra("idCate"));

        // A star in the search results stores the entry as a favourite.
        click(row(list, 0).findViewById(R.id.imgFavourites));
        assertTrue(new FavouritesManager(search).checkIsFavourite("az_dua_quran_parents"));

        own.setText("qurani");
        shadowOf(search).setCurrentFocus(own);
        // Enter on the search box runs the same search as the button.
        own.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(List.of("Qurani-Kərimdən dualar"), names(list));
        clickRow(list, 0);
        assertEquals("az_dua_quran", follow(search, SubMenuScreenActivity.class).getIntent().getStringExtra("idCate"));

        own.setText("xyz");
        click(search.findViewById(R.id.btnSearhNormal));
        assertEquals(0, list.getAdapter().getCount());
        // With no matches, the list is empty and the no-result label is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvNotResult).getVisibility());

        click(search.findViewById(R.id.btnDeleteSearch));
        // Clearing brings back the results for the keyword the screen was opened with and hides
        // the no-result label.
        assertEquals(List.of("Dualar", "Qurani-Kərimdən dualar"), names(list));
        assertEquals(View.GONE, search.findViewById(R.id.tvNotResult).getVisibility());

        // A match that is the second of two stored favourites shows the active star.
        FavouritesManager favourites = new FavouritesManager(main);
        favourites.InsertFavourites(new FavouritesInfo("az_salawat", "Salavat", "", 0));
        favourites.InsertFavourites(new FavouritesInfo("az_dua_sleep", "Yatmazdan əvvəl", "", 0));
        search = start(SearchScreenActivity.class, new Intent().putExtra("searchKey", "Dua"));
        list = search.findViewById(R.id.lsvSubMenuScreen);
        ((AutoCompleteTextView) search.findViewById(R.id.txtSearchKeyword)).setText("yatmaz");
        click(search.findViewById(R.id.btnSearhNormal));
        assertEquals(List.of("Yatmazdan əvvəl"), names(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imgFavouritesActive).getVisibility());
    }
}
