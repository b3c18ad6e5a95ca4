/*
 * Lets the user pick filter values in four categories (age, genre, keyword, subject), each held in
 * its own FilterAdapter, with a radio group choosing which adapter the single RecyclerView shows.
 * The chosen values survive between openings in four static lists. Submitting stores the adapters'
 * lists there, and a new instance starts from copies of them. A missing list makes
 * ensureFiltersLoaded drop all four and request all four anew. Label counts are refreshed when the
 * adapters are built, on clearing and when an adapter reports a change. Submit turns every
 * selected item into a Level and posts them in a FilterChangedEvent before leaving the screen.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.adapter.BaseItemAdapter;
import ir.fenmetec.android.adapter.FilterAdapter;
import ir.fenmetec.android.event.FilterChangedEvent;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.ClassificationRequest;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.data.Level;
import ir.fenmetec.android.model.CheckedItem;
import ir.fenmetec.android.enums.FilterType;
import ir.fenmetec.android.ui.view.LoadingContentView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.Buttoni;
import ui.RadioButtoni;

/**
 * Acts as the listener for its own radio group and for the count changes of all four adapters.
 */
public class FilterFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, FilterAdapter.OnItemCountChangedListener {

    @BindView(R.id.fragment_filter_btn_clean_filters)
    Buttoni mBtnCleanFilter;
    @BindView(R.id.fragment_filter_btn_submit)
    Buttoni mBtnSubmit;
    @BindView(R.id.fragment_filter_rc_list)
    RecyclerView mRcList;
    @BindView(R.id.fragment_filter_radio_group_subjects)
    public RadioGroup mRgSubjects;
    @BindView(R.id.fragment_filter_ll_holder)
    LinearLayout mLlHolder;
    @BindView(R.id.fragment_filter_radio_age)
    RadioButtoni mRadioAge;
    @BindView(R.id.fragment_filter_radio_genre)
    RadioButtoni mRadioGenre;
    @BindView(R.id.fragment_filter_radio_keyword)
    RadioButtoni mRadioKeyword;
    @BindView(R.id.fragment_filter_radio_subject)
    RadioButtoni mRadioSubject;

    /**
     * The radio button currently checked, looked up in onCheckedChanged; onItemCountChanged writes
     * the reported count onto it, since the list only ever shows the checked tab's adapter.
     */
    private RadioButtoni selectedRadio;
    private LoadingContentView loadingView;

    private FilterAdapter ageAdapter;
    private FilterAdapter subjectAdapter;
    private FilterAdapter keywordAdapter;
    private FilterAdapter genreAdapter;
    /**
     * Responses still awaited from the current load: set to 4 just before the four requests go out
     * and lowered only by each success, so after an error the content stays hidden until a retry
     * restarts the count.
     */
    private int pendingRequests;
    /**
     * Static so the last submitted selections outlive this fragment and the next instance can
     * restore them; null means never submitted or cleared by clearSavedFilters, and any null
     * forces a reload of all four lists.
     */
    private static List<CheckedItem> savedAgeItems;
    private static List<CheckedItem> savedSubjectItems;
    private static List<CheckedItem> savedKeywordItems;
    private static List<CheckedItem> savedGenreItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the layout's root element are not
        // applied from the XML.
        rootView = inflater.inflate(R.layout.fragment_filter, null);
        unbinder = ButterKnife.bind(this, rootView);
        loadingView = new LoadingContentView(getActivity(), rootView);
        // Content is shown at first; the load callbacks switch to the loading state only if
        // requests are actually made.
        loadingView.showContent();
        // Adapters are built first from any saved lists; loadFilterData rebuilds them empty if any
        // list is missing.
        setupAdapters();
        loadFilterData();
        // The listener is set before age is checked, so checking it fires onCheckedChanged and
        // puts ageAdapter on the list.
        mRgSubjects.setOnCheckedChangeListener(this);
        mRadioAge.setChecked(true);
        return rootView;
    }

    private void setupAdapters() {

        // A missing saved list gives an adapter with no items yet, to be filled by the load
        // callbacks; a saved one is copied, so edits made before submitting land on new
        // CheckedItem objects and not on the saved ones.
        if (savedAgeItems == null)
            ageAdapter = new FilterAdapter(context, null);
        else
            ageAdapter = new FilterAdapter(context, copyItems(savedAgeItems));

        if (savedKeywordItems == null)
            keywordAdapter = new FilterAdapter(context, null);
        else
            keywordAdapter = new FilterAdapter(context, copyItems(savedKeywordItems));

        if (savedSubjectItems == null)
            subjectAdapter = new FilterAdapter(context, null);
        else
            subjectAdapter = new FilterAdapter(context, copyItems(savedSubjectItems));

        if (savedGenreItems == null)
            genreAdapter = new FilterAdapter(context, null);
        else
            genreAdapter = new FilterAdapter(context, copyItems(savedGenreItems));

        // All four report count changes here; onItemCountChanged relabels only the checked tab.
        keywordAdapter.setListener(this);
        ageAdapter.setListener(this);
        subjectAdapter.setListener(this);
        genreAdapter.setListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRcList.setLayoutManager(linearLayoutManager);
        // Both read all four adapters, so they run after every adapter exists.
        updateRadioCounts();
        updateCleanButtonVisibility();
    }

    /**
     * Builds a new list holding a new CheckedItem made from each saved one, in the same order; an
     * empty input gives an empty list.
     */
    private static List<CheckedItem> copyItems(List<CheckedItem> items) {
        List<CheckedItem> copies = new ArrayList<>();
        for (CheckedItem item : items)
            copies.add(new CheckedItem(item));
        return copies;
    }

    private void updateRadioCounts() {
        setRadioCount(mRadioAge, ageAdapter.getCount());
        setRadioCount(mRadioGenre, genreAdapter.getCount());
        setRadioCount(mRadioKeyword, keywordAdapter.getCount());
        setRadioCount(mRadioSubject, subjectAdapter.getCount());
    }

    private void loadFilterData() {

        if (ensureFiltersLoaded()) {
            // A retry after an error comes back here and resets the counter; while the saved lists
            // are still null, ensureFiltersLoaded has emptied the adapters again first.
            pendingRequests = 4;
            new ClassificationRequest().getAges(new FilterDataCallback(FilterType.AGE));
            new ClassificationRequest().getGenres(new FilterDataCallback(FilterType.GENRE));
            new ClassificationRequest().getKeywords(new FilterDataCallback(FilterType.KEYWORD));
            new ClassificationRequest().getSubjects(new FilterDataCallback(FilterType.SUBJECT));
        }

    }

    /**
     * Does all-or-nothing: if any list is missing, all four are dropped and the adapters are
     * rebuilt empty, so fresh responses are not appended to stale entries, and the checked tab is
     * given its new adapter. It returns true when a reload is needed.
     */
    private boolean ensureFiltersLoaded() {
        boolean loadingNeeded = false;
        if (savedAgeItems == null || savedGenreItems == null || savedKeywordItems == null || savedSubjectItems == null) {
            loadingNeeded = true;
            savedAgeItems = null;
            savedSubjectItems = null;
            savedKeywordItems = null;
            savedGenreItems = null;
            setupAdapters();
            onCheckedChanged(mRgSubjects, mRgSubjects.getCheckedRadioButtonId());
        }
        return loadingNeeded;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Read from the group rather than from checkedId, so direct calls from ensureFiltersLoaded
        // also refresh it.
        selectedRadio = (RadioButtoni) rootView.findViewById(mRgSubjects.getCheckedRadioButtonId());

        // An id matching none of the four cases leaves the current adapter in place.
        switch (checkedId) {
            case R.id.fragment_filter_radio_age:
                mRcList.setAdapter(ageAdapter);
                break;
            case R.id.fragment_filter_radio_keyword:
                mRcList.setAdapter(keywordAdapter);
                break;
            case R.id.fragment_filter_radio_subject:
                mRcList.setAdapter(subjectAdapter);
                break;
            case R.id.fragment_filter_radio_genre:
                mRcList.setAdapter(genreAdapter);
                break;
        }
    }

    @OnClick(R.id.fragment_filter_btn_clean_filters)
    void onClearFilterClick() {
        // Only the selected flags change and the items stay; labels are recounted once all four
        // are cleared, and the saved lists keep their values until the next submit.
        clearAdapterSelection(genreAdapter);
        clearAdapterSelection(ageAdapter);
        clearAdapterSelection(keywordAdapter);
        clearAdapterSelection(subjectAdapter);
        updateRadioCounts();
    }

    /**
     * Every item in the adapter must be a CheckedItem; the cast throws ClassCastException
     * otherwise.
     */
    private void clearAdapterSelection(BaseItemAdapter adapter) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            CheckedItem child = (CheckedItem) adapter.getItems().get(i);
            child.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from MainFragment when its content is reset; the next filter screen then finds the
     * lists null and reloads all four categories.
     */
    public static void clearSavedFilters() {
        savedSubjectItems = null;
        savedKeywordItems = null;
        savedGenreItems = null;
        savedAgeItems = null;
    }

    @OnClick(R.id.fragment_filter_btn_submit)
    void doFilterClick() {

        // Levels are collected before the lists are saved, in the order age, genre, keyword,
        // subject.
        ArrayList<Level> filterLevels = new ArrayList<Level>();
        collectAllSelected(filterLevels);

        // The adapters' own lists are stored as they are; the copying happens when the next
        // instance reads them in setupAdapters.
        savedAgeItems = ageAdapter.getItems();
        savedGenreItems = genreAdapter.getItems();
        savedKeywordItems = keywordAdapter.getItems();
        savedSubjectItems = subjectAdapter.getItems();

        // MainFragment's updateFilter receives this; an empty list there reloads the unfiltered
        // content.
        EventBus.getDefault().post(new FilterChangedEvent(filterLevels));
        getFragmentManager().popBackStack();
    }

    /**
     * Appends one Level per selected item. The first level is the filter type's ordinal, so the
     * declaration order of FilterType is part of the values produced, and the second level is the
     * item's entry id. With two genre items selected and nothing else, two Levels sharing the
     * genre ordinal are added.
     */
    private void collectSelected(List<Level> filterLevels, BaseItemAdapter adapter, FilterType filterType) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            CheckedItem item = (CheckedItem) adapter.getItems().get(i);
            if (item.getSelected()) {
                Level level = new Level();
                level.setFirstLevel(filterType.ordinal());
                level.setSecondLevel(item.getEntry().getId());
                filterLevels.add(level);
            }
        }
    }

    public void onItemCountChanged(int count) {
        setRadioCount(selectedRadio, count);
        updateCleanButtonVisibility();
    }

    private void updateCleanButtonVisibility() {
        // refresh visibility of clear button
        List<Level> filterLevels = new ArrayList<>();
        collectAllSelected(filterLevels);
        // Visible when at least one item in any of the four adapters is selected; gone otherwise,
        // so it takes no space when there is nothing to clear.
        if (filterLevels.size() > 0) {
            mBtnCleanFilter.setVisibility(View.VISIBLE);
        } else {
            mBtnCleanFilter.setVisibility(View.GONE);
        }
    }

    private void collectAllSelected(List<Level> filterLevels) {
        collectSelected(filterLevels, ageAdapter, FilterType.AGE);
        collectSelected(filterLevels, genreAdapter, FilterType.GENRE);
        collectSelected(filterLevels, keywordAdapter, FilterType.KEYWORD);
        collectSelected(filterLevels, subjectAdapter, FilterType.SUBJECT);
    }

    /**
     * One callback per category; filterType decides which adapter the response is appended to.
     */
    private class FilterDataCallback implements ResultListener<List<Item>> {

        private FilterType filterType;

        public FilterDataCallback(FilterType filterType) {
            this.filterType = filterType;
        }

        @Override
        public void onStart() {
            // viewActive guards every UI step, since a response may arrive after the view is gone.
            if (viewActive) {
                mLlHolder.setVisibility(View.INVISIBLE);
                loadingView.showLoading();
            }
        }

        @Override
        public void onSuccess(List<Item> items) {
            if (viewActive) {
                // Every received item starts unselected.
                List<CheckedItem> checkedItems = new ArrayList<>();
                for (Item item : items)
                    checkedItems.add(new CheckedItem(item, false));

                switch (filterType) {
                    case AGE:
                        ageAdapter.addItems(checkedItems);
                        break;
                    case GENRE:
                        genreAdapter.addItems(checkedItems);
                        break;
                    case KEYWORD:
                        keywordAdapter.addItems(checkedItems);
                        break;
                    case SUBJECT:
                        subjectAdapter.addItems(checkedItems);
                        break;
                }

                // The list is shown and the age tab is rechecked after the last of the four
                // responses only.
                if (--pendingRequests == 0) {
                    mLlHolder.setVisibility(View.VISIBLE);
                    loadingView.showContent();
                    mRgSubjects.check(R.id.fragment_filter_radio_age);
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            if (viewActive) {
                // The retry reruns the whole load, where the counter and any already filled
                // adapters are reset.
                loadingView.showError(error.getMessage(context), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFilterData();
                    }
                });
            }
        }
    }

    /**
     * Keeps the label up to its first "(" and writes the new count in parentheses, so "Age (2)"
     * with count 5 becomes "Age (5)". The label must contain "("; otherwise indexOf returns -1 and
     * substring throws StringIndexOutOfBoundsException.
     */
    private void setRadioCount(RadioButtoni radioButton, int count) {
        String text = radioButton.getText().toString();
        radioButton.setText(text.substring(0, text.indexOf("(")) + "(" + count + ")");
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.main_menu_filtering);
    }
}
