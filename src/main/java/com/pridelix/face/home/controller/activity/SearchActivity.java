/*
 * Search screen that lists recent searches from SearchManager and turns a query into a search
 * result page. Typing hides the history and queues a delayed message on mHandler, and clearing the
 * field brings the history back. A query from the search key, the search button or a tapped
 * history entry goes through sendSearchRequeest, which saves it, opens the result screen and
 * finishes this one. Deleting one entry or confirming the clear-all dialog changes the stored
 * history, and showSearchHistory then rebuilds the list.
 */
package com.pridelix.face.home.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.dialog.DialogHelp;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.CleanEditText;
import com.pridelix.face.home.controller.adapter.SearchHistoryAdapter;
import com.pridelix.face.home.controller.service.SearchManager;
import com.pridelix.face.home.model.SearchHistoryModel;
import com.pridelix.face.home.model.SearchResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity {

    private static final int MSG_SEARCH = 1;
    /**
     * The most entries the history list shows, however many SearchManager holds.
     */
    private static final int HISTORY_MAX = 5;

    private SearchHistoryAdapter searchHistoryAdapter;
    private boolean show_history = true;

    @BindView(R.id.layout_statusbar)
    LinearLayout layoutStatusbar;
    @BindView(R.id.btn_search_cancel)
    TextView btnSearchCancel;
    @BindView(R.id.et_search)
    CleanEditText etSearch;
    @BindView(R.id.btn_search_check)
    TextView btnSearchCheck;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.listView_history)
    ListView listViewHistory;
    @BindView(R.id.ll_search_empty)
    LinearLayout llSearchEmpty;

    /**
     * Rebuilt from scratch on every showSearchHistory call.
     */
    private ArrayList<SearchHistoryModel> mResults;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_search;
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT < 19) {
            layoutStatusbar.setVisibility(View.GONE);
        }

        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the search action even when the field is empty, in which case nothing
                // happens. Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        sendSearchRequeest(etSearch.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        showSearchHistory();
    }

    @OnClick({R.id.btn_search_cancel, R.id.btn_search_check, R.id.ll_search_empty})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_search_cancel:
                finish();
                break;

            case R.id.btn_search_check:
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    sendSearchRequeest(etSearch.getText().toString());
                }
                break;

            case R.id.ll_search_empty:
                showDiagLog();
                break;
        }
    }

    /**
     * 展示搜索历史记录
     */
    private void showSearchHistory() {
        mResults = new ArrayList<>();
        int hisLeng = HISTORY_MAX;
        // The unchecked cast treats every stored key and value as a String. The keys are then
        // sorted ascending, and entries are taken from the end of that order, so the largest keys
        // come first.
        Map<String, String> hisAll = (Map<String, String>) SearchManager.getAll(this);
        Object[] keys = hisAll.keySet().toArray();
        Arrays.sort(keys);
        int keyLeng = keys.length;
        // Example: with 7 keys hisLeng stays 5 and the loop reads keys[6] down to keys[2]; with 3
        // keys it reads keys[2] down to keys[0]; with none the list is empty.
        if (keyLeng <= HISTORY_MAX) {
            hisLeng = keyLeng;
        }
        for (int i = 1; i <= hisLeng; i++) {
            mResults.add(new SearchHistoryModel((String) keys[keyLeng - i], hisAll.get(keys[keyLeng - i])));
        }

        // A new adapter and listener are created on each call, so after a delete or a clear the
        // list reflects the stored history.
        searchHistoryAdapter = new SearchHistoryAdapter(this, mResults);
        searchHistoryAdapter.setOnSearchHistoryListener(new SearchHistoryAdapter.OnSearchHistoryListener() {
            @Override
            public void onDelete(String content) {
                SearchManager.remove(SearchActivity.this, content);
                // Reloads from storage instead of removing the item from mResults, so the list
                // matches what SearchManager now holds.
                showSearchHistory();
            }

            @Override
            public void onSelect(String content) {
                etSearch.setText(content);
                etSearch.setSelection(content.length());
                sendSearchRequeest(content);
            }
        });
        listViewHistory.setAdapter(searchHistoryAdapter);

        // The view toggled here is the clear-history control, since tapping it opens the clear
        // dialog; it is shown only while at least one entry is listed.
        llSearchEmpty.setVisibility(mResults.size() != 0 ? View.VISIBLE : View.GONE);
    }

    public void sendSearchRequeest(String searchStr) {
        InputMethodManager imm = (InputMethodManager) etSearch.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before leaving the screen.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The query is saved before navigation, so it appears in the history the next time this
        // screen opens.
        SearchManager.saveSearchHistory(this, searchStr);
        UIHelper.showSearchResultActivity(SearchActivity.this, new SearchResultModel(searchStr));
        // Finishing removes this screen from the back stack, so going back from the result page
        // does not return here.
        finish();
    }

    public void showDiagLog() {
        Dialog dialog = DialogHelp.getConfirmDialog(this, "是否清除历史记录?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Clears all stored history and rebuilds the list, which also hides the clear
                // control because the list is now empty.
                SearchManager.clear(SearchActivity.this);
                showSearchHistory();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();
        dialog.show();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

        }

    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing any pending message first keeps at most one MSG_SEARCH queued; it carries
            // the latest text and falls due 500 ms after the last edit.
            if (mHandler.hasMessages(MSG_SEARCH)) {
                mHandler.removeMessages(MSG_SEARCH);
            }
            // An empty field shows the history again and reloads it from storage.
            if (TextUtils.isEmpty(s)) {
                llSearchHistory.setVisibility(View.VISIBLE);
                showSearchHistory();
            } else {
                llSearchHistory.setVisibility(View.GONE);
                Message message = mHandler.obtainMessage();
                message.obj = s;
                message.what = MSG_SEARCH;
                mHandler.sendMessageDelayed(message, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
