/*
 * Backend stand-in for this project: the parents' platform. The chosen child's offline lessons
 * (data/parent_lessons.json: each dated by its month offset from this month and its day, so the
 * timetable always spans the months around today) as a month plan with a code per day
 * (learningSchoolPlan) and a day's lessons (learningSchoolDetail); the account's children
 * (ChildList); report figures computed from the child's study records (StudyArea) and sign-ins
 * (api/personal/rate, censusByMember); school assessments (data/parent_assessments.json,
 * api/personal/evaluate); the texts by type (api/word/findByType: data/words_parent.json, then
 * data/words.json); the class album's posts with their comments (data/parent_posts.json, getphotos,
 * commentPhoto); feedback (suggest); the parents' notices (data/parent_notices.json, messageList,
 * message/delete, deleted per account); and the teachers' visit records with the parents' comments
 * (data/parent_visits.json, getList, save).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ParentArea {
    /** Day codes of the timetable: no lesson, upcoming, leave taken, missed, attended. */
    private static final String NO_LESSON = "0";
    private static final String UPCOMING = "1";
    private static final String LEAVE = "2";
    private static final String MISSED = "3";
    private static final String ATTENDED = "4";
    /** The uisEnd value of a study record (one study session) whose resource was studied to the end. */
    private static final String END = "2";
    /** The report kinds of censusByMember ("member_<kind>_sed" by month, "member_<kind>_ses" by resource). */
    private static final Set<String> KINDS = Set.of("ebook", "video", "exercise", "dubbing", "evaluation");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S");

    private final Backend backend;
    private final Store store;

    ParentArea(Backend backend) {
        this.backend = backend;
        store = backend.store();
        backend.route("api/personal/learningSchoolPlan", this::learningSchoolPlan);
        backend.route("api/personal/learningSchoolDetail", this::learningSchoolDetail);
        backend.route("api/student/user/login/ChildList", this::childList);
        backend.route("api/personal/rate", this::rate);
        backend.route("api/personal/censusByMember", this::censusByMember);
        backend.route("api/personal/evaluate", this::evaluate);
        backend.route("api/word/findByType", this::findByType);
        backend.route("api/student/jzh/getphotos", this::photos);
        backend.route("api/student/jzh/commentPhoto", this::commentPhoto);
        backend.route("api/student/jzh/suggest", this::suggest);
        backend.route("api/message/messageList", this::messages);
        backend.route("api/message/delete", this::deleteMessage);
        backend.route("api/student/jzh/getList", this::visits);
        backend.route("api/student/jzh/save", this::commentVisit);
    }

    // ---- offline lessons

    /** Every day of the month yearMonth ("yyyy-MM"): its number (val), date and lesson code (haveLesson). */
    private Object learningSchoolPlan(Request request) throws Refused {
        request.child();
        YearMonth month;
        try {
            month = YearMonth.parse(request.need("yearMonth", "请选择月份"));
        } catch (DateTimeParseException e) {
            throw new Refused("月份格式错误");
        }
        List<ObjectNode> lessons = lessons();
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            LocalDate date = month.atDay(day);
            String code = NO_LESSON;
            for (ObjectNode lesson : lessons) {
                if (lesson.path("date").asText().equals(date.format(DAY))) {
                    code = code(lesson, now);
                    break;
                }
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("val", String.valueOf(day));
            entry.put("rowno", day);
            entry.put("date", date.format(DAY));
            entry.put("haveLesson", code);
            days.add(entry);
        }
        return days;
    }

    /** The lessons of a day ("yyyy-MM-dd"), earliest first (List<CurriculumDetailModel>). */
    private Object learningSchoolDetail(Request request) throws Refused {
        request.child();
        String date = request.need("date", "请选择日期");
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, Object>> details = new ArrayList<>();
        for (ObjectNode lesson : lessons()) {
            if (!lesson.path("date").asText().equals(date)) {
                continue;
            }
            LocalDateTime begin = begin(lesson);
            LocalDateTime end = LocalDateTime.of(begin.toLocalDate(), LocalTime.parse(lesson.path("end").asText()));
            Map<String, Object> detail = new LinkedHashMap<>();
            for (String field : new String[]{"className", "headmasterUserName", "teachersName", "assistantName",
                    "roomName", "projectName", "crContent"}) {
                detail.put(field, lesson.path(field).asText());
            }
            detail.put("beginTime", begin.format(STAMP));
            detail.put("endTime", end.format(STAMP));
            detail.put("reportTime", timeLeft(now, begin, end));
            details.add(detail);
        }
        return details;
    }

    /** The seeded lessons, each with its date this month or a month around it, ordered by time. */
    private List<ObjectNode> lessons() {
        YearMonth thisMonth = YearMonth.now();
        List<ObjectNode> lessons = new ArrayList<>();
        for (JsonNode seed : store.table("parent_lessons")) {
            ObjectNode lesson = seed.deepCopy();
            YearMonth month = thisMonth.plusMonths(seed.path("month").asInt());
            lesson.put("date", month.atDay(seed.path("day").asInt()).format(DAY));
            lessons.add(lesson);
        }
        lessons.sort(Comparator.comparing(ParentArea::begin));
        return lessons;
    }

    private static LocalDateTime begin(ObjectNode lesson) {
        return LocalDateTime.of(LocalDate.parse(lesson.path("date").asText()), LocalTime.parse(lesson.path("begin").asText()));
    }

    /** A lesson's code: leave taken, else upcoming until it begins, then attended or missed. */
    private static String code(ObjectNode lesson, LocalDateTime now) {
        String attendance = lesson.path("attendance").asText();
        if ("leave".equals(attendance)) {
            return LEAVE;
        }
        if (begin(lesson).isAfter(now)) {
            return UPCOMING;
        }
        return "attended".equals(attendance) ? ATTENDED : MISSED;
    }

    private static String timeLeft(LocalDateTime now, LocalDateTime begin, LocalDateTime end) {
        if (!now.isBefore(end)) {
            return "已结束";
        }
        if (!now.isBefore(begin)) {
            return "上课中";
        }
        Duration left = Duration.between(now, begin);
        if (left.toDays() > 0) {
            return left.toDays() + "天" + left.toHoursPart() + "小时";
        }
        return left.toHours() + "小时" + left.toMinutesPart() + "分钟";
    }

    // ---- children and reports

    /** The account's children (List<StudentInfoEntity>). */
    private Object childList(Request request) throws Refused {
        ObjectNode account = request.account();
        List<Object> children = new ArrayList<>();
        for (JsonNode child : account.path("children")) {
            children.add(AccountArea.studentInfo(store, account, (ObjectNode) child, request.token));
        }
        return children;
    }

    /**
     * The home report's gauges for one of the account's children (RateModel, fractions of 1):
     * signRate the days signed this month of the days gone, finishNum the studied resources that
     * were studied to the end, trueNum the mean share of its total (else of 100) of the score of
     * the study records that carry one (a dubbing's grade, a speaking lesson's items' scores).
     */
    private Object rate(Request request) throws Refused {
        ObjectNode child = store.childOf(request.account(), request.need("userId", "请选择宝贝"));
        if (child == null) {
            throw new Refused("没有这个宝贝");
        }
        String childId = child.path("id").asText();
        LocalDate today = LocalDate.now();
        String month = YearMonth.from(today).toString();
        Set<String> signed = new HashSet<>();
        for (JsonNode sign : store.list("signs")) {
            if (sign.path("childId").asText().equals(childId) && sign.path("date").asText().startsWith(month)) {
                signed.add(sign.path("date").asText());
            }
        }
        Set<String> studied = new HashSet<>();
        Set<String> finished = new HashSet<>();
        double scores = 0;
        int scored = 0;
        for (JsonNode record : backend.study().records(childId)) {
            String resource = record.path("type").asText() + "/" + record.path("resId").asText();
            studied.add(resource);
            if (END.equals(record.path("uisEnd").asText())) {
                finished.add(resource);
            }
            Double score = number(record.path("score"));
            if (score != null) {
                Double total = number(record.path("total"));
                scores += Math.max(0, Math.min(1, score / (total != null && total > 0 ? total : 100)));
                scored++;
            }
        }
        Map<String, Object> rate = new LinkedHashMap<>();
        rate.put("signRate", fraction(signed.size(), today.getDayOfMonth()));
        rate.put("finishNum", fraction(finished.size(), studied.size()));
        rate.put("trueNum", fraction(scores, scored));
        return rate;
    }

    /**
     * The chosen child's study of one kind of resource, from its study records (one per study
     * session): type "member_<kind>_sed" counts the sessions begun in each of the 12 months up to
     * yearMonth (default this month); "member_<kind>_ses" gives each resource studied (in
     * yearMonth, when sent) its sessions (viewTimes), the seconds from their beginning to their
     * end (during) and the seconds the app reported (duration). The list comes under the kind's
     * name (CensusEntity "ebook", TuVideoEntity "video" and "ar", ...).
     */
    private Object censusByMember(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        String[] type = request.need("type", "缺少统计类型").split("_");
        if (type.length != 3 || !"member".equals(type[0]) || !KINDS.contains(type[1])
                || !(type[2].equals("sed") || type[2].equals("ses"))) {
            throw new Refused("没有这个统计类型");
        }
        YearMonth month = YearMonth.now();
        String sent = request.param("yearMonth");
        if (sent != null) {
            try {
                month = YearMonth.parse(sent);
            } catch (DateTimeParseException e) {
                throw new Refused("月份格式错误");
            }
        }
        List<String> kinds = type[1].equals("video") ? List.of("video", "ar") : List.of(type[1]);
        Map<String, Object> census = new LinkedHashMap<>();
        for (String kind : kinds) {
            List<JsonNode> records = new ArrayList<>();
            for (JsonNode record : backend.study().records(childId)) {
                if (kind.equals(record.path("type").asText())) {
                    records.add(record);
                }
            }
            census.put(kind, type[2].equals("sed") ? byMonth(records, month) : byResource(kind, records, sent == null ? null : month));
        }
        return census;
    }

    private static List<Map<String, Object>> byMonth(List<JsonNode> records, YearMonth last) {
        List<Map<String, Object>> months = new ArrayList<>();
        for (YearMonth month = last.minusMonths(11); !month.isAfter(last); month = month.plusMonths(1)) {
            int opened = 0;
            for (JsonNode record : records) {
                if (YearMonth.from(time(record.path("time"))).equals(month)) {
                    opened++;
                }
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("yearMonth", month.toString());
            entry.put("viewNum", opened);
            months.add(entry);
        }
        return months;
    }

    private List<Map<String, Object>> byResource(String kind, List<JsonNode> records, YearMonth month) {
        Map<String, Map<String, Object>> resources = new LinkedHashMap<>();
        for (JsonNode record : records) {
            LocalDateTime time = time(record.path("time"));
            if (month != null && !YearMonth.from(time).equals(month)) {
                continue;
            }
            Map<String, Object> entry = resources.computeIfAbsent(record.path("resId").asText(), id -> {
                Map<String, Object> created = new LinkedHashMap<>();
                created.put("resName", resourceName(kind, id));
                created.put("viewTimes", 0);
                created.put("during", 0);
                created.put("duration", 0);
                return created;
            });
            entry.put("viewTimes", (int) entry.get("viewTimes") + 1);
            entry.put("viewNum", entry.get("viewTimes"));
            entry.put("yearMonth", YearMonth.from(time).toString());
            if (record.has("endTime")) {
                long seconds = Duration.between(time, time(record.path("endTime"))).getSeconds();
                entry.put("during", (int) entry.get("during") + (int) Math.max(0, seconds));
            }
            Double seconds = number(record.path("duration"));
            if (seconds != null) {
                entry.put("duration", (int) entry.get("duration") + seconds.intValue());
            }
        }
        return new ArrayList<>(resources.values());
    }

    /** The resource's name; its id when the kind has no such resource. */
    private String resourceName(String kind, String resId) {
        ObjectNode resource = backend.study().resource(kind, resId);
        return resource == null ? resId : resource.path("name").asText();
    }

    /** A study record's time (epoch milliseconds) on this machine's clock. */
    private static LocalDateTime time(JsonNode millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis.asLong()), ZoneId.systemDefault());
    }

    /** A record's numeric field, or null when it is missing or not a number. */
    private static Double number(JsonNode value) {
        if (value.isNumber()) {
            return value.asDouble();
        }
        try {
            return value.isTextual() ? Double.valueOf(value.asText()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String fraction(double part, int whole) {
        return String.format(Locale.ROOT, "%.2f", whole == 0 ? 0 : Math.min(1, part / whole));
    }

    /** The school assessments of one of the account's children (List<InScoolEntity>), of the month date when sent. */
    private Object evaluate(Request request) throws Refused {
        ObjectNode child = store.childOf(request.account(), request.need("userId", "请选择宝贝"));
        if (child == null) {
            throw new Refused("没有这个宝贝");
        }
        String date = request.param("date");
        List<JsonNode> assessments = new ArrayList<>();
        for (JsonNode assessment : store.table("parent_assessments")) {
            if (assessment.path("childId").asText().equals(child.path("id").asText())
                    && (date == null || assessment.path("date").asText().startsWith(date))) {
                ObjectNode copy = assessment.deepCopy();
                copy.remove("childId");
                assessments.add(copy);
            }
        }
        return assessments;
    }

    // ---- texts and feedback

    /** A text by type (AboutEntity: mode, html, link, content); link a URL. */
    private Object findByType(Request request) throws Refused {
        String type = request.need("type", "缺少类型");
        JsonNode text = store.table("words_parent").get(type);
        if (text == null) {
            text = store.table("words").get(type);
        }
        if (text == null) {
            throw new Refused("没有这个内容");
        }
        ObjectNode copy = text.deepCopy();
        if (copy.has("link")) {
            copy.put("link", backend.fileUrl(copy.path("link").asText()));
        }
        return copy;
    }

    /** Keeps the parents' feedback: its text and the addresses of its uploaded photos (url, comma separated). */
    private Object suggest(Request request) throws Refused {
        ObjectNode child = request.child();
        String content = request.need("content", "请输入反馈内容");
        ObjectNode suggestion = store.list("suggestions").addObject();
        suggestion.put("id", store.newId());
        suggestion.put("childId", child.path("id").asText());
        suggestion.put("content", content);
        suggestion.put("url", request.param("url"));
        suggestion.put("time", LocalDateTime.now().format(MINUTE));
        return null;
    }

    // ---- the class album

    /**
     * A page (pageNum, pageSize) of the album's posts, newest first (PageEntityPhp of
     * GrowthArchivesRecyclerEntity): photos as one comma-separated url, and the seeded and added
     * comments as one group.
     */
    private Object photos(Request request) throws Refused {
        request.child();
        List<Object> posts = new ArrayList<>();
        for (JsonNode seed : store.table("parent_posts")) {
            String id = seed.path("photo_desc_id").asText();
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("photo_desc_id", id);
            post.put("username", seed.path("username").asText());
            post.put("up_user_img", backend.fileUrl(seed.path("up_user_img").asText()));
            post.put("editdate", seed.path("editdate").asText());
            post.put("desc", seed.path("desc").asText());
            List<String> urls = new ArrayList<>();
            seed.path("photos").forEach(photo -> urls.add(backend.fileUrl(photo.asText())));
            post.put("url", String.join(",", urls));
            ArrayNode comments = ((ArrayNode) seed.path("comments")).deepCopy();
            for (JsonNode added : store.list("photo_comments")) {
                if (added.path("photoGroupId").asText().equals(id)) {
                    comments.add(added.deepCopy());
                }
            }
            comments.forEach(comment -> ((ObjectNode) comment).put("headimg", backend.fileUrl(comment.path("headimg").asText())));
            post.put("comment", comments.isEmpty() ? List.of() : List.of(comments));
            posts.add(post);
        }
        return page(posts, request.param("pageNum"), request.param("pageSize"));
    }

    /** Adds the chosen child's comment (content; a reply when replyName is sent) to a post (photoGroupId). */
    private Object commentPhoto(Request request) throws Refused {
        ObjectNode child = request.child();
        String postId = request.need("photoGroupId", "请选择要评论的内容");
        boolean found = false;
        for (JsonNode post : store.table("parent_posts")) {
            found |= post.path("photo_desc_id").asText().equals(postId);
        }
        if (!found) {
            throw new Refused("该内容不存在");
        }
        String content = request.need("content", "请输入评论内容");
        ObjectNode comment = store.list("photo_comments").addObject();
        comment.put("id", store.newId());
        comment.put("childId", child.path("id").asText());
        comment.put("photoGroupId", postId);
        comment.put("type", request.param("replyName") == null ? "1" : "2");
        comment.put("user_name", child.path("name_zh").asText());
        comment.put("headimg", child.path("head_img").asText());
        comment.put("reply_name", request.param("replyName"));
        comment.put("content", content);
        comment.put("time", LocalDateTime.now().format(MINUTE));
        return null;
    }

    // ---- notices

    /** A page (pageNo, pageSize) of the notices the account has not deleted, those whose title holds title when sent. */
    private Object messages(Request request) throws Refused {
        String accountId = request.account().path("id").asText();
        String title = request.param("title");
        List<Object> notices = new ArrayList<>();
        for (JsonNode notice : store.table("parent_notices")) {
            if (!deleted(accountId, notice.path("id").asText())
                    && (title == null || notice.path("title").asText().contains(title))) {
                ObjectNode copy = notice.deepCopy();
                copy.put("imgUrl", backend.fileUrl(notice.path("imgUrl").asText()));
                notices.add(copy);
            }
        }
        return page(notices, request.param("pageNo"), request.param("pageSize"));
    }

    private Object deleteMessage(Request request) throws Refused {
        String accountId = request.account().path("id").asText();
        String id = request.need("msgId", "请选择消息");
        boolean found = false;
        for (JsonNode notice : store.table("parent_notices")) {
            found |= notice.path("id").asText().equals(id);
        }
        if (!found || deleted(accountId, id)) {
            throw new Refused("该消息不存在");
        }
        ObjectNode deletion = store.list("notice_deletions").addObject();
        deletion.put("accountId", accountId);
        deletion.put("id", id);
        return null;
    }

    private boolean deleted(String accountId, String id) {
        for (JsonNode deletion : store.list("notice_deletions")) {
            if (deletion.path("accountId").asText().equals(accountId) && deletion.path("id").asText().equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ---- visit records

    /**
     * A page (pageNum, pageSize) of the teachers' visits to the chosen child, newest first
     * (ParentalRemittanceEntity): visit_count is the visit's number among the child's visits.
     */
    private Object visits(Request request) throws Refused {
        ObjectNode child = request.child();
        List<JsonNode> own = new ArrayList<>();
        for (JsonNode visit : store.table("parent_visits")) {
            if (visit.path("childId").asText().equals(child.path("id").asText())) {
                own.add(visit);
            }
        }
        own.sort(Comparator.comparing(visit -> visit.path("visit_time").asText()));
        List<Object> visits = new ArrayList<>();
        for (int i = 0; i < own.size(); i++) {
            ObjectNode visit = own.get(i).deepCopy();
            visit.remove("childId");
            visit.put("student_id", child.path("id").asText());
            visit.put("name_zh", child.path("name_zh").asText());
            visit.put("visit_count", i + 1);
            visit.put("head_img", backend.fileUrl(visit.path("head_img").asText()));
            visit.put("voice_content", backend.fileUrl(visit.path("voice_content").asText()));
            visits.add(0, visit);
        }
        return page(visits, request.param("pageNum"), request.param("pageSize"));
    }

    /** Keeps the parents' comment (content) on one of the chosen child's visits (id). */
    private Object commentVisit(Request request) throws Refused {
        ObjectNode child = request.child();
        String id = request.need("id", "请选择回访记录");
        boolean found = false;
        for (JsonNode visit : store.table("parent_visits")) {
            found |= visit.path("id").asText().equals(id) && visit.path("childId").asText().equals(child.path("id").asText());
        }
        if (!found) {
            throw new Refused("该回访记录不存在");
        }
        String content = request.need("content", "请输入反馈内容");
        ObjectNode comment = store.list("visit_comments").addObject();
        comment.put("id", store.newId());
        comment.put("childId", child.path("id").asText());
        comment.put("visitId", id);
        comment.put("content", content);
        comment.put("time", LocalDateTime.now().format(MINUTE));
        return null;
    }

    /** One page of items (pageNum from 1, pageSize items), with the counters of PageEntity and PageEntityPhp. */
    private static Map<String, Object> page(List<Object> items, String pageNum, String pageSize) throws Refused {
        int number;
        int size;
        try {
            number = pageNum == null ? 1 : Integer.parseInt(pageNum);
            size = pageSize == null ? 10 : Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            throw new Refused("分页参数错误");
        }
        if (number < 1 || size < 1) {
            throw new Refused("分页参数错误");
        }
        int pages = (items.size() + size - 1) / size;
        int from = (int) Math.min(items.size(), (long) (number - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", items.subList(from, Math.min(items.size(), from + size)));
        page.put("total", items.size());
        page.put("pageNum", number);
        page.put("pages", pages);
        page.put("current_page", number);
        page.put("last_page", pages);
        return page;
    }
}
