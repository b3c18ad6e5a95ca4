/*
 * Connects FilterFragment to its inflated layout. The constructor looks up each required view,
 * stores it in the matching field, and routes clicks on the clear and submit buttons to
 * onClearFilterClick and doFilterClick. unbind undoes all of it. It is the Unbinder that
 * ButterKnife.bind returns in FilterFragment.onCreateView.
 */
package ir.fenmetec.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.Buttoni;
import ui.RadioButtoni;

public class FilterFragment_ViewBinding<T extends FilterFragment> implements Unbinder {

    protected T target;
    /**
     * Kept only so unbind can remove the listeners set on these two buttons.
     */
    private View clearFiltersView;
    private View submitView;

    public FilterFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Throws with the description string if the id is missing from the layout, so a layout
        // change shows up at bind time and not at first use.
        View cleanFiltersView = Utils.findRequiredView(source, R.id.fragment_filter_btn_clean_filters, "field 'mBtnCleanFilter' and method 'onClearFilterClick'");
        target.mBtnCleanFilter = Utils.castView(cleanFiltersView, R.id.fragment_filter_btn_clean_filters, "field 'mBtnCleanFilter'", Buttoni.class);
        clearFiltersView = cleanFiltersView;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // does not clear or submit twice.
        cleanFiltersView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClearFilterClick();
            }
        });
        View submitButtonView = Utils.findRequiredView(source, R.id.fragment_filter_btn_submit, "field 'mBtnSubmit' and method 'doFilterClick'");
        target.mBtnSubmit = Utils.castView(submitButtonView, R.id.fragment_filter_btn_submit, "field 'mBtnSubmit'", Buttoni.class);
        submitView = submitButtonView;
        submitButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doFilterClick();
            }
        });
        // These views get no listeners here; the radio group's listener is set by the fragment
        // itself.
        target.mRcList = Utils.findRequiredViewAsType(source, R.id.fragment_filter_rc_list, "field 'mRcList'", RecyclerView.class);
        target.mRgSubjects = Utils.findRequiredViewAsType(source, R.id.fragment_filter_radio_group_subjects, "field 'mRgSubjects'", RadioGroup.class);
        target.mLlHolder = Utils.findRequiredViewAsType(source, R.id.fragment_filter_ll_holder, "field 'mLlHolder'", LinearLayout.class);
        target.mRadioAge = Utils.findRequiredViewAsType(source, R.id.fragment_filter_radio_age, "field 'mRadioAge'", RadioButtoni.class);
        target.mRadioGenre = Utils.findRequiredViewAsType(source, R.id.fragment_filter_radio_genre, "field 'mRadioGenre'", RadioButtoni.class);
        target.mRadioKeyword = Utils.findRequiredViewAsType(source, R.id.fragment_filter_radio_keyword, "field 'mRadioKeyword'", RadioButtoni.class);
        target.mRadioSubject = Utils.findRequiredViewAsType(source, R.id.fragment_filter_radio_subject, "field 'mRadioSubject'", RadioButtoni.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnCleanFilter = null;
        target.mBtnSubmit = null;
        target.mRcList = null;
        target.mRgSubjects = null;
        target.mLlHolder = null;
        target.mRadioAge = null;
        target.mRadioGenre = null;
        target.mRadioKeyword = null;
        target.mRadioSubject = null;


        // Removing the listeners drops the buttons' references to the fragment held through the
        // anonymous listeners.
        clearFiltersView.setOnClickListener(null);
        clearFiltersView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
