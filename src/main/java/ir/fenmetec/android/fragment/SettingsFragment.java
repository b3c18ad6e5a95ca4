/*
 * Lets the user view and edit their profile: name, phone, country, province and city. Loading runs
 * as a chain: onCreateView fetches countries, and their success fetches provinces. The province
 * success binds that list and restores the saved profile into the form. Cities are fetched for the
 * selected province and bound only if that province is still selected when the reply arrives.
 * Submitting sends the form as a User; on success the fragment stores it locally and posts an
 * AuthUpdateEvent.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.adapter.LocationArrayListAdapter;
import ir.fenmetec.android.dialog.InfiniteLoadingDialog;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.event.AuthUpdateEvent;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.LocationRequest;
import ir.fenmetec.android.api.CountryRequest;
import ir.fenmetec.android.api.StoryRequest;
import ir.fenmetec.android.data.Country;
import ir.fenmetec.android.data.Option;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.data.User;
import ir.fenmetec.android.ui.toast.ToastHelper;
import ir.fenmetec.android.ui.view.LoadingContentView;
import ir.fenmetec.android.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.CustomSpinner;
import ui.EditTexti;

public class SettingsFragment extends BaseFragment {

    @BindView(R.id.fragment_settings_et_username)
    EditTexti mEtUsername;
    @BindView(R.id.fragment_settings_et_email)
    EditTexti mEtEmail;
    @BindView(R.id.fragment_settings_et_mobile_no)
    EditTexti mEtMobileNo;
    @BindView(R.id.fragment_settings_et_country_code)
    EditTexti mEtCountryCode;

    @BindView(R.id.fragment_settings_spin_city_name)
    CustomSpinner mSpinCityName;
    @BindView(R.id.fragment_settings_spin_cont_name)
    CustomSpinner mSpinCountryName;
    @BindView(R.id.fragment_settings_spin_prov_name)
    CustomSpinner mSpinProvName;

    @BindView(R.id.fragment_settings_fl_prov_name)
    FrameLayout mFlProvName;
    @BindView(R.id.fragment_settings_fl_city_name)
    FrameLayout mFlCityName;
    @BindView(R.id.fragment_settings_ll_holder)
    LinearLayout mLlHolder;

    /**
     * Raw server list kept because loadCountryCode looks up a country's code here, while the
     * spinner holds only id/value Options built from it.
     */
    private List<Country> countries;
    private List<Option> provinces;
    private List<Option> cityList;

    /**
     * Swaps rootView between a loading indicator, an error with a retry action, and the content;
     * mLlHolder is hidden while loading or error is shown.
     */
    LoadingContentView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, null);
        unbinder = ButterKnife.bind(this, rootView);
        loadingView = new LoadingContentView(getActivity(), rootView);
        // With the key listener removed the country code can't be typed, so its text comes only
        // from loadCountryCode for the chosen country.
        mEtCountryCode.setKeyListener(null);
        loadCountries();
        // The email is filled at once from preferences; restoreUserInfo does not set it.
        mEtEmail.setText(UserPrefs.getEmail(context));
        return rootView;
    }

    private void loadCountries() {
        new CountryRequest().getCountries(new ResultListener<List<Country>>() {
            @Override
            public void onStart() {
                mLlHolder.setVisibility(View.GONE);
                loadingView.showLoading();
            }

            @Override
            public void onSuccess(List<Country> result) {
                countries = result;
                bindCountryAdapter();
                // Until a saved profile is restored, the form reflects the first country's region
                // fields and code; this assumes the server returns at least one country.
                toggleRegionFields(countries.get(0).getId());
                loadCountryCode(countries.get(0).getId());
                // Provinces are requested only after countries arrive, so restoreUserInfo finds
                // both the country and province adapters already set.
                loadProvinces();
            }

            @Override
            public void onError(ApiError error) {
                mLlHolder.setVisibility(View.GONE);
                loadingView.showError(error.getMessage(context), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts the whole chain from countries.
                        loadCountries();
                    }
                });
            }
        });
    }

    private void loadProvinces() {
        new LocationRequest().getProvinces(new ResultListener<List<Option>>() {
            @Override
            public void onStart() {
                // These callbacks touch views only while viewActive is set; otherwise the reply is
                // ignored.
                if (viewActive) {
                    mLlHolder.setVisibility(View.GONE);
                    loadingView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<Option> result) {
                if (viewActive) {
                    mLlHolder.setVisibility(View.VISIBLE);
                    loadingView.showContent();
                    provinces = result;
                    // The first province's cities are requested before the province adapter is
                    // bound, and loadCities checks the selection only when the reply arrives. If
                    // restoreUserInfo has selected a different saved province by then, this reply
                    // is dropped.
                    loadCities(provinces.get(0));
                    bindProvinceAdapter();
                    // Must follow bindProvinceAdapter, because it reads both spinner adapters to
                    // find the saved positions.
                    restoreUserInfo();
                }
            }

            @Override
            public void onError(ApiError error) {
                if (viewActive) {
                    loadingView.showError(error.getMessage(context), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadProvinces();
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.fragment_settings_btn_submit)
    void onSubmitClick() {
        String fullName = mEtUsername.getText().toString().trim();
        // Joins code and mobile with "-", e.g. "12" and "345" give "12-345"; restoreUserInfo
        // splits on the first "-" to reverse this.
        String phone = mEtCountryCode.getText().toString().trim() +
                "-" + mEtMobileNo.getText().toString().trim();
        final User user = new User();
        user.setFullName(fullName);
        user.setCountry((Option) mSpinCountryName.getSelectedItem());
        user.setProvince((Option) mSpinProvName.getSelectedItem());
        user.setCity((Option) mSpinCityName.getSelectedItem());
        user.setPhone(phone);
        user.setUserId(UserPrefs.getToken(context));
        new StoryRequest().updateProfile(user, new ResultListener<Pair>() {
            @Override
            public void onStart() {
                InfiniteLoadingDialog.showLoading(getActivity());
            }

            @Override
            public void onSuccess(Pair result) {
                InfiniteLoadingDialog.dismissLoading();
                // item1 is the success flag; on failure item2 is shown as the message. The profile
                // is saved locally only on success, so the next restore reads what was sent.
                if (result.getItem1()) {
                    ToastHelper.show(context, R.string.toast_profile_updated);
                    UserPrefs.setProfile(context, user);
                    EventBus.getDefault().post(new AuthUpdateEvent());
                } else {
                    MessageDialog.showMessage(context, result.getItem2());
                }
            }

            @Override
            public void onError(ApiError error) {
                InfiniteLoadingDialog.dismissLoading();
                MessageDialog.showMessage(context, error.getMessage(context));
            }
        });
    }

    private void restoreUserInfo() {
        // With no saved profile nothing is restored, leaving the first-country and first-province
        // defaults.
        User localProfile = UserPrefs.getProfile(context);
        if (localProfile != null) {
            mEtUsername.setText(localProfile.getFullName());
            // the phone is stored as "<country code>-<mobile number>"
            String number = localProfile.getPhone();
            try {
                // "12-345" gives code "12" and mobile "345"; "1-2-3" gives code "1" and mobile
                // "2-3". With no "-" or a null phone, a call throws before either setText runs, so
                // both phone fields keep their text.
                int firstIndex = number.indexOf("-");
                String mobile = number.substring(firstIndex + 1, number.length());
                String countryCode = number.substring(0, number.indexOf("-"));
                mEtMobileNo.setText(mobile);
                mEtCountryCode.setText(countryCode);
            } catch (Throwable e) {
            }
            // A missing or null saved value selects index 0.
            int countryPos = findPosition(((LocationArrayListAdapter) mSpinCountryName.getAdapter()).getItems(), localProfile.getCountry());
            int provincePos = findPosition(((LocationArrayListAdapter) mSpinProvName.getAdapter()).getItems(), localProfile.getProvince());
            mSpinCountryName.setSelection(countryPos);
            mSpinProvName.setSelection(provincePos);
            // The saved city is selected later, in selectSavedCity, when this reply binds.
            loadCities(localProfile.getProvince());
            toggleRegionFields(localProfile.getCountry().getId());
            loadCountryCode(localProfile.getCountry().getId());
        }
    }

    /**
     * Returns the index of the first item whose id equals target's id, else 0; e.g. ids [5, 9, 12]
     * give 1 for id 9 and 0 for id 7 or a null target.
     */
    private int findPosition(List<Option> items, Option target) {
        if (target != null) {
            for (int i = 0; i < items.size(); i++) {
                int id = items.get(i).getId();
                if (id == target.getId()) {
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    private void loadCities(final Option province) {
        // Each province change starts a new request; a response for a province that is no longer
        // selected, such as a slower earlier one, is dropped.
        new LocationRequest().getCities(province.getId(), new ResultListener<List<Option>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<Option> result) {
                if (province.getId() == ((Option) mSpinProvName.getSelectedItem()).getId()) {
                    cityList = result;
                    bindCityAdapter();
                }
            }

            @Override
            public void onError(ApiError error) {
                // On error the city spinner keeps its previous adapter.
                MessageDialog.showMessage(context, error.getMessage(context));
            }
        });
    }


    private void bindCityAdapter() {
        LocationArrayListAdapter adapter = new LocationArrayListAdapter(context, cityList);
        mSpinCityName.setAdapter(adapter);
        // Each rebind re-applies the saved city by id, so after a province switch the spinner
        // lands on the saved city if the new list has it, else index 0.
        selectSavedCity();
    }

    private void selectSavedCity() {
        User localProfile = UserPrefs.getProfile(context);
        if (localProfile != null){
            int cityPos = findPosition(((LocationArrayListAdapter) mSpinCityName.getAdapter()).getItems(), localProfile.getCity());
            mSpinCityName.setSelection(cityPos);
        }
    }

    private void bindCountryAdapter() {
        // Each Country becomes an Option with its id and getNameFa value, the type
        // LocationArrayListAdapter is given.
        List<Option> items = new ArrayList<>();
        for (Country entity : countries) {
            Option option = new Option();
            option.setId(entity.getId());
            option.setValue(entity.getNameFa());
            items.add(option);
        }
        LocationArrayListAdapter adapter = new LocationArrayListAdapter(context, items);
        mSpinCountryName.setAdapter(adapter);
        mSpinCountryName.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spinner) {

            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
                // Runs when the dropdown closes, not on item selection, so it refreshes even if
                // the selection is unchanged.
                Option country = (Option) spinner.getSelectedItem();
                toggleRegionFields(country.getId());
                loadCountryCode(country.getId());
            }
        });
    }

    private void loadCountryCode(int id) {

        // The loop doesn't stop at a match, so with duplicate ids the last one wins; with no match
        // the field keeps its text.
        for (Country entity : countries) {
            if (id == entity.getId()) {
                mEtCountryCode.setText(entity.getCode());
            }
        }
    }

    private void toggleRegionFields(int id) {
        // province and city are only offered for the country with id 28
        if (id == 28) {
            mFlProvName.setVisibility(View.VISIBLE);
            mFlCityName.setVisibility(View.VISIBLE);
        } else {
            mFlCityName.setVisibility(View.GONE);
            mFlProvName.setVisibility(View.GONE);
        }
    }

    private void bindProvinceAdapter() {
        LocationArrayListAdapter adapter = new LocationArrayListAdapter(context, provinces);
        mSpinProvName.setAdapter(adapter);
        mSpinProvName.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spinner) {

            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
                // Closing the dropdown always requests cities, even when the province did not
                // change.
                loadCities((Option) mSpinProvName.getSelectedItem());
            }
        });
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.user_information);
    }
}
