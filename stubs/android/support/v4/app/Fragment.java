// Stand-in for the Android support library class android.support.v4.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain class that owns a framework fragment ({@link Host}). The framework adds, shows and
 * destroys the host; the host passes each lifecycle call on to this fragment.
 */
public class Fragment {

    final Host host = new Host();

    public Fragment() {
        host.fragment = this;
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public final Bundle getArguments() {
        return host.getArguments();
    }

    /** The manager that holds this fragment: the activity's, or the parent fragment's child manager. */
    public final FragmentManager getFragmentManager() {
        // A new wrapper on every call, unlike the support library, which returns one manager;
        // compare with equals, not ==.
        return host.getFragmentManager() == null ? null : new FragmentManager(host.getFragmentManager());
    }

    public final FragmentManager getChildFragmentManager() {
        // Also a new wrapper each call, unlike the support library's single child manager.
        return new FragmentManager(host.getChildFragmentManager());
    }

    public final Fragment getParentFragment() {
        return unwrap(host.getParentFragment());
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }

    public void onAttach(Context context) {
        Activity activity = host.getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The support fragment behind a framework fragment, or null when it is not one of ours. */
    static Fragment unwrap(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).fragment : null;
    }

    /**
     * The framework fragment that stands for a support fragment. The framework calls it; it calls
     * the support fragment. (A host that the framework re-creates from saved state has no support
     * fragment; nothing here saves one.)
     */
    public static class Host extends android.app.Fragment {

        Fragment fragment;

        public Host() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            fragment.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            fragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            fragment.onStart();
        }

        @Override
        public void onPause() {
            super.onPause();
            fragment.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            fragment.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            fragment.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            fragment.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            fragment.onDetach();
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            fragment.onLowMemory();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
