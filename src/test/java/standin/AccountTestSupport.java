package standin;

/**
 * Test set-up for the account tests: what the user's phone and the WeChat app would show (the SMS code sent, the code
 * WeChat hands back), and a password for a phone (set on the account elsewhere in the real product).
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** The code the stand-in texted to the phone (null when none is pending). */
    public static String sentCode(String mobile) {
        return AccountEndpoints.sentCode(mobile);
    }

    /**
     * signIn sets a password this way and then logs in with it.
     */
    public static void setPassword(String mobile, String password) {
        AccountEndpoints.setPassword(mobile, password);
    }

    /** The authorization code the WeChat app hands back after the given WeChat user agreed. */
    public static String wxAuthCode(String unionid, String nickname) {
        return AccountEndpoints.wxAuthCode(unionid, nickname);
    }
}
