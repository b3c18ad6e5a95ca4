/*
 * Inflates the work-with-us page and makes its email line start a message to the contact_us_email
 * address; getTitle gives the page title.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.R;
import ir.fenmetec.android.util.IntentUtils;

/**
 * The work with us page of SinglePageActivity: a text and the email to write to.
 */
public class WorkWithUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_work_with_us, null);
        rootView.findViewById(R.id.fragment_work_with_us_tv_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendEmail starts a mailto intent, so the user picks a mail app and writes the
                // message there.
                IntentUtils.sendEmail(context, resources.getString(R.string.contact_us_email));
            }
        });
        return rootView;
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.menu_work_with_us);
    }
}
