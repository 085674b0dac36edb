// Signs in to the stand-in on the port given, puts and gets a value, and signs out.
import net.fenbevo.core.IAccount;

public class Example {

    public static void main(String[] args) throws Exception {
        var manager = new net.fenbevo.core.internal.AccountManager();
        manager.setStateLocation(new org.eclipse.core.runtime.Path("state"));
        manager.setDebugSettings(() -> "http://127.0.0.1:" + args[0] + "/");
        IAccount account = manager.getPrimaryAccount();
        account.authenticate(null, account.newCredentialsBuilder().build(args[1], args[2]));
        System.out.println(account.getProperty(IAccount.KEY_USER_NAME) + " expired: "
                + account.isAuthenticationExpired());
        account.put(null, "notes", new org.fenbevo.core.net.FieldSet().put("text", "hello"));
        System.out.println(account.get(null, "notes", null).get("text"));
        account.unauthenticate(null);
    }

}
