/*
 * Backend stand-in for this project: one API request as a handler sees it, with the query and
 * form fields merged (form fields win), the prefix it came under, and the user its
 * "authorization" token belongs to.
 */
package backend;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final String path;
    /** Whether it came under the host URL (index.php/). */
    public final boolean host;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The token sent in the "authorization" header, or "". */
    public final String token;
    private final Store store;
    /** A token to hand back in the "authorization" reply header (set by the login endpoints). */
    String replyToken;

    Request(HttpExchange exchange, String path, boolean host, byte[] body, Store store) {
        this.path = path;
        this.host = host;
        this.store = store;
        String token = exchange.getRequestHeaders().getFirst("authorization");
        this.token = token == null ? "" : token.trim();
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The field's value, or null when it was not sent or is empty. */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** The field's value; refuses the request with the given reason when it is missing. */
    public String need(String name, String reason) throws Refused {
        String value = param(name);
        if (value == null) {
            throw new Refused(reason);
        }
        return value;
    }

    /** The session of the token sent; refuses with the login-expired code when there is none. */
    public Store.Session session() throws Refused {
        Store.Session session = store.sessions.get(token);
        if (session == null) {
            throw Refused.loginExpired();
        }
        return session;
    }

    /** The signed-in account. */
    public ObjectNode account() throws Refused {
        ObjectNode account = store.account(session().accountId);
        if (account == null) {
            throw Refused.loginExpired();
        }
        return account;
    }

    /** The child chosen in this session (choice / selectChild); refuses when none is chosen yet. */
    public ObjectNode child() throws Refused {
        Store.Session session = session();
        ObjectNode child = session.childId == null ? null : store.child(session.childId);
        if (child == null) {
            throw new Refused("请先选择宝贝");
        }
        return child;
    }

    /** Signs the account in: a new token, handed back in the reply's "authorization" header. */
    public Store.Session login(ObjectNode account) {
        Store.Session session = store.login(account);
        replyToken = session.token;
        return session;
    }
}
