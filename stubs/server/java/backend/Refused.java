/*
 * Backend stand-in for this project: a refused request. Its code and message go into the reply
 * envelope; a refusal for a missing or unknown token gets the login-expired code of the prefix
 * the request came under (401 base URL, 201 host URL).
 */
package backend;

public class Refused extends Exception {
    final int code;
    final boolean loginExpired;

    /** Refuses with code 500 and the reason shown to the user. */
    public Refused(String message) {
        this(500, message, false);
    }

    private Refused(int code, String message, boolean loginExpired) {
        super(message);
        this.code = code;
        this.loginExpired = loginExpired;
    }

    public static Refused loginExpired() {
        return new Refused(0, "登录已过期，请重新登录", true);
    }
}
