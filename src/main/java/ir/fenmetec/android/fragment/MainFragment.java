/*
 * Shows a list of stories in a two-column grid with swipe-to-refresh, filled from
 * PageRequest.getAll when the view is made. The content can be replaced by filtered results, from
 * a FilterChangedEvent posted by FilterFragment's submit or from a FilterTagEvent, or by sorted
 * results chosen in a SortDialog. Refreshing or sorting resets the filter labels, the toolbar
 * title and FilterFragment's saved selections. Each request callback touches the UI only while
 * viewActive is true. showItems appends to feedAdapter, so the refresh, filter and sort paths
 * clear it first.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.adapter.StoryListAdapter;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.dialog.SortDialog;
import ir.fenmetec.android.event.FilterChangedEvent;
import ir.fenmetec.android.event.FilterTagEvent;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.FilterRequest;
import ir.fenmetec.android.api.PageRequest;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.data.Level;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.data.StoryList;
import ir.fenmetec.android.ui.view.LoadingContentView;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.TextViewi;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_main_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_main_rv_items)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_main_tv_filtering)
    TextViewi mTvFiltering;
    @BindView(R.id.fragment_main_tv_sorting)
    TextViewi mTvSorting;
    @BindView(R.id.fragment_main_fl_header_holder)
    FrameLayout mFlHeaderHolder;
    @BindView(R.id.fragment_main_img_view_type)
    ImageView mImgViewType;

    /**
     * 1 means grid and 2 means list; the same number is each item's span in the two-column grid,
     * so 1 puts two items per row and 2 puts one.
     */
    private int viewType = 1;
    private StoryListAdapter feedAdapter;
    private LoadingContentView loadingView;
    /**
     * Set when a filter request starts and cleared by resetFilterState; read by other code through
     * isFiltering.
     */
    private boolean filtering = false;
    private GridLayoutManager gridLayoutManager;
    /**
     * What getTitle returns: the app name at creation and after a FilterChangedEvent, and the
     * event's name after a FilterTagEvent.
     */
    private String toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle = resources.getString(R.string.app_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        loadingView = new LoadingContentView(getActivity(), rootView);
        setupRecycler();
        loadContent();
        // The message is only informative; loadContent has already been called either way.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MessageDialog.showMessage(context, R.string.toast_no_network_access);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered when the view is made and unregistered when it goes, so events arriving while
        // the filter screen sits on top still land on this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void updateFilterByTag(FilterTagEvent event) {
        // Tag filters show no count on the filtering label.
        mTvFiltering.setTextFa(resources.getString(R.string.main_menu_filtering));
        toolbarTitle = event.getName();
        applyFilter(event.getEntries());
    }

    @Subscribe
    public void updateFilter(FilterChangedEvent event) {
        toolbarTitle = resources.getString(R.string.app_name);
        // An empty selection, as sent when the user submits with nothing checked, reloads the
        // unfiltered list through refreshContent, which also clears FilterFragment's saved lists.
        if (event.getItems().size() == 0) {
            mTvFiltering.setTextFa(resources.getString(R.string.main_menu_filtering));
            refreshContent();
        } else {
            // With three levels the label reads the filtering text followed by " (3)".
            mTvFiltering.setTextFa(resources.getString(R.string.main_menu_filtering) + " " + "(" + event.getItems().size() + ")");
            applyFilter(event.getItems());
        }

    }

    private void applyFilter(List<Level> levelList) {
        // Set before the request, so isFiltering is true while the filtered load runs and also
        // after it fails.
        filtering = true;
        new FilterRequest().getStoriesByFilters(levelList, new ResultListener<List<Story>>() {
            @Override
            public void onStart() {
                if (viewActive) {
                    loadingView.showLoading();
                    setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(List<Story> items) {
                if (viewActive) {
                    setRefreshing(false);
                    // Cleared on response because showItems appends.
                    feedAdapter.clear();
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // removeAll with a one-null list removes every null entry, so [a, null, b,
                    // null] becomes [a, b]; a null response has already become an empty list, so
                    // showItems never receives null.
                    items.removeAll(Collections.singletonList(null));
                    showItems(items);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (viewActive) {
                    setRefreshing(false);
                    feedAdapter.clear();
                    loadingView.showError(error.getMessage(context), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContent();
                        }
                    });
                }
            }
        });
    }

    /**
     * Swipe-to-refresh drops any filter or sort and reloads everything.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshContent();
        }
    };

    public void refreshContent() {
        resetFilterState();
        // feedAdapter is null until setupRecycler runs in onCreateView.
        if (feedAdapter != null)
            feedAdapter.clear();
        loadContent();
    }

    private void resetFilterState() {
        // With FilterFragment's saved lists null, the next filter screen reloads all four
        // categories and starts with nothing selected.
        FilterFragment.clearSavedFilters();
        mTvFiltering.setText(R.string.main_menu_filtering);
        mTvSorting.setTextFa(resources.getString(R.string.main_menu_sorting));
        setToolbarTitle(resources.getString(R.string.app_name));
        filtering = false;
    }

    private void setToolbarTitle(String title) {
        // instanceof is false for a null activity, so a call made while detached, or from another
        // host, does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getToolbarView().setTitle(title);
        }
    }

    private void loadContent() {
        // Does not clear feedAdapter; refreshContent clears it before calling, and on first load
        // the adapter is new.
        new PageRequest().getAll(new ResultListener<StoryList>() {
            @Override
            public void onStart() {
                if (viewActive) {
                    loadingView.showLoading();
                    setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(StoryList storyList) {
                if (viewActive) {
                    setRefreshing(false);
                    showItems(storyList.getStories());
                }
            }

            @Override
            public void onError(ApiError error) {
                if (viewActive) {
                    loadingView.showError(error.getMessage(context), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContent();
                        }
                    });
                    setRefreshing(false);
                }
            }
        });
    }


    private void applySort(final Item item) {
        // The sort item is final so the error retry can resend the same sort.
        new PageRequest().getSortedStories(item.getId(), new ResultListener<StoryList>() {
            @Override
            public void onStart() {
                if (viewActive) {
                    feedAdapter.clear();
                    // resetFilterState sets the toolbar to the app name, so the sort's own title
                    // must be set after it.
                    resetFilterState();
                    setToolbarTitle(item.getValue());
                    mTvSorting.setTextFa(resources.getString(R.string.main_menu_sorting));
                    loadingView.showLoading();
                    setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(StoryList content) {
                if (viewActive) {
                    setRefreshing(false);
                    showItems(content.getStories());
                }
            }

            @Override
            public void onError(ApiError error) {
                if (viewActive) {
                    loadingView.showError(error.getMessage(context), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            applySort(item);
                        }
                    });
                    setRefreshing(false);
                }
            }
        });
    }

    private void showItems(List<Story> stories) {
        loadingView.showContent();
        feedAdapter.addItems(stories);
        // The view-type toggle becomes active only once some content has been shown, and stays
        // active after that.
        mImgViewType.setOnClickListener(this);
    }

    private void setRefreshing(final boolean refreshing) {
        // Posted to the layout's message queue instead of called directly, so each change runs on
        // the UI thread in the order the calls were made.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void applySpanCount(final int spanCount) {
        // Every item spans spanCount of the grid's two columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanCount;
            }
        });
    }

    private void toggleViewType() {
        // From grid (1) it switches to list (2) and shows the grid icon, so the icon names the
        // mode a tap returns to; applySpanCount(2) then makes each item fill both columns.
        if (viewType == 1) {
            viewType = 2;
            mImgViewType.setImageResource(R.drawable.ic_view_type_grid);
            feedAdapter.setGridMode(false);
        } else {
            viewType = 1;
            mImgViewType.setImageResource(R.drawable.ic_view_type_list);
            feedAdapter.setGridMode(true);
        }
        applySpanCount(viewType);
        // Rebinds every item so those already on screen pick up the new mode and spans.
        feedAdapter.notifyDataSetChanged();
    }

    private void setupRecycler() {
        // Two columns; until applySpanCount runs, the default lookup gives each item one span,
        // matching viewType 1.
        gridLayoutManager = new GridLayoutManager(context, 2);
        // This fragment is passed to StoryListAdapter; onClick acts only on the view-type image
        // id.
        feedAdapter = new StoryListAdapter(context, this);
        feedAdapter.setGridMode(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(feedAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public String getTitle() {
        return toolbarTitle;
    }

    public boolean isFiltering() {
        return filtering;
    }

    @OnClick(R.id.fragment_main_tv_sorting)
    void onSortClick() {
        showSortDialog();
    }

    @OnClick(R.id.fragment_main_tv_filtering)
    void onFilterClick() {
        // A new FilterFragment is made each time; earlier selections come back through its static
        // saved lists.
        Navigator.addFragment(getFragmentManager(), new FilterFragment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_main_img_view_type:
                toggleViewType();
                break;
        }

    }

    private void showSortDialog() {
        final SortDialog dialog = new SortDialog(context);
        dialog.show();
        // Choosing an option starts the sort and then closes the dialog.
        dialog.setSortListener(new SortDialog.OnSortListener() {
            @Override
            public void onSortSelected(Item item) {
                applySort(item);
                dialog.dismiss();
            }
        });
    }
}
