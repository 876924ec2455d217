/*
 * Backend stand-in for this project: the server's data, in memory. reset() reads every
 * data/<name>.json afresh (table(name) hands it out, handlers change it in place; list(name) also
 * gives record lists that have no data file), and drops the sessions (token -> account and chosen
 * child), the verification codes and the uploads. Accounts (accounts.json) hold their children;
 * a child's id is unique over all accounts.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class Store {

    /** A signed-in user: the account of the token, and the child chosen for it (or null). */
    public static final class Session {
        public final String token;
        public final String accountId;
        public String childId;

        Session(String token, String accountId) {
            this.token = token;
            this.accountId = accountId;
        }
    }

    private final File dir;
    private final Backend backend;
    private final ObjectMapper json = new ObjectMapper();
    private final Random random = new Random();
    private final Map<String, JsonNode> tables = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private long lastId;

    Store(File dir, Backend backend) {
        this.dir = dir;
        this.backend = backend;
        reset();
    }

    public Backend backend() {
        return backend;
    }

    synchronized void reset() {
        tables.clear();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no data folder " + dir.getAbsolutePath());
        }
        for (File file : files) {
            try {
                tables.put(file.getName().substring(0, file.getName().length() - 5), json.readTree(file));
            } catch (IOException e) {
                throw new UncheckedIOException("data file " + file, e);
            }
        }
        sessions.clear();
        codes.clear();
        uploads.clear();
        lastId = 10000;
    }

    /** The data of data/<name>.json as it stands now. */
    public JsonNode table(String name) {
        JsonNode table = tables.get(name);
        if (table == null) {
            throw new IllegalStateException("no data file " + name + ".json in " + dir);
        }
        return table;
    }

    /**
     * A list of records the server keeps (such as what the app saves): data/<name>.json when there
     * is one, else a list that starts empty at each reset.
     */
    public ArrayNode list(String name) {
        return (ArrayNode) tables.computeIfAbsent(name, n -> json.createArrayNode());
    }

    /** A new id, unused by the seeded data. */
    public String newId() {
        return String.valueOf(++lastId);
    }

    public ArrayNode accounts() {
        return (ArrayNode) table("accounts");
    }

    public ObjectNode account(String id) {
        for (JsonNode account : accounts()) {
            if (account.path("id").asText().equals(id)) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    public ObjectNode accountByPhone(String phone) {
        for (JsonNode account : accounts()) {
            if (account.path("phone").asText().equals(phone)) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    public ObjectNode child(String id) {
        for (JsonNode account : accounts()) {
            for (JsonNode child : account.path("children")) {
                if (child.path("id").asText().equals(id)) {
                    return (ObjectNode) child;
                }
            }
        }
        return null;
    }

    /** The account's child with this id, or null when it is not one of the account's. */
    public ObjectNode childOf(ObjectNode account, String id) {
        for (JsonNode child : account.path("children")) {
            if (child.path("id").asText().equals(id)) {
                return (ObjectNode) child;
            }
        }
        return null;
    }

    /** The session of the token, or null when it is unknown. */
    public Session session(String token) {
        return sessions.get(token);
    }

    Session login(ObjectNode account) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), account.path("id").asText());
        sessions.put(session.token, session);
        return session;
    }

    /** Makes a new code for the phone and writes it to the log, as the SMS gateway would send it. */
    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        Backend.log("code for " + phone + ": " + code);
        return code;
    }

    synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    public boolean takeCode(String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }
}
