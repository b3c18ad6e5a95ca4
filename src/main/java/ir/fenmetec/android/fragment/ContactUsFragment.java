/*
 * Contact screen. Each of four tappable text views hands a value to IntentUtils: phone to dial,
 * email to sendEmail, and web address and map location to openUrl. Phone, email and website come
 * from string resources. The map link is held in a field.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.util.IntentUtils;

public class ContactUsFragment extends BaseFragment {

    /**
     * Opened as an ordinary URL through openUrl, like the website, rather than through a
     * map-specific intent.
     */
    private String mapUrl = "https://www.google.com/maps/place/Sample+Street/@12.3456789,45.6789012,19z";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_us, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.fragment_contact_us_tv_phone)
    void onPhoneCallClick() {
        // Read from resources at click time, so the value follows the current locale's strings.
        IntentUtils.dial(context, resources.getString(R.string.contact_us_phone));
    }

    @OnClick(R.id.fragment_contact_us_tv_email)
    void onEmailClick() {
        IntentUtils.sendEmail(context, resources.getString(R.string.contact_us_email));
    }

    @OnClick(R.id.fragment_contact_us_tv_web)
    void onWebClick() {
        IntentUtils.openUrl(context, resources.getString(R.string.contact_us_web));
    }

    @OnClick(R.id.fragment_contact_us_tv_address)
    void onMapClick() {
        IntentUtils.openUrl(context, mapUrl);
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.menu_contact_info);
    }
}
