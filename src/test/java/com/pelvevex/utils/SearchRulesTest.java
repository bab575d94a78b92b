/*
 * Tests how scanned text becomes a page to open, and how the list of search stores is kept in
 * preferences. ReplaceToPage.webViewPage starts an activity whose PATH extra holds the URL. Plain
 * text becomes a search URL for the store that HOME_SEARCH selects, while link-like text opens as
 * a link. DataUtils keeps the store list, the icon and id lookups, and the default store.
 */
package com.pelvevex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.pelvevex.codescanner.R;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.SearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity also removes the intent it returns, so each call reads only its own
     * start.
     */
    private String pageFor(String text) {
        ReplaceToPage.webViewPage(app, text);
        return shadowOf(app).getNextStartedActivity().getStringExtra("PATH");
    }

    @Test
    public void textIsSearchedInTheHomeStoreAndLinksOpenAsThey() {
        // With no HOME_SEARCH set, the first store is used, and the space is encoded as %20.
        assertEquals("https://www.google.com/search?q=red%20shoes", pageFor("red shoes"));
        Utils.setIntPreferences(app, "HOME_SEARCH", 1);
        assertEquals("https://www.amazon.com/s?k=red%20shoes", pageFor("red shoes"));
        assertEquals("http://example.org/a", pageFor("example.org/a"));
        // Text that already carries a scheme passes through unchanged, with its space left
        // unencoded.
        assertEquals("https://example.org/a?q=x y", pageFor("https://example.org/a?q=x y"));
    }

    @Test
    public void storeListStartsWithTheDefaultsAndMoreStoreLast() {
        List<SearchModel> stores = DataUtils.getListMainItem(app);
        assertEquals(3, stores.size());
        assertEquals("Google", stores.get(0).mName);
        assertEquals("Amazon", stores.get(1).mName);
        assertEquals("90000", stores.get(2).mId);

        // Saving only the last entry still reads back three entries, so the two built-in stores
        // are not lost.
        DataUtils.saveList(app, stores.subList(2, 3));
        assertEquals(3, DataUtils.getListMainItem(app).size());

        DataUtils.addItem(app, new SearchModel("101", "Shop", "https://shop.example/?q="));
        // Adding the same store twice adds it only once.
        DataUtils.addItem(app, new SearchModel("101", "Shop", "https://shop.example/?q="));
        assertEquals(4, DataUtils.getListMainItem(app).size());
        // Deletion matches a fresh, equal model, not the instance that was added.
        DataUtils.deleteItem(app, new SearchModel("101", "Shop", "https://shop.example/?q="));
        assertEquals(3, DataUtils.getListMainItem(app).size());
    }

    @Test
    public void storeIconsIdsAndTheDefaultStore() {
        // Icons are looked up by numeric id, and an id with no icon of its own, such as 105, gets
        // the market icon.
        assertEquals(R.drawable.ic_amazon, DataUtils.getIcon(1));
        assertEquals(R.drawable.ic_add, DataUtils.getIcon(90000));
        assertEquals(R.drawable.ic_market, DataUtils.getIcon(105));
        // The name lookup matches a built-in name regardless of case and gives -1 for a name that
        // is not built in.
        assertEquals(0, DataUtils.getIdFromName("google"));
        assertEquals(-1, DataUtils.getIdFromName("Shop"));

        assertEquals("8967654", DataUtils.getSetAsDefault(app).mId);
        // The saved default is one string of id, name and URL prefix joined by three underscores,
        // which getSetAsDefault splits back into a store.
        Utils.setStringPref(app, "SET_AS_DEFAULT_STORE", "1___Amazon___https://www.amazon.com/s?k=");
        assertEquals("https://www.amazon.com/s?k=", DataUtils.getSetAsDefault(app).mContent);
    }
}
