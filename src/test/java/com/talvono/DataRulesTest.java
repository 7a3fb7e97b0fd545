/*
 * Tests the data rules behind the screens: the bundled config parsed by ParserUtility, the
 * category and saved-position tables reached through DatabaseUtility, and the locations database.
 * The config test compares each category's children in the database with the submenu ids the
 * config lists for it, and checks that every listed page file exists in the assets. The position
 * test shows how saved scroll positions are keyed and which of them are cleared.
 */
package com.talvono;

import com.talvono.databases.DatabaseUtility;
import com.talvono.model.LocationsDatabaseAccess;
import com.talvono.object.AllDataInfo;
import com.talvono.object.Category;
import com.talvono.object.HtmlScreenInfo;
import com.talvono.object.NewPosittionInfo;
import com.talvono.utility.FileUtility;
import com.talvono.utility.ParserUtility;

import org.json.JSONException;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataRulesTest extends AppTestCase {

    @Test
    public void configMirrorsTheCategoryTreeAndNamesThePages() throws Exception {
        String config = FileUtility.readFileTextfromAsset(app(), "BT_config.txt");
        List<AllDataInfo> items = ParserUtility.parserAllDataRespone(config);
        MainActivity main = launch();
        // Categories are read through a launched activity, whose launch is what makes the category
        // tables available here.
        for (Category category : DatabaseUtility.getListAllCategory(main)) {
            List<String> children = new ArrayList<>();
            for (Category child : DatabaseUtility.getListSubCate(main, category.getCode())) children.add(child.getCode());
            // The entry stays null when no config item has the category's code, and the assertion
            // then fails because children is never null; every category therefore needs a config
            // item.
            List<String> listed = null;
            for (AllDataInfo item : items) {
                if (item.getItemId().equals(category.getCode())) {
                    listed = new ArrayList<>();
                    // If several items shared a code, the last one would win, because each match
                    // replaces the list.
                    for (int i = 0; i < item.getListSubMenu().size(); i++) listed.add(item.getListSubMenu().get(i).getIdSub());
                }
            }
            // List equality also checks order, so the config must list submenu ids in the same
            // order as the database returns the children.
            assertEquals(category.getCode(), children, listed);
        }
        List<HtmlScreenInfo> screens = ParserUtility.parserHtmlScreenResponse(config);
        assertEquals("Tab_Html1_Fix", screens.get(0).getIdHtml());
        for (HtmlScreenInfo screen : screens) {
            // Each page the config names must exist as a non-empty file under BT_Docs in the
            // assets.
            assertFalse(FileUtility.readFileTextfromAsset(app(), "BT_Docs/" + screen.getFileName()).isEmpty());
        }
    }

    @Test(expected = JSONException.class)
    public void configWithoutItemsIsRejected() throws Exception {
        // A config with no items key fails to parse with JSONException instead of giving an empty
        // list.
        ParserUtility.parserAllDataRespone("{\"listHtmlScreenInfo\": []}");
    }

    @Test
    public void savedPositionsAreOnePerPageAndTabAndOnlyKeptOnesSurvive() {
        MainActivity main = launch();
        // The arguments are tab, position, index, top, page id and keep flag, matching how
        // getPositionById is called with page id and tab below.
        DatabaseUtility.addNewPostionIndex(main, new NewPosittionInfo(0, 10, 0, 0, "1", false));
        DatabaseUtility.addNewPostionIndex(main, new NewPosittionInfo(0, 20, 3, 4, "1", true));
        DatabaseUtility.addNewPostionIndex(main, new NewPosittionInfo(1, 30, 0, 0, "1", false));
        DatabaseUtility.addNewPostionIndex(main, new NewPosittionInfo(1, 40, 0, 0, "2", false));
        NewPosittionInfo kept = DatabaseUtility.getPositionById(main, "1", 0);
        // The second row for page "1" and tab 0 replaced the first, so 20, 3 and 4 are read back,
        // not 10.
        assertEquals(20, kept.getPosition());
        assertEquals(3, kept.getIndex());
        assertEquals(4, kept.getTop());

        // Only page "1" is cleared: the kept tab-0 row survives, the unkept tab-1 row goes, and
        // page "2" is left alone.
        DatabaseUtility.deletePosittionNotStick(main, "1");
        assertTrue(DatabaseUtility.isSavePosition(main, "1", 0));
        assertNull(DatabaseUtility.getPositionById(main, "1", 1));
        assertTrue(DatabaseUtility.checkExistPositionRow(main, "2", 1));
    }

    @Test
    public void aCityIsFoundByItsPlainNameEvenWithLettersOutsideAscii() {
        LocationsDatabaseAccess locations = LocationsDatabaseAccess.getInstance(app());
        List<String> countries = Arrays.asList(locations.getCountries());
        int azerbaijan = countries.indexOf("Azerbaijan");
        List<String> cities = Arrays.asList(locations.getCities("Azerbaijan"));
        // The cities are looked up by their plain names, and the resulting indices are passed
        // together with the country index to get latitude and longitude.
        assertArrayEquals(new Double[]{41.1919, 47.1706}, locations.getLocationCoordinate(azerbaijan, cities.indexOf("Saki")));
        assertArrayEquals(new Double[]{40.4093, 49.8671}, locations.getLocationCoordinate(azerbaijan, cities.indexOf("Baki")));
        // The reverse lookup returns the name as country, a dash, then city.
        assertEquals("Turkey - İstanbul", locations.getLocationName(41.0, 29.0));
    }
}
