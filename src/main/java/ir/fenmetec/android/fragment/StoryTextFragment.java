/*
 * onCreateView starts the request at once. The listener shows a wait message when it starts, then
 * either the first story's text, a no-story message when the result is empty, or the error message
 * with tap-to-retry. The success and error callbacks touch views only while viewActive, since a
 * response can arrive after the view is destroyed.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.R;
import ir.fenmetec.android.api.DetailRequest;
import ir.fenmetec.android.data.StoryList;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.ui.view.StatusView;

import ui.TextViewi;

/**
 * Loads the story ARG_STORY_ID and shows its text under the title ARG_STORY_NAME.
 */
public class StoryTextFragment extends BaseFragment {

    public static final String ARG_STORY_ID = "ARG_STORY_ID";
    public static final String ARG_STORY_NAME = "ARG_STORY_NAME";

    private TextViewi mTvText;
    private StatusView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_text, null);
        mTvText = (TextViewi) rootView.findViewById(R.id.fragment_story_text_tv_text);
        loadingView = new StatusView(rootView);
        loadText();
        return rootView;
    }

    private void loadText() {
        // The id comes from the arguments; Bundle.getInt gives 0 when the key is absent.
        new DetailRequest().getStoryDetail(getArguments().getInt(ARG_STORY_ID), new ResultListener<StoryList>() {
            @Override
            public void onStart() {
                loadingView.show(resources.getString(R.string.please_wait), null);
            }

            @Override
            public void onSuccess(StoryList result) {
                if (viewActive) {
                    // Only the first story of the result is used; any others are ignored.
                    if (result.getStories().size() == 0) {
                        loadingView.show(resources.getString(R.string.error_no_story_found), null);
                    } else {
                        loadingView.hide();
                        mTvText.setText(result.getStories().get(0).getText());
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                // A tap on the message loads the text again.
                if (viewActive) {
                    loadingView.show(error.getMessage(context), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends a fresh request for the same id through a new listener, so the
                            // wait message shows again.
                            loadText();
                        }
                    });
                }
            }
        });
    }

    @Override
    public String getTitle() {
        // Taken from the arguments, so the title is known before the text loads.
        return getArguments().getString(ARG_STORY_NAME);
    }
}
