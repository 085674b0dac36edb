/*
 * Tests Account against the in-process ServiceStandIn, which accepts alice with password secret.
 * Each test instance starts its own server and temp state directory, and load() builds a separate
 * manager over that directory.
 */
import static net.fenbevo.core.IAccount.*;
import static org.junit.Assert.*;

import java.nio.file.*;
import net.fenbevo.core.*;
import net.fenbevo.core.internal.AccountManager;
import org.fenbevo.core.net.FieldSet;
import org.fenbevo.core.net.http.HttpException;
import org.junit.Test;

public class AccountTest {

    private final String state = Files.createTempDirectory("state").toString();
    private final IAccount account = load();

    public AccountTest() throws Exception {
        // Port 0 lets the system choose a free port.
        ServiceStandIn.main("0", "alice:secret");
    }

    private IAccount load() {
        AccountManager manager = new AccountManager();
        manager.setStateLocation(new org.eclipse.core.runtime.Path(state));
        // The URL is read at each request, so this works although field initializers run before
        // the constructor starts the server.
        manager.setDebugSettings(() -> "http://127.0.0.1:"
                + ServiceStandIn.server.getAddress().getPort() + "/");
        manager.load();
        return manager.getPrimaryAccount();
    }

    private boolean signIn(String password) throws Exception {
        return account.authenticate(null, account.newCredentialsBuilder().build("alice", password));
    }

    @Test
    public void signInAndOutTellListeners() throws Exception {
        StringBuilder told = new StringBuilder();
        IAuthenticationListener listener = event -> told.append(event.getNewValue());
        account.addAuthenticationListener(listener);
        account.addPropertyChangeListener(KEY_USER_NAME, listener);
        assertThrows(HttpException.class, () -> signIn("wrong"));
        assertTrue(signIn("secret"));
        assertEquals(false, account.getProperty(KEY_EXPIRED));
        assertFalse(account.hasValidSubscription() || account.isCnUser());
        IAccount saved = load();
        account.removePropertyChangeListener(KEY_USER_NAME, listener);
        account.unauthenticate(null);
        account.removeAuthenticationListener(listener);
        signIn("secret");
        // alice from the sign-in's user-name change, true from sign-in, false from sign-out; the
        // last sign-in comes after the listener is removed.
        assertEquals("alicetruefalse", told.toString());
        assertThrows(HttpException.class, () -> saved.update(null));
    }

    @Test
    public void savedAccountUpdates() throws Exception {
        signIn("secret");
        // A hand-written state file holding only the token, so the loaded account must fetch its
        // user name through update.
        Files.writeString(Paths.get(state, "accounts.json"), "{accounts:[{token:'"
                + account.getProperty(KEY_AUTH_TOKEN) + "'}]}");
        load().update(null);
        assertEquals("alice", load().getProperty(KEY_USER_NAME));
    }

    @Test
    public void requestsCarryToken() throws Exception {
        signIn("secret");
        account.put(null, "a", new FieldSet().put("b", "c & d"));
        account.post(null, "a", new FieldSet().put("e", 2));
        assertEquals("c & d", account.get(null, "a", null).get("b"));
        assertEquals("2", account.delete(null, "a", null).get("e"));
    }

}
