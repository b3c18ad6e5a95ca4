/*
 * Runs a text search over stories and shows the results in a two-column grid. A search starts from
 * the keyboard's search action or from the submit image, and both go through performSearch.
 * performSearch rejects a blank query, clears old results and moves a LoadingContentView through
 * its loading, content and error states from the request callbacks. Each error state carries a
 * retry action that calls performSearch again with whatever the field holds at that moment.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.api.FilterRequest;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.adapter.StoryListAdapter;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.ui.view.LoadingContentView;
import ir.fenmetec.android.util.KeyboardHelper;

import java.util.List;

import ui.EditTexti;

public class SearchFragment extends BaseFragment {

  @BindView(R.id.fragment_search_et_query)  EditTexti mEtSearchQuery;
  @BindView(R.id.fragment_search_rc_list)  RecyclerView mRcList;

  private TextView.OnEditorActionListener editorListener =
      new TextView.OnEditorActionListener() {
        // Only the IME search action is handled and reported as consumed. Any other action returns
        // false, so the text view's default handling still runs.
        @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          boolean handled = false;

          if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            handled = true;
          }

          return handled;
        }
      };

  private LoadingContentView loadingView;
  private StoryListAdapter adapter;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_search, null);
    unbinder = ButterKnife.bind(this, rootView);
    // The loading view wraps rootView and starts in its content state, so the empty grid is shown
    // rather than a loading state before the first search.
    loadingView = new LoadingContentView(getActivity(), rootView);
    loadingView.showContent();

    setupResultList();

    mEtSearchQuery.setOnEditorActionListener(editorListener);
    // The query field takes focus before the keyboard is toggled, so the keyboard opens onto it.
    mEtSearchQuery.requestFocus();
    KeyboardHelper.toggleKeyboard(getActivity());

    return rootView;
  }

  @OnClick(R.id.fragment_search_img_submit) void onSearchSubmitClick() {
    performSearch();
  }

  private void performSearch() {
    String query = mEtSearchQuery.getText().toString().trim();
    if (query.length() == 0) {
      MessageDialog.showMessage(context, R.string.toast_error_search_field_cant_be_empty);
    } else {
      KeyboardHelper.hideKeyboard(getActivity());
      // Old results are cleared before the request starts, so a failed or empty search leaves the
      // grid empty instead of showing the previous query's stories.
      adapter.clear();
      FilterRequest request = new FilterRequest();
      request.search(query, new ResultListener<List<Story>>() {
        @Override public void onStart() {
          loadingView.showLoading();
        }

        @Override public void onSuccess(List<Story> result) {
          // Results are added before the empty check. With zero stories the content state is
          // replaced by an error with a retry, so an empty result looks like a failure on screen.
          adapter.addItems(result);
          loadingView.showContent();

          if (result.size() == 0) {
            loadingView.showError(resources.getString(R.string.error_no_story_found),
                new View.OnClickListener() {
              @Override public void onClick(View v) {
                performSearch();
              }
            });
          }
        }

        @Override public void onError(ApiError error) {
          loadingView.showError(error.getMessage(context), new View.OnClickListener() {
            @Override public void onClick(View v) {
              performSearch();
            }
          });
        }
      });
    }
  }

  private void setupResultList() {
    // The adapter must exist before any search, because performSearch clears and fills it. A
    // GridLayoutManager with span count 2 lays the results out in two columns.
    adapter = new StoryListAdapter(context, this);
    GridLayoutManager gridLayoutManager =
        new GridLayoutManager(context, 2);

    adapter.setGridMode(true);

    mRcList.setLayoutManager(gridLayoutManager);
    mRcList.setAdapter(adapter);
  }

  @Override public String getTitle() {
    return resources.getString(R.string.search);
  }
}
