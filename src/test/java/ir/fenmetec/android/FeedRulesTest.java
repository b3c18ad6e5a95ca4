package ir.fenmetec.android;

import com.sun.net.httpserver.HttpServer;

import ir.fenmetec.android.api.FilterRequest;
import ir.fenmetec.android.api.PageRequest;
import ir.fenmetec.android.data.Level;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.data.StoryList;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.util.TextHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * Rules the feed rests on: the filter request's body, the messages of a failed request, and the
 * digits the screens show.
 */
public class FeedRulesTest extends AppTestCase {

    private HttpServer http;
    private final AtomicReference<String> request = new AtomicReference<>();

    @After
    public void stopServer() {
        if (http != null)
            http.stop(0);
    }

    /** Points the app at a server that records the request and answers with the given status and body. */
    private void answer(int status, String body) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            request.set(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        System.setProperty("api.base.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/api/");
    }

    @Test
    public void theFilterBodyListsEachChoiceWithoutQuotes() throws Exception {
        answer(200, "[]");
        Outcome<List<Story>> outcome = new Outcome<>();
        new FilterRequest().getStoriesByFilters(Arrays.asList(level(1, 3), level(4, 33)), outcome);
        AppTesting.settleUntil(() -> outcome.done);
        assertEquals("/api/stories/FilterStories application/json; charset=utf-8 "
                + "[{FirstLevel:1,SecoundLevel:3},{FirstLevel:4,SecoundLevel:33}]", request.get());
        assertEquals(0, outcome.result.size());
    }

    @Test
    public void anHttpErrorGivesTheMessageOfItsStatus() throws Exception {
        answer(404, "not found");
        Outcome<StoryList> outcome = new Outcome<>();
        new PageRequest().getAll(outcome);
        AppTesting.settleUntil(() -> outcome.done);
        assertEquals(404, outcome.error.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_404_not_found),
                outcome.error.getMessage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anUnreadableAnswerGivesTheParsingMessageWithItsCode() throws Exception {
        answer(200, "<html>");
        Outcome<StoryList> outcome = new Outcome<>();
        new PageRequest().getAll(outcome);
        AppTesting.settleUntil(() -> outcome.done);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_1000_not_parsable_response) + " (1000)",
                outcome.error.getMessage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void screensShowPersianDigitsAndTwoDigitTimes() {
        assertEquals("۱۲:۰۵ (۳۴۶۷۸۹)", TextHelper.formatText("12:05 (346789)"));
        assertEquals("05", TextHelper.formatNumber(5));
        assertEquals("42", TextHelper.formatNumber(42));
    }

    private static Level level(int type, int id) {
        Level level = new Level();
        level.setFirstLevel(type);
        level.setSecondLevel(id);
        return level;
    }

    private static class Outcome<T> implements ResultListener<T> {
        volatile boolean done;
        T result;
        ApiError error;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(ApiError error) {
            this.error = error;
            done = true;
        }
    }
}
