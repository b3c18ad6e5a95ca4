/*
 * Checks two features of the player page that depend on the server. The like button is toggled by
 * a new signed-in user, and the like survives leaving and reopening the page. The related and
 * narrator lists are checked, along with the "more" page each opens. Both tests open a story with
 * PlayerTesting.tapStory. Because the lists and icons change only after server replies, they wait
 * with settleUntil before asserting.
 */
package ir.fenmetec.android;

import android.view.View;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.fragment.PlayerFragment;
import ir.fenmetec.android.fragment.StoryListFragment;

import org.junit.Test;

import java.util.HashSet;

import static ir.fenmetec.android.PlayerTesting.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On the player page: the like button (signed in) toggles through the server; the related
 * stories and the narrator's stories, each with its "more" list.
 */
public class StoryListsTest extends AppTestCase {

    /**
     * A HashSet, so row order and repeated titles do not affect the comparisons.
     */
    private static HashSet<String> titles(View list) {
        return new HashSet<>(FeedTesting.titles(list));
    }

    @Test
    public void likeTogglesThroughTheServer() throws Exception {
        // Like needs a signed-in user. A new user starts with no likes, so the first tap must turn
        // the like on.
        MainActivity main = MenuTesting.signInNewUser("secret12");
        View feed = main.findViewById(R.id.fragment_main_rv_items);
        // Waits for the whole feed, so the second story's row is there to tap.
        AppTesting.settleUntil(() -> FeedTesting.titles(feed).size() == FeedTesting.STORIES.size());
        PlayerTesting.tapStory(main, feed, FeedTesting.STORIES.get(1));
        View like = main.findViewById(R.id.fragment_player_img_like);
        like.performClick();
        // icon returns the drawable resource shown. The wait ends when the server's reply has
        // switched it to ic_liked.
        AppTesting.settleUntil(() -> icon(like) == R.drawable.ic_liked);

        // The page opened again reads the like from the server
        main.onBackPressed();
        // settle after back lets the feed come back before the same story is tapped again.
        AppTesting.settle();
        PlayerTesting.tapStory(main, feed, FeedTesting.STORIES.get(1));
        View likeAgain = main.findViewById(R.id.fragment_player_img_like);
        AppTesting.settleUntil(() -> icon(likeAgain) == R.drawable.ic_liked);
        likeAgain.performClick();
        AppTesting.settleUntil(() -> icon(likeAgain) == R.drawable.ic_liked_disable);
    }

    @Test
    public void relatedAndNarratorStoriesWithTheirMoreLists() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        PlayerTesting.tapStory(main, main.findViewById(R.id.fragment_main_rv_items), FeedTesting.STORIES.get(0));
        // Story 1 shares tags with 2, 3, 5 and 6; its narrator also tells story 3
        View related = main.findViewById(R.id.fragment_player_rc_related_story);
        View narrators = main.findViewById(R.id.fragment_player_rc_story_teller_stories);
        // The two lists load separately, so each has its own wait.
        AppTesting.settleUntil(() -> titles(related).equals(new HashSet<>(FeedTesting.stories(2, 3, 5, 6))));
        AppTesting.settleUntil(() -> titles(narrators).equals(new HashSet<>(FeedTesting.stories(1, 3))));

        main.findViewById(R.id.fragment_player_tv_more_related_story).performClick();
        AppTesting.settleUntil(() -> AppTesting.shownFragment(main) instanceof StoryListFragment);
        AppTesting.settle();
        assertEquals(main.getString(R.string.related_stories), AppTesting.toolbarTitle(main));
        // The list is looked up inside the view shown in the fragment holder, not in the whole
        // activity.
        View list = AppTesting.shownView(main, R.id.activity_main_frag_holder).findViewById(R.id.fragment_story_list_rc_list);
        assertEquals(new HashSet<>(FeedTesting.stories(2, 3, 5, 6)), titles(list));

        main.onBackPressed();
        AppTesting.settle();
        main.findViewById(R.id.fragment_player_tv_more_from_teller).performClick();
        AppTesting.settleUntil(() -> AppTesting.shownFragment(main) instanceof StoryListFragment);
        AppTesting.settle();
        assertEquals("مریم صالحی", AppTesting.toolbarTitle(main));
        View tellerList = AppTesting.shownView(main, R.id.activity_main_frag_holder).findViewById(R.id.fragment_story_list_rc_list);
        // Same pair of stories as the narrator list on the player page.
        assertEquals(new HashSet<>(FeedTesting.stories(1, 3)), titles(tellerList));

        // A tap in the list plays that story
        PlayerTesting.tapStory(main, tellerList, FeedTesting.STORIES.get(2));
        // The tap leaves the list page for the player.
        assertTrue(AppTesting.shownFragment(main) instanceof PlayerFragment);
    }
}
