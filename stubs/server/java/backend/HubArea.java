/*
 * Backend stand-in for this project: the main hub, textbooks and modules, and home study progress.
 * - Textbooks (data/materials.json: planet starId, list type "1"/"2", name, img, open) listed per
 *   planet and list (Material/list, PageEntityPhp of MaterialEntity; unlock 1 when open), and the
 *   module kinds of a textbook with how many resources each has (api/res/studyByType; kinds with
 *   none come last). In home mode the textbook is the one of the child's home plan.
 * - Home plans (data/home_plans.json: childId, materialId, startWeeksAgo, weeks): a plan runs
 *   from the Monday startWeeksAgo weeks before this week's for the given number of whole weeks.
 *   api/personal/learningHomePlan gives one HomePlanModel per plan day; a day's progress is the
 *   share of the textbook's resources the child studied for that day (study records whose
 *   dateByWeek is the day).
 * - Sign-in (list "signs": {childId, date, coins}; list "coins": {childId, num, reason, time}):
 *   api/personal/signs gives every day of a month (date "yyyy-MM", default this month) with its
 *   state and coins, api/personal/saveAttendance signs today. The rules are data/sign_rules.json:
 *   a day gives "coins", a gift day (day of month a multiple of "giftEvery") "giftCoins".
 * - The loading tips (data/loads.json, api/load/list) and the AR pictures with their videos
 *   (data/ar.json, api/res/ar).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HubArea {
    private final Store store;
    private final Backend backend;

    HubArea(Backend backend) {
        this.backend = backend;
        store = backend.store();
        backend.route("api/student/teaching/Material/list", this::materials);
        backend.route("api/res/studyByType", this::studyByType);
        backend.route("api/personal/learningHomePlan", this::learningHomePlan);
        backend.route("api/personal/signs", this::signs);
        backend.route("api/personal/saveAttendance", this::saveAttendance);
        backend.route("api/load/list", this::loads);
        backend.route("api/res/ar", this::ar);
    }

    /** The child's home plan, or null when the child has none. */
    static ObjectNode homePlan(Store store, String childId) {
        for (JsonNode plan : store.table("home_plans")) {
            if (plan.path("childId").asText().equals(childId)) {
                return (ObjectNode) plan;
            }
        }
        return null;
    }

    /** The first day of a plan: the Monday startWeeksAgo weeks before this week's. */
    static LocalDate planStart(ObjectNode plan) {
        return LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(plan.path("startWeeksAgo").asInt());
    }

    /** PageEntityPhp of MaterialEntity: the planet's (starName) textbooks of the list type. */
    private Object materials(Request request) throws Refused {
        request.session();
        String starId = request.need("starName", "请先选择星球");
        String type = request.param("type");
        List<Map<String, Object>> materials = new ArrayList<>();
        for (JsonNode material : store.table("materials")) {
            if (!material.path("starId").asText().equals(starId)
                    || (type != null && !material.path("type").asText().equals(type))) {
                continue;
            }
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("material_id", material.path("id").asText());
            entity.put("material_name", material.path("name").asText());
            entity.put("material_img", backend.fileUrl(material.path("img").asText()));
            entity.put("unlock", material.path("open").asBoolean() ? 1 : 0);
            materials.add(entity);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current_page", 1);
        page.put("last_page", 1);
        page.put("total", materials.size());
        page.put("data", materials);
        return page;
    }

    /** List of StudentModel: each module kind with the number of the textbook's resources of it. */
    private Object studyByType(Request request) throws Refused {
        String materialId = backend.study().materialId(request);
        List<Map<String, Object>> kinds = new ArrayList<>();
        List<Map<String, Object>> empty = new ArrayList<>();
        for (String type : StudyArea.FILES.keySet()) {
            int count = 0;
            for (ObjectNode resource : backend.study().resources(type)) {
                if (resource.path("materialId").asText().equals(materialId)) {
                    count++;
                }
            }
            Map<String, Object> kind = new LinkedHashMap<>();
            kind.put("type", type);
            kind.put("count", count);
            (count > 0 ? kinds : empty).add(kind);
        }
        kinds.addAll(empty);
        return kinds;
    }

    /** List of HomePlanModel: every day of the child's home plan, in order, with its progress. */
    private Object learningHomePlan(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        List<Map<String, Object>> days = new ArrayList<>();
        ObjectNode plan = homePlan(store, childId);
        if (plan == null) {
            return days;
        }
        Set<String> resources = new HashSet<>();
        for (String type : StudyArea.FILES.keySet()) {
            for (ObjectNode resource : backend.study().resources(type)) {
                if (resource.path("materialId").asText().equals(plan.path("materialId").asText())) {
                    resources.add(resource.path("id").asText());
                }
            }
        }
        LocalDate start = planStart(plan);
        int length = plan.path("weeks").asInt() * 7;
        for (int i = 0; i < length; i++) {
            String date = start.plusDays(i).toString();
            Set<String> studied = new HashSet<>();
            for (ObjectNode record : backend.study().records(childId)) {
                String resId = record.path("resId").asText();
                if (date.equals(record.path("dateByWeek").asText()) && resources.contains(resId)) {
                    studied.add(resId);
                }
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("planDay", date);
            day.put("firstDay", start.toString());
            day.put("progress", resources.isEmpty() ? 0 : studied.size() * 100 / resources.size());
            day.put("dayLabel", "第" + (i + 1) + "天");
            day.put("dayValue", String.valueOf(i + 1));
            day.put("weekLabel", "第" + (i / 7 + 1) + "周");
            day.put("weekValue", String.valueOf(i / 7 + 1));
            days.add(day);
        }
        return days;
    }

    /** List of SignListEntity: every day of the month with its sign state and coins. */
    private Object signs(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        String date = request.param("date");
        YearMonth month;
        try {
            month = date == null ? YearMonth.now() : YearMonth.parse(date.length() > 7 ? date.substring(0, 7) : date);
        } catch (RuntimeException e) {
            throw new Refused("日期格式不对");
        }
        Map<String, Integer> signed = signed(childId);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            String day = month.atDay(d).toString();
            Integer coins = signed.get(day);
            String gold = String.valueOf(coins != null ? coins : coinsFor(month.atDay(d)));
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("monthDay", String.valueOf(d));
            entity.put("signDate", day);
            entity.put("isSign", coins != null ? "1" : "0");
            entity.put("issign", coins != null ? 1 : 0);
            entity.put("signGift", gift(month.atDay(d)) ? "1" : "0");
            entity.put("coins", gold);
            entity.put("conGolds", gold);
            entity.put("conDays", String.valueOf(streak(signed, month.atDay(d))));
            entity.put("day", d);
            entity.put("rowno", d);
            days.add(entity);
        }
        return days;
    }

    /** Signs the child in for today and hands back the coins it brought; refuses a second time. */
    private Object saveAttendance(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        LocalDate today = LocalDate.now();
        if (signed(childId).containsKey(today.toString())) {
            throw new Refused("今天已经签到过了");
        }
        int coins = coinsFor(today);
        ObjectNode sign = store.list("signs").addObject();
        sign.put("childId", childId);
        sign.put("date", today.toString());
        sign.put("coins", coins);
        ObjectNode coin = store.list("coins").addObject();
        coin.put("childId", childId);
        coin.put("num", coins);
        coin.put("reason", "签到");
        coin.put("time", System.currentTimeMillis());
        return String.valueOf(coins);
    }

    /** List of LoadListEntity: each tip's title and picture. */
    private Object loads(Request request) {
        List<Map<String, Object>> loads = new ArrayList<>();
        for (JsonNode load : store.table("loads")) {
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("title", load.path("title").asText());
            entity.put("link", backend.fileUrl(load.path("image").asText()));
            loads.add(entity);
        }
        return loads;
    }

    /** List of ArListModel: each picture to recognise (img) and the video it plays (url). */
    private Object ar(Request request) throws Refused {
        request.session();
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonNode item : store.table("ar")) {
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("id", item.path("id").asText());
            entity.put("img", backend.fileUrl(item.path("img").asText()));
            entity.put("url", backend.fileUrl(item.path("video").asText()));
            items.add(entity);
        }
        return items;
    }

    /** The child's signed days (yyyy-MM-dd) with the coins each brought. */
    private Map<String, Integer> signed(String childId) {
        Map<String, Integer> signed = new LinkedHashMap<>();
        for (JsonNode sign : store.list("signs")) {
            if (sign.path("childId").asText().equals(childId)) {
                signed.put(sign.path("date").asText(), sign.path("coins").asInt());
            }
        }
        return signed;
    }

    /** How many days in a row, up to and including day, the child signed. */
    private static int streak(Map<String, Integer> signed, LocalDate day) {
        int streak = 0;
        while (signed.containsKey(day.minusDays(streak).toString())) {
            streak++;
        }
        return streak;
    }

    private boolean gift(LocalDate day) {
        int every = store.table("sign_rules").path("giftEvery").asInt();
        return every > 0 && day.getDayOfMonth() % every == 0;
    }

    private int coinsFor(LocalDate day) {
        JsonNode rules = store.table("sign_rules");
        return gift(day) ? rules.path("giftCoins").asInt() : rules.path("coins").asInt();
    }
}
