/**
 * Command-line session: signs in, prints the user name and expiry, stores and reads back one
 * field, then signs out.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        var manager = new net.fenbevo.core.internal.AccountManager();
        manager.setStateLocation(new org.eclipse.core.runtime.Path("state"));
        // The lambda is IDebugSettings.getServiceUrl; request paths such as auth are appended to
        // args[0] with no separator.
        manager.setDebugSettings(() -> args[0]);
        var account = manager.getPrimaryAccount();
        account.authenticate(null, account.newCredentialsBuilder().build(args[1], args[2]));
        System.out.println(account.getProperty(net.fenbevo.core.IAccount.KEY_USER_NAME)
                + " expired: " + account.isAuthenticationExpired());
        account.put(null, "a", new org.fenbevo.core.net.FieldSet().put("b", "c"));
        System.out.println(account.get(null, "a", null).get("b"));
        account.unauthenticate(null);
    }

}
