/*
 * Robolectric tests for the account layer: UrlUtils keeping a QR registration reply,
 * AccountValidator storing an account and loading it into the RSPSession singleton, session
 * permissions and cookie serialization, and RflxSsoNetworkAdapter sending auth headers and
 * replaying cookies to a MockWebServer. Each test starts from setUp, which takes the Robolectric
 * application and initialises the app-level preferences and the session's preferences before any
 * class under test is built.
 */
package com.valmeza.android.account.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter;
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper;
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar;
import com.valmeza.android.account.managers.network.cookies.SerializableHttpCookie;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AccountCoreTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppLevelPreferencesManager.Companion.initializeInstance(context);
        RSPSession.getInstance().createPreferences(context);
    }

    /**
     * Builds a registration reply with the given status; its domain map is a JSON string from
     * domain key to registration code, so BETA maps to CODE2 in the checks below.
     */
    private static QRResultModel reply(String status) {
        QRResultModel reply = new QRResultModel();
        reply.setStatus(status);
        reply.setKernelWebUrl("http://kernel.test/kernel");
        reply.setDomainId("ACME");
        reply.setDomainMap("{\"ACME\":\"CODE1\",\"BETA\":\"CODE2\"}");
        reply.setShowScanCode(true);
        reply.setShowEmailLog(false);
        return reply;
    }

    @Test
    public void registrationReplyIsKeptAcrossInstancesAndABadOneRefused() {
        // A status of OK is accepted; every later read goes through a fresh UrlUtils, which shows
        // the reply was persisted rather than held by the instance.
        assertTrue(new UrlUtils(context).setFromQrCode(reply("OK")));

        UrlUtils urls = new UrlUtils(context);
        assertEquals("http://kernel.test/kernel/", urls.getUrl(256));
        assertEquals("http://kernel.test/kernel", urls.getUrl(256, false));
        assertEquals("ACME", urls.getDomainKey());
        // The key list is the domain map's keys joined by commas, in the map's order: ACME,BETA.
        assertEquals("ACME,BETA", urls.getDomainKeyListFromDAS());
        assertEquals("CODE2", urls.getRegistrationCodeFromDomainMap("BETA"));
        assertTrue(urls.isShowScanCode());
        assertFalse(urls.isShowEmailLog());

        urls.clearAll();
        // With the store cleared, a reply whose status is not OK, a UrlUtils without a context and
        // a null reply each give false instead of throwing.
        assertFalse(new UrlUtils(context).setFromQrCode(reply("INVALID_CODE")));
        assertFalse(new UrlUtils(null).isUrlExist(256));
        assertFalse(new UrlUtils(context).setFromQrCode(null));
    }

    @Test
    public void storedAccountIsReadBackIntoTheSession() throws Exception {
        // Registration is stored first so that the session has a domain key, ACME, to report after
        // validation.
        new UrlUtils(context).setFromQrCode(reply("OK"));
        new QuotePreservingCookieJar(context);
        AccountData data = new AccountData();
        data.setAuthToken("token-1");
        data.setDomainId("42");
        data.setExpiresOn(1234L);
        new AccountValidator(context).createAccountWithData(data);

        // Reading the account back also fills RSPSession: the token, the domain id 42 from the
        // account and the domain key ACME from the registration reply.
        AccountData read = new AccountValidator(context).validateUserData();

        assertEquals("token-1", read.getAuthToken());
        assertEquals(1234L, read.getExpiresOn());
        assertEquals(1234L, new AccountValidator(context).fetchExpiresOn());
        assertEquals("token-1", RSPSession.getInstance().getAuthToken());
        assertEquals("42", RSPSession.getInstance().getDomainId());
        assertEquals("ACME", RSPSession.getInstance().getDomainKey());
    }

    @Test
    public void authTokenIsHandedBackOnceStored() throws Exception {
        // With no account stored the token is null; once createAccountWithData runs, a new
        // validator finds it.
        assertNull(new AccountValidator(context).getAuthToken());
        AccountData data = new AccountData();
        data.setAuthToken("token-3");
        new AccountValidator(context).createAccountWithData(data);
        assertEquals("token-3", new AccountValidator(context).getAuthToken());
    }

    @Test
    public void storedPermissionsAndCookiesReadBackWhole() throws Exception {
        ArrayList<RSPPermissions> permissions = new ArrayList<>();
        permissions.add(new RSPPermissions().setMenuIdWith("M1"));
        RSPSession.getInstance().setRARPermissions(permissions);
        assertEquals("M1", RSPSession.getInstance().getRARPermissions().get(0).getMenuId());

        // The cookie has Secure but no HttpOnly and no Domain attribute, which makes it host-only;
        // Java serialization through SerializableHttpCookie must keep its value and all three
        // flags.
        Cookie cookie = Cookie.parse(HttpUrl.get("https://kernel.test/"), "JSESSIONID=abc; Path=/; Secure");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new SerializableHttpCookie(cookie));
        Cookie read = ((SerializableHttpCookie) new ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject()).getCookie();
        assertEquals("abc", read.value());
        assertTrue(read.secure());
        assertFalse(read.httpOnly());
        assertTrue(read.hostOnly());
    }

    @Test
    public void kernelClientSendsAuthHeadersAndKeepsCookies() throws Exception {
        new QuotePreservingCookieJar(context);
        RSPSession.getInstance().setAuthToken("token-2");
        MockWebServer server = new MockWebServer();
        // The first response sets a quoted JSESSIONID; the second request must send it back with
        // its quotes kept, while the first request carries no Cookie header.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "JSESSIONID=\"abc\"; Path=/").setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        String base = server.url("/kernel/").toString();
        RflxSsoNetworkHelper helper = new RflxSsoNetworkHelper(context, base);

        new RflxSsoNetworkAdapter().postJWTSessionRequest(context, "auth/one.json", base, "{}", "application/json", helper);
        new RflxSsoNetworkAdapter().postJWTSessionRequest(context, "auth/two.json", base, "{}", "application/json", helper);

        RecordedRequest first = server.takeRequest();
        RecordedRequest second = server.takeRequest();
        // The session token set above goes out in both the CSRF header and the authToken header,
        // and the Referer is the kernel base URL.
        assertEquals("token-2", first.getHeader("X-valmeza-csrf-token-X"));
        assertEquals("token-2", first.getHeader("authToken"));
        assertEquals(base, first.getHeader("Referer"));
        assertNull(first.getHeader("Cookie"));
        assertEquals("JSESSIONID=\"abc\"", second.getHeader("Cookie"));
        server.shutdown();
    }
}
