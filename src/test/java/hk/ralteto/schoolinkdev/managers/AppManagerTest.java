/*
 * Tests AppManager, the Messages and MessageMarked queries, APIHttpClient and OAuthManager
 * directly, with no screens involved. Before each test a fresh SchoolServer is started and the
 * app's serverURL preference is pointed at it; the server is closed after the test. Tests that
 * need a user sign in as "parent" through AppManager.login. The completes helper turns callback
 * calls into a boolean, and the results of syncs are then read back from the local models.
 */
package hk.ralteto.schoolinkdev.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import hk.ralteto.schoolinkdev.SchooLinkApplication;
import hk.ralteto.schoolinkdev.helpers.APIHelper;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.MessageMarked;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import static hk.ralteto.schoolinkdev.AppTestBase.completes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0);
        SchooLinkApplication app = (SchooLinkApplication) RuntimeEnvironment.getApplication();
        // commit() writes the preference synchronously, so every request in the test already goes
        // to this server.
        PreferenceHelper.getSharedPreferences(app).edit().putString("serverURL", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static boolean signIn(String password) throws Exception {
        return completes(cb -> AppManager.login(RuntimeEnvironment.getApplication(), "parent", password, cb));
    }

    /** The HTTP status and data, or exception, of a form POST. */
    private static Object[] post(String path, Map<String, String> form) throws Exception {
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        // Both callbacks complete the same future, so element 1 holds either the exception or the
        // data, and element 0 holds the status in both cases.
        APIHttpClient.post(path, form, new APIHttpClient.FutureCallback() {
            @Override
            public void onException(int statusCode, Exception e) {
                answer.complete(new Object[]{statusCode, e});
            }

            @Override
            public void onGetData(int statusCode, Object data) {
                answer.complete(new Object[]{statusCode, data});
            }
        });
        // If neither callback fires within 10 seconds, get throws a TimeoutException and the test
        // fails.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void signInStoresTheUserAndRelatedUsers() throws Exception {
        assertTrue(!signIn("wrong"));
        // A failed sign-in stores no default user.
        assertNull(AppUser.getDefaultUser());

        assertTrue(signIn("secret"));
        AppUser user = AppUser.getDefaultUser();
        assertEquals(5, user.userID);
        assertEquals("Mary Chan", user.getName());
        assertTrue(user.canReplyMessage(2));
        assertEquals(2, AppUser.getRelatedUsers().size());
        // findUsers is given the text "9, x" and returns user 9 as its first match.
        assertEquals(9, AppUser.findUsers("9, x").get(0).userID);
    }

    @Test
    public void syncedMessagesAnswerTheListQueries() throws Exception {
        signIn("secret");
        // Both children's messages are fetched, so the counts below cover the shared copies of
        // message 101.
        assertTrue(completes(cb -> AppManager.fetchMessages(5, cb)));
        assertTrue(completes(cb -> AppManager.fetchMessages(7, cb)));

        assertEquals("Sports Day", Messages.findMessage(101, 7).getTitle());
        assertNull(Messages.findMessage(102, 7));
        // 101 (two users, counted once), 102, 103, 104 unread; 105 read
        assertEquals(4, Messages.countAllUnreadMessages());
        assertEquals(2, Messages.findMessage(101, 5).countRecipients());

        List<Integer> ids = new ArrayList<>();
        // Of user 5's type-1 messages, the unreplied ones in newest-first order are 103, 102 and
        // 101.
        for (Messages m : Messages.getMessagesFromNotRepliedMessage(Messages.getByUserID(1, 5), null).orderBy("sentTime DESC").execute()) ids.add(m.messageID);
        assertEquals(List.of(103, 102, 101), ids);
        // groupBy on messageID folds the two users' copies into one row.
        assertEquals(1, Messages.getMessagesFromMessageType(Messages.getByUserIDs(1, "5,7"), "sports").groupBy("messageID").execute().size());
        assertEquals(0, Messages.getMessagesFromRepliedMessage(Messages.getByUserID(1, 5), null).execute().size());
        // The marked-ID text "102, 104" matches one of user 5's type-1 messages.
        assertEquals(1, Messages.getMessagesFromMarkedMessage(Messages.getByUserID(1, 5), "102, 104", null).execute().size());
        assertEquals(4, Messages.getUnreadMessage(1, "5,7").size());

        MessageMarked marked = MessageMarked.saveMarked(102, 1, 5);
        assertEquals(1, MessageMarked.getAllListDisplayMessageMarked(1, "5,7").size());
        marked.delete();
        assertTrue(MessageMarked.getMessageMarked(102, 5).isEmpty());
    }

    @Test
    public void replyShowsInTheNextFetchAndRefusalsReachOnException() throws Exception {
        signIn("secret");
        Map<String, String> reply = new HashMap<>();
        reply.put("statusID", "1001");
        reply.put("messageID", "101");
        reply.put("userID", "5");
        reply.put("userReply", "");
        // An empty userReply is rejected with status 400.
        assertEquals(400, post("/api/replyMessage", reply)[0]);

        reply.put("userReply", "Yes");
        reply.put("password", APIHelper.hashPassword("wrong"));
        Object[] refused = post("/api/replyMessage", reply);
        // A wrong hashed password gives status 403, and the failure reaches onException as an
        // exception whose text names FailResponseForRequest.
        assertEquals(403, refused[0]);
        assertTrue(refused[1].toString().contains("FailResponseForRequest"));

        reply.put("password", APIHelper.hashPassword("secret"));
        assertEquals(200, post("/api/replyMessage", reply)[0]);
        assertTrue(completes(cb -> AppManager.fetchMessage(101, 5, cb)));
        Messages message = Messages.findMessage(101, 5);
        assertEquals("Yes", message.userReply);
        assertTrue(message.hasUserReplies());
        assertEquals(1, Messages.getMessagesFromRepliedMessage(Messages.getByUserID(1, 5), null).execute().size());

        Map<String, String> flexible = new HashMap<>();
        flexible.put("statusID", "1003");
        flexible.put("messageID", "103");
        flexible.put("userID", "5");
        flexible.put("userReply", "1");
        // The flexible reply sends its answers as a JSON array in messageReplies, under statusID
        // 1003.
        flexible.put("messageReplies", "[{\"questionID\":2,\"replyValue\":\"Nuts--;;--Milk\"}]");
        assertEquals(200, post("/api/replyMessage", flexible)[0]);
        CompletableFuture<com.google.gson.JsonElement> replies = new CompletableFuture<>();
        // Sorting by questionID puts the question 2 reply first, and that row is the one checked.
        hk.ralteto.schoolinkdev.network.RestClient.get("/rest/messageReplies?filter=[{\"property\":\"statusID\",\"value\":1003,\"operator\": \"=\"}]"
                + "&sort=[{\"property\":\"questionID\", \"direction\": \"ASC\"}]", new AppManager.GetJsonTask(replies::complete));
        assertEquals("Nuts--;;--Milk", replies.get(10, TimeUnit.SECONDS).getAsJsonArray().get(0).getAsJsonObject().get("replyValue").getAsString());
    }

    @Test
    public void accessTokenReachesTheListenerUnderEitherName() throws Exception {
        // Before sign-in, requestAccessToken hands null to onAccessTokenReceived.
        CompletableFuture<String> none = new CompletableFuture<>();
        OAuthManager.requestAccessToken(null, new OAuthManager.OAuthListener() {
            @Override
            public void onAccessTokenReceived(String accessToken) {
                none.complete(accessToken);
            }
        });
        assertNull(onTheMainLooper(none));

        signIn("secret");
        CompletableFuture<String> token = new CompletableFuture<>();
        // After sign-in, authorize hands a token to onAccessToken. Each listener overrides only
        // one of the two callbacks, so both routes are covered.
        OAuthManager.authorize(null, new OAuthManager.OAuthListener() {
            @Override
            public void onAccessToken(String accessToken) {
                token.complete(accessToken);
            }
        });
        assertNotNull(onTheMainLooper(token));
    }

    /** The token, which the listener is handed on the main looper. */
    private static String onTheMainLooper(CompletableFuture<String> token) throws Exception {
        // Up to 1000 rounds of a 10 ms sleep and a main-looper idle give about 10 seconds for the
        // listener to run; get(0) then throws if it never did.
        for (int i = 0; i < 1000 && !token.isDone(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return token.get(0, TimeUnit.SECONDS);
    }
}
