/*
 * Shows the details of one story in a dialog anchored to the bottom of the screen. Text fields and
 * the thumbnail come from the Story, and three horizontal lists of keywords, subjects and age
 * ranges are fetched from the server after the dialog is built. Its actions share the story, open
 * the narrator's other stories, open the story text, or delete the locally kept story after
 * confirmation. New screens are added through the parent fragment's FragmentManager, and
 * isDeleted() lets the caller learn afterwards whether the story was removed.
 */
package ir.fenmetec.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.adapter.StoryDetailTagListAdapter;
import ir.fenmetec.android.fragment.BaseFragment;
import ir.fenmetec.android.fragment.StoryTextFragment;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ImageLoader;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.media.StoryDownloader;
import ir.fenmetec.android.media.StoryList;
import ir.fenmetec.android.api.ClassificationRequest;
import ir.fenmetec.android.api.PageRequest;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.enums.FilterType;
import ir.fenmetec.android.util.IntentUtils;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.util.ScreenHelper;

import java.util.List;

import ui.TextViewi;

public class StoryDetailDialog extends BaseDialog {

    @BindView(R.id.dialog_story_detail_img_pic)
    ImageView mImgPic;
    @BindView(R.id.dialog_story_detail_tv_title)
    TextViewi mTvTitle;
    @BindView(R.id.dialog_story_detail_tv_writer)
    TextViewi mTvWriter;
    @BindView(R.id.dialog_story_detail_tv_narrator)
    TextViewi mTvNarrator;
    @BindView(R.id.dialog_story_detail_tv_casts)
    TextViewi mTvCasts;
    @BindView(R.id.dialog_story_detail_tv_duration)
    TextViewi mTvDuration;
    @BindView(R.id.dialog_story_detail_rc_tags)
    RecyclerView mRcTags;
    @BindView(R.id.dialog_story_detail_rc_categories)
    RecyclerView mRcCategories;
    @BindView(R.id.dialog_story_detail_rc_age_range)
    RecyclerView mRcAgeRange;
    @BindView(R.id.dialog_story_detail_tv_share)
    TextViewi mTvShare;
    @BindView(R.id.dialog_story_detail_tv_delete)
    TextViewi mTvDelete;
    @BindView(R.id.dialog_story_detail_tv_story_text)
    TextViewi mTvStoryText;
    @BindView(R.id.dialog_story_detail_tv_close)
    TextViewi mTvClose;

    private StoryDetailTagListAdapter tagsAdapter;
    private StoryDetailTagListAdapter categoriesAdapter;
    private StoryDetailTagListAdapter ageRangeAdapter;


    private Story story;
    /**
     * Set only from the delete confirmation; it stays false for every other way the dialog closes.
     */
    private boolean deleted = false;

    /**
     * Supplies the FragmentManager used for the narrator list and story text screens, and is
     * handed to each tag list adapter.
     */
    private BaseFragment parentFragment;

    public StoryDetailDialog(Context context, BaseFragment parentFragment, Story story) {
        super(context);
        this.parentFragment = parentFragment;
        setContentView(R.layout.dialog_story_detail);
        ButterKnife.bind(this);
        setupWindow();
        // story must be set before setupRecyclerViews() and bindStory(). The adapters must also
        // exist before bindStory(), because loadTagLists() fills them when its requests return.
        this.story = story;
        setupRecyclerViews();
        bindStory();
    }

    private void setupWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: on a 1080 px screen where dpToPxInt(40) gives 120, the dialog is 960 px wide,
        // and its height follows the content.
        int margin = ScreenHelper.getInstance(context).dpToPxInt(40);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = ScreenHelper.getInstance(context).getScreenWidth() - margin;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);
    }

    public boolean isDeleted() {
        return deleted;
    }

    private void bindStory() {
        mTvTitle.setText(story.getName());
        mTvWriter.setText(story.getWriter());
        mTvNarrator.setText(story.getNarrator());
        mTvCasts.setText(story.getCharacters());
        // The duration text is the formatted story_time_x_minute string, with story.getTime()
        // trimmed first.
        mTvDuration.setTextFa(resources.getString(R.string.story_time_x_minute, story.getTime().trim()));
        ImageLoader.loadInto((Activity) context, story.getThumbnail(), mImgPic);
        // Deleting is only possible for stories kept in the local list
        if (StoryList.getInstance().contains(story)) {
            mTvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_delete_item, 0, 0);
            mTvDelete.setEnabled(true);
        } else {
            mTvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_delete_item_disable, 0, 0);
            mTvDelete.setEnabled(false);
        }
        loadTagLists();
    }

    /**
     * Three independent requests run, one per list, and each fills only its own adapter. A failed
     * request is ignored, so that list keeps whatever it already showed.
     */
    private void loadTagLists() {
        new ClassificationRequest().getKeywordItems(story.getId(), new ResultListener<List<Item>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Item> items) {
                tagsAdapter.setItems(items);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
        new ClassificationRequest().getSubjectItems(story.getId(), new ResultListener<List<Item>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Item> items) {
                categoriesAdapter.setItems(items);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
        new ClassificationRequest().getAgeItems(story.getId(), new ResultListener<List<Item>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Item> items) {
                ageRangeAdapter.setItems(items);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    private void setupRecyclerViews() {
        // Each list lays out horizontally with reverseLayout set, so items are placed starting
        // from the end of the row. Every adapter gets the same fragment and dialog and differs
        // only in its FilterType.
        mRcTags.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        tagsAdapter = new StoryDetailTagListAdapter(context, parentFragment, this, FilterType.KEYWORD);
        mRcTags.setAdapter(tagsAdapter);
        mRcCategories.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        categoriesAdapter = new StoryDetailTagListAdapter(context, parentFragment, this, FilterType.SUBJECT);
        mRcCategories.setAdapter(categoriesAdapter);
        mRcAgeRange.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        ageRangeAdapter = new StoryDetailTagListAdapter(context, parentFragment, this, FilterType.AGE);
        mRcAgeRange.setAdapter(ageRangeAdapter);
    }

    @OnClick(R.id.dialog_story_detail_tv_share)
    void onShareClick() {
        // The dialog is dismissed before sharing starts. The share text combines the story name
        // and its summary file.
        dismiss();
        String shareText = resources.getString(R.string.share_text, story.getName(), story.getSummaryFile());
        IntentUtils.share(context, shareText);
    }

    @OnClick(R.id.dialog_story_detail_tv_delete)
    void onDeleteClick() {
        confirmDelete();
    }

    @OnClick(R.id.dialog_story_detail_tv_narrator)
    void onNarratorClick() {
        // The fully qualified data.StoryList is needed because the StoryList import in this file
        // is the media class used in bindStory().
        new PageRequest().getNarratorStories(story.getNarratorId(), new ResultListener<ir.fenmetec.android.data.StoryList>() {
            @Override
            public void onStart() {
                InfiniteLoadingDialog.showLoading((Activity) context);
            }

            @Override
            public void onSuccess(ir.fenmetec.android.data.StoryList response) {
                InfiniteLoadingDialog.dismissLoading();
                dismiss();
                // On success both the loading dialog and this dialog are closed before the list
                // opens, titled with the narrator's name. On error this dialog stays open and
                // shows a message.
                Navigator.showStoryList(parentFragment.getFragmentManager(), response.getStories(), story.getNarrator());
            }

            @Override
            public void onError(ApiError error) {
                MessageDialog.showMessage(context, error.getMessage(context));
                InfiniteLoadingDialog.dismissLoading();
            }
        });
    }

    private void confirmDelete() {
        // AlertDialog here is this package's own class, not Android's. Yes removes the story
        // through StoryDownloader, closes this dialog and marks it deleted; No does nothing in
        // this class.
        AlertDialog dialog = AlertDialog.create(context, resources.getString(R.string.alert_delete_this_item), null, null);
        dialog.show();
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoryDownloader.of(context, story).remove();
                StoryDetailDialog.this.dismiss();
                deleted = true;
            }
        });
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @OnClick(R.id.dialog_story_detail_tv_close)
    void onCloseTextClick() {
        dismiss();
    }

    @OnClick(R.id.dialog_story_detail_tv_story_text)
    void onReadTextClick() {
        dismiss();
        // The story text screen receives the story's id and name under ARG_STORY_ID and
        // ARG_STORY_NAME, and this dialog is closed first.
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_STORY_ID", story.getId());
        bundle.putString("ARG_STORY_NAME", story.getName());
        Navigator.addFragment(parentFragment.getFragmentManager(), new StoryTextFragment(), bundle);
    }
}
