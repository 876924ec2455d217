/*
 * Backend stand-in for this project: accounts and their children. Verification codes
 * (api/entry/sendCode), sign-in by password or code (api/entry/login, returns List<LoginModel>),
 * visitor accounts (api/entry/tourist), register, password reset, the children's profiles
 * (api/entry/updStudent), and the student sign-in that lists an account's children
 * (passwordLogin, List<StudentInfoEntity>) and picks one (api/entry/choice, selectChild), and the
 * chosen child's app settings (api/student/jzh/appSetting: background music, Wi-Fi-only downloads).
 * Signing in hands back a new token; the token's session then holds the account and the chosen
 * child. Accounts in data/accounts.json: phone, password, accoutStatus ("5" = trial account, with
 * trialDays counted from its first sign-in) and children.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class AccountArea {
    private static final String PHONE = "1[3-9]\\d{9}";
    private static final String PASSWORD = "\\w{6,20}";
    private static final String TRIAL = "5";
    /** The password the app signs visitor accounts in with. */
    private static final String TOURIST_PASSWORD = "123456";

    private final Store store;

    AccountArea(Backend backend) {
        store = backend.store();
        backend.route("api/entry/sendCode", this::sendCode);
        backend.route("api/entry/login", this::login);
        backend.route("api/entry/tourist", this::tourist);
        backend.route("api/entry/register", this::register);
        backend.route("api/entry/resetPwd", this::resetPwd);
        backend.route("api/entry/updStudent", this::updStudent);
        backend.route("api/entry/choice", this::choice);
        backend.route("api/student/user/login/passwordLogin", this::passwordLogin);
        backend.route("api/student/user/login/selectChild", this::selectChild);
        backend.route("api/student/jzh/appSetting", this::appSetting);
    }

    /** type "1" sign-in and "3" password reset need a registered phone, "2" register a new one. */
    private Object sendCode(Request request) throws Refused {
        String phone = request.need("account", "请输入手机号");
        if (!phone.matches(PHONE)) {
            throw new Refused("手机号格式错误");
        }
        String type = request.param("type");
        boolean registered = store.accountByPhone(phone) != null;
        if ("2".equals(type) && registered) {
            throw new Refused("该手机号已注册");
        }
        if (("1".equals(type) || "3".equals(type)) && !registered) {
            throw new Refused("该手机号未注册");
        }
        store.newCode(phone);
        return null;
    }

    private Object login(Request request) throws Refused {
        String phone = request.need("account", "请输入账号");
        ObjectNode account = store.accountByPhone(phone);
        if (account == null) {
            throw new Refused("该账号未注册");
        }
        if ("code".equals(request.param("loginType"))) {
            if (!store.takeCode(phone, request.param("code"))) {
                throw new Refused("验证码错误");
            }
        } else if (!account.path("password").asText().equals(request.param("password"))) {
            throw new Refused("账号或密码错误");
        }
        request.login(account);
        List<Object> models = new ArrayList<>();
        models.add(loginModel(account));
        return models;
    }

    /** The visitor account of this device (made on its first visit): a trial account with one child. */
    private Object tourist(Request request) throws Refused {
        String device = request.need("uniqueId", "缺少设备号");
        ObjectNode account = null;
        for (JsonNode each : store.accounts()) {
            if (device.equals(each.path("uniqueId").asText(null))) {
                account = (ObjectNode) each;
            }
        }
        if (account == null) {
            String phone;
            do {
                phone = "199" + String.format("%08d", Long.parseLong(store.newId()));
            } while (store.accountByPhone(phone) != null);
            account = newAccount(phone, TOURIST_PASSWORD, TRIAL);
            account.put("uniqueId", device);
            ObjectNode child = newChild();
            child.put("name_zh", "游客");
            child.put("name_en", "Guest");
            ((ArrayNode) account.get("children")).add(child);
        }
        request.login(account);
        return loginModel(account);
    }

    /** A new account with one child whose profile is still to be filled in (updStudent). */
    private Object register(Request request) throws Refused {
        String phone = request.need("account", "请输入手机号");
        if (!phone.matches(PHONE)) {
            throw new Refused("手机号格式错误");
        }
        if (store.accountByPhone(phone) != null) {
            throw new Refused("该手机号已注册");
        }
        String password = request.need("password", "请输入密码");
        if (!password.matches(PASSWORD)) {
            throw new Refused("密码格式错误");
        }
        if (!store.takeCode(phone, request.param("code"))) {
            throw new Refused("验证码错误");
        }
        ObjectNode account = newAccount(phone, password, "1");
        ((ArrayNode) account.get("children")).add(newChild());
        return null;
    }

    private Object resetPwd(Request request) throws Refused {
        String phone = request.need("account", "请输入手机号");
        ObjectNode account = store.accountByPhone(phone);
        if (account == null) {
            throw new Refused("该手机号未注册");
        }
        String password = request.need("password", "请输入密码");
        if (!password.matches(PASSWORD)) {
            throw new Refused("密码格式错误");
        }
        if (!store.takeCode(phone, request.param("code"))) {
            throw new Refused("验证码错误");
        }
        account.put("password", password);
        return null;
    }

    /** Saves a child's profile: the account's child of the given id, or a new child without one. */
    private Object updStudent(Request request) throws Refused {
        ObjectNode account = request.account();
        String id = request.param("id");
        ObjectNode child;
        if (id == null) {
            child = newChild();
        } else {
            child = store.childOf(account, id);
            if (child == null) {
                throw new Refused("没有这个宝贝");
            }
        }
        String[][] fields = {{"nameZh", "name_zh"}, {"nameEn", "name_en"}, {"sex", "sex"}, {"birthday", "birthday"}};
        ObjectNode changed = child.deepCopy();
        for (String[] field : fields) {
            if (request.param(field[0]) != null) {
                changed.put(field[1], request.param(field[0]));
            }
        }
        if (changed.path("name_zh").asText().isEmpty() || changed.path("birthday").asText().isEmpty()) {
            throw new Refused("请填写宝贝的中文名和出生日期");
        }
        child.setAll(changed);
        if (id == null) {
            ((ArrayNode) account.get("children")).add(child);
        }
        return studentInfo(account, child, request.token);
    }

    private Object choice(Request request) throws Refused {
        choose(request, request.need("uid", "请选择宝贝"));
        return null;
    }

    /** The account's children (List<StudentInfoEntity>); signs in by password, or by the token of this account. */
    private Object passwordLogin(Request request) throws Refused {
        String phone = request.need("tel", "请输入手机号");
        ObjectNode account = store.accountByPhone(phone);
        if (account == null) {
            throw new Refused("该账号未注册");
        }
        String password = request.param("password");
        if (password == null) {
            Store.Session session = store.sessions.get(request.token);
            if (session == null || !session.accountId.equals(account.path("id").asText())) {
                throw new Refused("请输入密码");
            }
        } else if (!account.path("password").asText().equals(password)) {
            throw new Refused("账号或密码错误");
        }
        Store.Session session = request.login(account);
        List<Object> children = new ArrayList<>();
        for (JsonNode child : account.path("children")) {
            children.add(studentInfo(account, (ObjectNode) child, session.token));
        }
        return children;
    }

    private Object selectChild(Request request) throws Refused {
        ObjectNode child = choose(request, request.need("id", "请选择宝贝"));
        return studentInfo(request.account(), child, request.token);
    }

    /** Sets one of the chosen child's settings that StudentInfoEntity hands back: key "background" or "onlywifi", value val. */
    private Object appSetting(Request request) throws Refused {
        ObjectNode child = request.child();
        String key = request.need("key", "缺少设置项");
        if (!key.equals("background") && !key.equals("onlywifi")) {
            throw new Refused("没有这个设置项");
        }
        child.put(key, request.need("val", "缺少设置值"));
        return null;
    }

    private ObjectNode choose(Request request, String childId) throws Refused {
        ObjectNode child = store.childOf(request.account(), childId);
        if (child == null) {
            throw new Refused("没有这个宝贝");
        }
        request.session().childId = childId;
        return child;
    }

    private ObjectNode newAccount(String phone, String password, String status) {
        ObjectNode account = store.accounts().addObject();
        account.put("id", store.newId());
        account.put("phone", phone);
        account.put("password", password);
        account.put("accoutStatus", status);
        if (TRIAL.equals(status)) {
            account.put("trialDays", 7);
        }
        account.putArray("children");
        return account;
    }

    private ObjectNode newChild() {
        ObjectNode child = store.accounts().objectNode();
        child.put("id", store.newId());
        child.put("name_zh", "");
        child.put("name_en", "");
        child.put("sex", "1");
        child.put("birthday", "");
        child.put("head_img", "");
        child.put("background", "1");
        child.put("onlywifi", "0");
        child.putArray("unlocked");
        return child;
    }

    /** LoginModel: phone, accoutStatus and, for a trial account, the days left of its trial. */
    private Map<String, Object> loginModel(ObjectNode account) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("phone", account.path("phone").asText());
        model.put("accoutStatus", account.path("accoutStatus").asText());
        if (TRIAL.equals(account.path("accoutStatus").asText())) {
            if (!account.has("trialStart")) {
                account.put("trialStart", System.currentTimeMillis());
            }
            long used = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - account.path("trialStart").asLong());
            model.put("day", String.valueOf(Math.max(0, account.path("trialDays").asLong() - used)));
        }
        return model;
    }

    /** StudentInfoEntity of a child: its profile, the account's phone and status, its planet and the token. */
    static Map<String, Object> studentInfo(Store store, ObjectNode account, ObjectNode child, String token) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", child.path("id").asText());
        info.put("token", token);
        info.put("tel", account.path("phone").asText());
        info.put("name_zh", child.path("name_zh").asText());
        info.put("name_en", child.path("name_en").asText());
        info.put("head_img", store.backend().fileUrl(child.path("head_img").asText()));
        info.put("sex", child.path("sex").asText());
        info.put("sex_desc", "2".equals(child.path("sex").asText()) ? "女" : "男");
        info.put("birthday", child.path("birthday").asText());
        info.put("address", child.path("address").asText());
        info.put("background", child.path("background").asText("1"));
        info.put("onlywifi", child.path("onlywifi").asText("0"));
        info.put("account_status", account.path("accoutStatus").asText());
        for (JsonNode planet : store.table("planets")) {
            if (planet.path("id").asText().equals(child.path("xqId").asText())) {
                info.put("xqId", planet.path("id").asText());
                info.put("xqName", planet.path("name").asText());
                info.put("xqImg", store.backend().fileUrl(planet.path("image").asText()));
                info.put("starGrade", planet.path("starGrade").asText());
            }
        }
        return info;
    }

    private Map<String, Object> studentInfo(ObjectNode account, ObjectNode child, String token) {
        return studentInfo(store, account, child, token);
    }
}
