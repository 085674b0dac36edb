import static net.fenbevo.core.IAccount.*;
import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import net.fenbevo.core.*;
import net.fenbevo.core.internal.AccountManager;
import org.fenbevo.core.net.FieldSet;
import org.fenbevo.core.net.http.HttpException;
import org.junit.*;

public class AccountTest {

    private int port;
    private Path state;
    private IAccount account;

    @Before
    public void setUp() throws Exception {
        port = ServiceStandIn.start("0", "alice:secret").getAddress().getPort();
        state = Files.createTempDirectory("state");
        account = load();
    }

    private IAccount load() {
        AccountManager manager = new AccountManager();
        manager.setStateLocation(new org.eclipse.core.runtime.Path(state.toString()));
        manager.setDebugSettings(() -> "http://127.0.0.1:" + port + "/");
        manager.load();
        return manager.getPrimaryAccount();
    }

    private boolean signIn(String password) throws Exception {
        return account.authenticate(null, account.newCredentialsBuilder().build("alice", password));
    }

    @Test
    public void signInChecksPassword() throws Exception {
        assertEquals(401, assertThrows(HttpException.class, () -> signIn("wrong")).getCode());
        assertTrue(signIn("secret"));
        assertEquals(false, account.getProperty(KEY_EXPIRED));
        assertFalse(account.hasValidSubscription() || account.isCnUser());
    }

    @Test
    public void savedAccountLoadsAndUpdates() throws Exception {
        signIn("secret");
        Files.writeString(state.resolve("accounts.json"), "{accounts:[{token:'"
                + account.getProperty(KEY_AUTH_TOKEN) + "',expireDate:1,validSubscription:true}]}");
        IAccount saved = load();
        assertTrue(saved.hasValidSubscription() && saved.isAuthenticationExpired());
        saved.update(null);
        assertFalse(saved.isAuthenticationExpired() || saved.hasValidSubscription());
        assertEquals("alice", load().getProperty(KEY_USER_NAME));
    }

    @Test
    public void signOutTellsListenersUntilRemoved() throws Exception {
        List<Object> told = new ArrayList<>();
        IAuthenticationListener listener = event -> told.add(event.getNewValue());
        account.addAuthenticationListener(listener);
        account.addPropertyChangeListener(KEY_USER_NAME, listener);
        signIn("secret");
        IAccount saved = load();
        account.removePropertyChangeListener(KEY_USER_NAME, listener);
        account.unauthenticate(null);
        assertEquals(401, assertThrows(HttpException.class, () -> saved.update(null)).getCode());
        account.removeAuthenticationListener(listener);
        signIn("secret");
        assertEquals(Arrays.asList("alice", true, false), told);
    }

    @Test
    public void requestsCarryToken() throws Exception {
        signIn("secret");
        account.put(null, "a", new FieldSet().put("b", "c & d"));
        account.post(null, "a", new FieldSet().put("e", 2));
        assertEquals("c & d", account.get(null, "a", null).get("b"));
        assertEquals("2", account.delete(null, "a", null).get("e"));
        assertEquals(404, assertThrows(HttpException.class, () -> account.get(null, "a", null))
                .getCode());
    }

}
