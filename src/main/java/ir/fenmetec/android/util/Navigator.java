/*
 * Static helpers for moving between screens. They start activities with optional extras and flags,
 * and add or replace fragments in the splash and main containers with the same enter and exit
 * animations. Fragments added to the main container go on the back stack under a tag. showPlayer
 * uses its own tag to keep only one player entry, and showStoryList passes a list and a title to a
 * new list fragment as arguments.
 */
package ir.fenmetec.android.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.fragment.BaseFragment;
import ir.fenmetec.android.fragment.PlayerFragment;
import ir.fenmetec.android.fragment.StoryListFragment;

import java.io.Serializable;
import java.util.List;

public class Navigator {

    public static void startActivity(Context context, Class<?> activity) {
        startActivity(context, null, activity);
    }

    public static void startActivity(Context context, Bundle extras, Class<?> activity) {
        startActivityWithFlags(context, extras, activity, 0);
    }

    public static void startActivityWithFlags(Context context, Bundle extras, Class<?> activity, int flags) {
        Intent intnet = new Intent(context, activity);
        // setFlags replaces all flags, so the plain overloads start the activity with none.
        intnet.setFlags(flags);
        if (extras != null) {
            intnet.putExtras(extras);
        }
        context.startActivity(intnet);
    }

    public static void replaceSplashFragment(FragmentManager fragmentManager, BaseFragment fragment) {
        // replace adds no back stack entry. commitAllowingStateLoss doesn't throw after state is
        // saved, but the change can be lost if the activity is restored.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.auth_frag_in, R.anim.auth_frag_out).replace(R.id.activity_splash_frag_holder, fragment).commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager fragmentManager, BaseFragment fragment) {
        addFragment(fragmentManager, fragment, null, null);
    }

    public static void addFragment(FragmentManager fragmentManager, BaseFragment fragment, String tag) {
        addFragment(fragmentManager, fragment, null, tag);
    }

    public static void addFragment(FragmentManager fragmentManager, BaseFragment fragment, Bundle extras) {
        addFragment(fragmentManager, fragment, extras, null);
    }

    public static void addFragment(FragmentManager fragmentManager, BaseFragment fragment, Bundle extras, String tag) {
        // Without a tag the entry is named ARG_BACK_STACK_CLEANABLE, so untagged entries can be
        // found and popped by that name.
        if (tag == null) {
            tag = "ARG_BACK_STACK_CLEANABLE";
        }
        if (extras != null) {
            fragment.setArguments(extras);
        }

        // add keeps the current fragment underneath, so going back returns to it.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.auth_frag_in, R.anim.auth_frag_out)
                .add(R.id.activity_main_frag_holder, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static void showPlayer(final FragmentManager fragmentManager, final List<Story> storyList, final int index){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Pops any earlier player entry and everything above it before adding a
                // fresh player.
                fragmentManager.popBackStack(BaseFragment.PLAYER_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                PlayerFragment playerFragment = PlayerFragment.newInstance(storyList, index);
                Navigator.addFragment(fragmentManager, playerFragment, BaseFragment.PLAYER_FRAGMENT_TAG);
            }
        };
        // new Handler() binds to the calling thread's looper, so call this from the main thread.
        // Posting defers the pop and the add until the current work finishes.
        new Handler().post(runnable);
    }

    public static void showStoryList(FragmentManager fragmentManager, List itemList, String title){
        Bundle data = new Bundle();
        // The list must be a Serializable implementation such as ArrayList, or this cast throws
        // ClassCastException.
        data.putSerializable("ARG_STORY_LIST_INFO", (Serializable) itemList);
        data.putString("ARG_FRAG_TITLE", title);
        addFragment(fragmentManager, new StoryListFragment(), data);
    }

}
