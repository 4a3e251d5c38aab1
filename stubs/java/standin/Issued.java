// Stand-in bookkeeping, not a library: what the billing and sign-in stand-ins of this run issued,
// so that the server stand-in accepts a purchase token or a Google token only when one of them
// handed it out (which they do only when a test's own call set a purchase or an account).
package standin;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Issued {
    public static final Set<String> purchaseTokens = ConcurrentHashMap.newKeySet();
    public static final Set<String> googleIdTokens = ConcurrentHashMap.newKeySet();

    private Issued() {
    }
}
