/*
 * Backend stand-in for this project: the signed-in user's own records under api/personal. Now
 * the usage-time records (api/personal/saveStudyTime, list "studyTimes"): without an id a record
 * is opened and its id handed back; with an id that record is closed (uisEnd says how, e.g.
 * "2" = the app went to the background).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class PersonalArea {
    private final Store store;

    PersonalArea(Backend backend) {
        store = backend.store();
        backend.route("api/personal/saveStudyTime", this::saveStudyTime);
    }

    private Object saveStudyTime(Request request) throws Refused {
        Store.Session session = request.session();
        String id = request.param("id");
        if (id == null) {
            ObjectNode record = store.list("studyTimes").addObject();
            record.put("id", store.newId());
            record.put("accountId", session.accountId);
            record.put("childId", session.childId);
            record.put("start", System.currentTimeMillis());
            return record.get("id").asText();
        }
        for (JsonNode record : store.list("studyTimes")) {
            if (id.equals(record.path("id").asText()) && session.accountId.equals(record.path("accountId").asText())) {
                ((ObjectNode) record).put("end", System.currentTimeMillis());
                ((ObjectNode) record).put("uisEnd", request.param("uisEnd"));
                return id;
            }
        }
        throw new Refused("没有这条记录");
    }
}
