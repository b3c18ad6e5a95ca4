/*
 * Shows a list of sort options, read from a string array, in a RecyclerView that slides in when
 * the dialog is built and slides out before it closes. The construction order matters: the adapter
 * is created before the titles are loaded, because loadTitles() hands its items to that adapter. A
 * caller can register an OnSortListener for the chosen Item.
 */
package ir.fenmetec.android.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.adapter.SortDialogAdpater;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.util.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

public class SortDialog extends BaseDialog {

    @BindView(R.id.dialog_sort_rc_list)
    RecyclerView mRcList;

    SortDialogAdpater adapter;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Stays null until setSortListener() is called; this class never invokes it itself.
     */
    public OnSortListener listener = null;

    public SortDialog(Context context) {
        super(context, R.style.TransparentDialog_SortDialog);
        setContentView(R.layout.dialog_sort);
        ButterKnife.bind(this);
        setupRecyclerView();
        initAnimations();
        loadTitles();
        setupWindow();
    }

    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.sort_dialog_slide_in);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.sort_dialog_slide_out);
        // The slide-in starts as soon as the list is built, so it plays when the dialog first
        // draws.
        mRcList.startAnimation(slideInAnimation);
    }

    private void setupWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width less 15 dp and the height is the full screen height. The
        // dim amount is set to 0 so the screen behind is not darkened.
        params.width = ScreenHelper.getInstance(context).getScreenWidth() - ScreenHelper.getInstance(context).dpToPxInt(15);
        params.height = ScreenHelper.getInstance(context).getScreenHeight();
        getWindow().setDimAmount(0f);
    }

    // Builds the sort options from the title array; ids start at 1
    private void loadTitles() {
        List<Item> items = new ArrayList<>();
        String[] array = resources.getStringArray(R.array.sort_dialog_title_array);
        // Example: a three-title array gives items with ids 1, 2 and 3, in array order.
        for (int i = 0; i < array.length; i++) {
            Item item = new Item();
            item.setId(i + 1);
            item.setValue(array[i]);
            items.add(item);
        }
        adapter.setItems(items);
    }

    private void setupRecyclerView() {
        adapter = new SortDialogAdpater(context, this);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRcList.setLayoutManager(manager);
        mRcList.setAdapter(adapter);
    }


    // Dismisses only after the slide-out animation has finished
    @Override
    public void dismiss() {
        mRcList.startAnimation(slideOutAnimation);
        // The listener is attached right after the animation starts, before its first frame is
        // drawn, so onAnimationEnd is reached. The code calls SortDialog.super.dismiss() because a
        // plain dismiss() here would restart the animation.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SortDialog.super.dismiss();
            }
        });
    }

    @OnClick(R.id.dialog_sort_ll_holder)
    void onHolderClick() {
        // Goes through the animated dismiss(), not an immediate close.
        dismiss();
    }

    public void setSortListener(OnSortListener listener) {
        this.listener = listener;
    }

    public interface OnSortListener {
        void onSortSelected(Item item);
    }
}
