/*
 * Checks two fixed rules of the feed. One is the body that FilterRequest sends, recorded by a
 * local HTTP stub that is stopped after the test. The other is how TextHelper formats digits.
 */
package ir.fenmetec.android;

import com.sun.net.httpserver.HttpServer;

import ir.fenmetec.android.api.FilterRequest;
import ir.fenmetec.android.data.Level;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.util.TextHelper;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Rules the feed rests on: the filter request's body and the digits the screens show.
 */
public class FeedRulesTest extends AppTestCase {

    /**
     * The stub of the running test. It stays null when a test starts none, which stopServer allows
     * for.
     */
    private HttpServer http;

    @After
    public void stopServer() {
        if (http != null)
            http.stop(0);
    }

    @Test
    public void theFilterBodyListsEachChoiceWithoutQuotes() throws Exception {
        // The stub replies 200 with an empty JSON array, so the request succeeds with no stories.
        http = AppTesting.answer(200, "[]");
        AppTesting.Outcome<List<Story>> outcome = new AppTesting.Outcome<>();
        new FilterRequest().getStoriesByFilters(Arrays.asList(level(1, 3), level(4, 33)), outcome);
        // The request completes asynchronously, so pending work runs until the callback marks the
        // outcome done.
        AppTesting.settleUntil(() -> outcome.done);
        // The recording is path, content type and body, joined by spaces. The keys are unquoted
        // and keep the server's spelling SecoundLevel, so level(1, 3) becomes
        // {FirstLevel:1,SecoundLevel:3}.
        assertEquals("/api/stories/FilterStories application/json; charset=utf-8 "
                + "[{FirstLevel:1,SecoundLevel:3},{FirstLevel:4,SecoundLevel:33}]", AppTesting.answered.get());
        assertEquals(0, outcome.result.size());
    }

    @Test
    public void screensShowPersianDigitsAndTwoDigitTimes() {
        // Each ASCII digit becomes a Persian digit, while colons, spaces and brackets are kept.
        assertEquals("۱۲:۰۵ (۳۴۶۷۸۹)", TextHelper.formatText("12:05 (346789)"));
        // Single digits get a leading zero and stay ASCII.
        assertEquals("05", TextHelper.formatNumber(5));
        assertEquals("42", TextHelper.formatNumber(42));
    }

    private static Level level(int type, int id) {
        Level level = new Level();
        level.setFirstLevel(type);
        level.setSecondLevel(id);
        return level;
    }
}
