/*
 * Backend stand-in for this project: the planets (data/planets.json) as the chosen child sees
 * them (api/res/starList, List<StarListEntity>). A planet is unlocked ("1") when it is open to
 * all or in the child's "unlocked" list, else locked ("0").
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StarArea {
    private final Store store;

    StarArea(Backend backend) {
        store = backend.store();
        backend.route("api/res/starList", this::starList);
    }

    private Object starList(Request request) throws Refused {
        ObjectNode child = request.child();
        List<String> unlocked = new ArrayList<>();
        child.path("unlocked").forEach(id -> unlocked.add(id.asText()));
        List<Map<String, Object>> planets = new ArrayList<>();
        for (JsonNode planet : store.table("planets")) {
            String id = planet.path("id").asText();
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("id", id);
            entity.put("name", planet.path("name").asText());
            entity.put("image", store.backend().fileUrl(planet.path("image").asText()));
            entity.put("imagePlus", store.backend().fileUrl(planet.path("imagePlus").asText()));
            entity.put("starGrade", planet.path("starGrade").asText());
            entity.put("unlock", planet.path("open").asBoolean() || unlocked.contains(id) ? "1" : "0");
            planets.add(entity);
        }
        return planets;
    }
}
