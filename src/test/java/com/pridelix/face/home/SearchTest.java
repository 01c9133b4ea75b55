/*
 * Robolectric tests of the search screen and its history list. Submitting a query saves it through
 * SearchManager, finishes the search screen and opens the results page, whose bridge handlers are
 * then called. The history test seeds eight saves before opening the screen, because the list
 * shows what SearchManager holds when the screen is built. It then checks the ordering, per-row
 * delete, tapping a row, and clearing after a confirmation dialog. SearchManager's store is the
 * state that the saves, the screen and the assertions all share.
 */
package com.pridelix.face.home;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.SearchActivity;
import com.pridelix.face.home.controller.activity.SearchResultActivity;
import com.pridelix.face.home.controller.adapter.SearchHistoryAdapter;
import com.pridelix.face.home.controller.service.SearchManager;
import com.pridelix.face.order.controller.activity.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4: a search is kept and opens the results page; the history's five newest, tap, delete, clear. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** A freshly opened search screen: no view has focus yet. */
    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * Reads the rows through the list's SearchHistoryAdapter, so the order asserted is the
     * adapter's data order, independent of any drawing.
     */
    private static List<String> rows(SearchActivity s) {
        SearchHistoryAdapter a = (SearchHistoryAdapter) ((ListView) s.findViewById(R.id.listView_history)).getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) l.add(a.getItem(i).getContent());
        return l;
    }

    /**
     * Asks the adapter for a fresh row view at position i, with no recycled view, and returns the
     * child with the given id. Clicks therefore reach the adapter's listeners without a layout
     * pass.
     */
    private static View row(SearchActivity s, int i, int id) {
        ListView list = (ListView) s.findViewById(R.id.listView_history);
        return list.getAdapter().getView(i, null, list).findViewById(id);
    }

    @Test
    public void searchIsKeptAndOpensResults_resultsPageAnswersItsHandlers() {
        login();
        SearchActivity s = open();
        assertEquals(View.GONE, s.findViewById(R.id.ll_search_empty).getVisibility());
        EditText et = (EditText) s.findViewById(R.id.et_search);
        et.setText("相框");
        // While the box holds text, the history panel is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.ll_search_history).getVisibility());
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(s.isFinishing());
        // After submitting, the store holds exactly one value, the query just typed.
        assertEquals(Arrays.asList("相框"), new ArrayList<>(SearchManager.getAll(app()).values()));

        SearchResultActivity r = Play.open(Play.next(SearchResultActivity.class));
        assertEquals("相框", ((TextView) r.findViewById(R.id.tv_search_result)).getText().toString());
        // The results page loads SEARCH_RESULT and answers h5_getSearchInfo with the query and
        // h5_getToken with the current user's token. A shop-detail push opens GoodsDetailActivity
        // with that goodsId.
        assertEquals(H5Api.SEARCH_RESULT, shadowOf(r.webView).getLastLoadedUrl());
        assertEquals("相框", parseJson(callFromPage(r.webView, "h5_getSearchInfo", "")).optString("info"));
        assertEquals(UserConfig.getToken(), parseJson(callFromPage(r.webView, "h5_getToken", "")).optString("token"));
        callFromPage(r.webView, "h5_pushToshopDetail", "{\"goodsId\":\"G1001\"}");
        assertEquals("G1001", Play.goodsId(Play.next(GoodsDetailActivity.class)));
        r.findViewById(R.id.btn_searchresult).performClick();
        Play.next(SearchActivity.class);
        assertTrue(r.isFinishing());
    }

    @Test
    public void historyShowsTheFiveNewestOnce_tapSearches_deleteRemoves_clearAsksAndEmpties() {
        // Ordering worked through: a1 to a7 are saved, then a2 again. The list shows the five
        // newest, newest first, each only once: a2 moves to the front, then a7, a6, a5, a4. The
        // older a3 and a1 are kept but not shown.
        for (String q : new String[]{"a1", "a2", "a3", "a4", "a5", "a6", "a7", "a2"}) SearchManager.saveSearchHistory(app(), q);
        SearchActivity s = open();
        assertEquals(Arrays.asList("a2", "a7", "a6", "a5", "a4"), rows(s));

        // Deleting row 1 (a7) removes it from the store as well, and a3, the next oldest, moves up
        // into the fifth slot.
        row(s, 1, R.id.btn_history_delete).performClick();
        assertEquals(Arrays.asList("a2", "a6", "a5", "a4", "a3"), rows(s));
        assertFalse(SearchManager.getAll(app()).containsValue("a7"));

        // Tapping row 2 (a5) puts it in the box and searches at once, so the results page opens.
        // On reopening, a5 is the newest: a5, a2, a6, a4, a3.
        row(s, 2, R.id.tv_history_content).performClick();
        assertEquals("a5", ((TextView) s.findViewById(R.id.et_search)).getText().toString());
        assertTrue(s.isFinishing());
        Play.next(SearchResultActivity.class);

        s = open();
        assertEquals(Arrays.asList("a5", "a2", "a6", "a4", "a3"), rows(s));
        // The clear control asks for confirmation first. The positive button empties both the
        // store and the list, and the control then hides itself.
        s.findViewById(R.id.ll_search_empty).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清除历史记录?", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(SearchManager.getAll(app()).isEmpty());
        assertEquals(0, rows(s).size());
        assertEquals(View.GONE, s.findViewById(R.id.ll_search_empty).getVisibility());
    }
}
