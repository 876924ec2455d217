/*
 * Backend stand-in for this project: the learning resources every module lists, with study
 * records, ratings and favourites.
 * Resources of each module kind live in data/res_<kind>.json (objects with at least id, type,
 * materialId, name, cover); api/res/studyList pages the entries of the kind the request's type
 * names and of its textbook (materialId; in home mode without one, the home plan's), each with
 * cover and img as full URLs, collect ("2" favourite, "1" not) and progress (of the child's last
 * study record of it, else "0"). The area of a kind can take over its listing with
 * lister(type, ...); paging and the reply's shape stay here.
 * api/personal/saveStudyResources keeps study records (list "study_records"),
 * learningResource/rate the ratings (list "ratings"), stu/collectionSave the favourites (list
 * "favourites": {childId, id, type, val}).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StudyArea {

    /** Lists the entries of one kind for a studyList request (before paging). */
    interface Lister {
        List<ObjectNode> list(Request request) throws Refused;
    }

    /** The data file of each kind, by the type the app sends, in the order the modules are shown. */
    static final Map<String, String> FILES = new LinkedHashMap<>();

    static {
        FILES.put("video", "res_interact");
        FILES.put("dubbing", "res_dubbing");
        FILES.put("exercise", "res_exercise");
        FILES.put("ebook", "res_ebook");
        FILES.put("evaluation", "res_speech");
    }

    private final Store store;
    private final Map<String, Lister> listers = new HashMap<>();

    StudyArea(Backend backend) {
        store = backend.store();
        backend.route("api/res/studyList", this::studyList);
        backend.route("api/personal/saveStudyResources", this::saveStudyResources);
        backend.route("api/student/teaching/learningResource/rate", this::rate);
        backend.route("api/student/stu/collectionSave", this::collectionSave);
    }

    /** Lets the area of a kind list its entries itself (e.g. with its own progress). */
    void lister(String type, Lister lister) {
        listers.put(type, lister);
    }

    /** The seeded resources of a kind (data file rows as they stand). */
    List<ObjectNode> resources(String type) {
        List<ObjectNode> resources = new ArrayList<>();
        String file = FILES.get(type);
        if (file != null) {
            store.table(file).forEach(resource -> resources.add((ObjectNode) resource));
        }
        return resources;
    }

    /** The resource of a kind with this id, or null. */
    ObjectNode resource(String type, String id) {
        for (ObjectNode resource : resources(type)) {
            if (resource.path("id").asText().equals(id)) {
                return resource;
            }
        }
        return null;
    }

    /**
     * The default listing: copies of the kind's resources of the request's textbook, with cover
     * and img as URLs, the child's favourite state (collect) and last progress.
     */
    List<ObjectNode> entries(String type, Request request) throws Refused {
        String childId = request.child().path("id").asText();
        String materialId = materialId(request);
        List<ObjectNode> entries = new ArrayList<>();
        for (ObjectNode resource : resources(type)) {
            if (resource.path("materialId").asText().equals(materialId)) {
                entries.add(entry(resource, childId));
            }
        }
        return entries;
    }

    /**
     * The textbook a module request is about: the materialId sent, or when none is sent in home
     * mode (studying from the home plan), the textbook of the child's home plan; null when neither.
     */
    String materialId(Request request) throws Refused {
        String materialId = request.param("materialId");
        if (materialId == null && "home".equals(request.param("mode"))) {
            ObjectNode plan = HubArea.homePlan(store, request.child().path("id").asText());
            return plan == null ? null : plan.path("materialId").asText();
        }
        return materialId;
    }

    /** A resource as the app reads it: cover and img as URLs, collect and progress for the child. */
    ObjectNode entry(ObjectNode resource, String childId) {
        ObjectNode entry = resource.deepCopy();
        String cover = store.backend().fileUrl(resource.path("cover").asText());
        entry.put("cover", cover);
        entry.put("img", cover);
        String id = resource.path("id").asText();
        entry.put("collect", isFavourite(childId, id) ? "2" : "1");
        String progress = "0";
        for (ObjectNode record : records(childId)) {
            if (id.equals(record.path("resId").asText()) && record.hasNonNull("progress")) {
                progress = record.path("progress").asText();
            }
        }
        entry.put("progress", progress);
        return entry;
    }

    /** The child's study records, oldest first. */
    List<ObjectNode> records(String childId) {
        List<ObjectNode> records = new ArrayList<>();
        for (JsonNode record : store.list("study_records")) {
            if (record.path("childId").asText().equals(childId)) {
                records.add((ObjectNode) record);
            }
        }
        return records;
    }

    /** Whether the child has the resource (or story) with this id among its favourites. */
    boolean isFavourite(String childId, String id) {
        for (JsonNode favourite : store.list("favourites")) {
            if (favourite.path("childId").asText().equals(childId) && favourite.path("id").asText().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** PageEntityJava of the kind's entries: pageNo, count, totalPage and the page's items as data. */
    private Object studyList(Request request) throws Refused {
        String type = request.need("type", "缺少资源类型");
        if (!FILES.containsKey(type)) {
            throw new Refused("没有这种资源: " + type);
        }
        Lister lister = listers.get(type);
        List<ObjectNode> all = lister != null ? lister.list(request) : entries(type, request);
        int pageNo = Math.max(1, parseInt(request.param("pageNo"), 1));
        int pageSize = Math.max(1, parseInt(request.param("pageSize"), 10));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        page.put("count", all.size());
        page.put("totalPage", (all.size() + pageSize - 1) / pageSize);
        page.put("data", all.subList(from, to));
        return page;
    }

    /**
     * A study record. Without an id (or with one the child has no record of) a new record is kept
     * with every sent field, the child and the time, and its id handed back; with the id of one of
     * the child's records the sent fields are added to that record (e.g. uisEnd and progress when
     * the resource is left) and the time it ended noted.
     */
    private Object saveStudyResources(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        String id = request.param("id");
        ObjectNode record = null;
        for (ObjectNode old : records(childId)) {
            if (old.path("id").asText().equals(id)) {
                record = old;
            }
        }
        if (record == null) {
            record = store.list("study_records").addObject();
            record.put("id", store.newId());
            record.put("childId", childId);
            record.put("time", System.currentTimeMillis());
        } else {
            record.put("endTime", System.currentTimeMillis());
        }
        for (Map.Entry<String, String> field : request.params.entrySet()) {
            if (!field.getKey().equals("id") && !field.getValue().isEmpty()) {
                record.put(field.getKey(), field.getValue());
            }
        }
        return record.path("id").asText();
    }

    /** A rating (or completion percentage) of a resource by the child. */
    private Object rate(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        ObjectNode rating = store.list("ratings").addObject();
        rating.put("childId", childId);
        rating.put("id", request.need("id", "缺少资源"));
        rating.put("rate", request.need("rate", "缺少评分"));
        rating.put("time", System.currentTimeMillis());
        return null;
    }

    /** Adds (val "1") or removes (any other val) a favourite of the child. */
    private Object collectionSave(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        // a collection tab deletes its selected items in one request: "702,704"
        java.util.List<String> ids = java.util.Arrays.asList(request.need("id", "缺少资源").split(","));
        String type = request.param("type");
        Iterator<JsonNode> favourites = store.list("favourites").iterator();
        while (favourites.hasNext()) {
            JsonNode favourite = favourites.next();
            if (favourite.path("childId").asText().equals(childId) && ids.contains(favourite.path("id").asText())) {
                favourites.remove();
            }
        }
        if ("1".equals(request.param("val"))) {
            for (String id : ids) {
                ObjectNode favourite = store.list("favourites").addObject();
                favourite.put("childId", childId);
                favourite.put("id", id);
                favourite.put("type", type);
                favourite.put("val", "1");
                favourite.put("time", System.currentTimeMillis());
            }
        }
        return null;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
