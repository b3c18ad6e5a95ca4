/*
 * Shows one informational page chosen by an int extra. onCreate sets the layout and puts the
 * toolbar in back mode. setupPage then maps the extra to a PageType, sets the matching title and
 * places that page's fragment in the holder.
 */
package ir.fenmetec.android.activity;

import android.os.Bundle;

import ir.fenmetec.android.R;
import ir.fenmetec.android.fragment.AboutUsFragment;
import ir.fenmetec.android.fragment.BaseFragment;
import ir.fenmetec.android.fragment.ContactUsFragment;
import ir.fenmetec.android.fragment.ReportBugsFragment;
import ir.fenmetec.android.fragment.WorkWithUsFragment;
import ir.fenmetec.android.ui.view.ToolbarView;

public class SinglePageActivity extends BaseActivity {

    private ToolbarView toolbarView;

    /**
     * Intent key whose int value is a PageType ordinal.
     */
    public static String EXTRA_FRAG_TYPE = "ARG_FRAG_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_page);

        toolbarView = new ToolbarView(this);
        toolbarView.setBackMode(true);

        setupPage();
    }

    private void setupPage() {
        // The extra is read as an ordinal. A missing extra defaults to 0, which is CONTACT_US; 2
        // gives WORK_WITH_US. A value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        PageType pageType = PageType.values()[getIntent().getIntExtra(EXTRA_FRAG_TYPE, 0)];

        switch (pageType) {
            case ABOUT_US:
                toolbarView.setTitle(resources.getString(R.string.menu_about_us));
                showFragment(new AboutUsFragment());
                break;
            case CONTACT_US:
                toolbarView.setTitle(resources.getString(R.string.menu_contact_info));
                showFragment(new ContactUsFragment());
                break;
            case WORK_WITH_US:
                toolbarView.setTitle(resources.getString(R.string.menu_work_with_us));
                showFragment(new WorkWithUsFragment());
                break;
            case REPORT_BUGS:
                toolbarView.setTitle(resources.getString(R.string.menu_report_bugs));
                showFragment(new ReportBugsFragment());
                break;
        }
    }

    private void showFragment(BaseFragment fragment) {
        // Not added to the back stack, so back finishes the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_single_page_frag_holder, fragment).commit();
    }

    /**
     * Constant order is the contract with callers that send ordinals. Reordering or inserting
     * constants changes which page existing intents open.
     */
    public enum PageType {
        CONTACT_US, ABOUT_US, WORK_WITH_US, REPORT_BUGS
    }
}
