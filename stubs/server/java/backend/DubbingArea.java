/*
 * Backend stand-in for this project: dubbing. The clips are the resources of data/res_dubbing.json
 * (listed by StudyArea's studyList); each names its video, its background sound (the video's
 * pictures with the sound minus the voices, which the app mixes the child's recordings into) and
 * its subtitle file (SRT, fetched by the app from files/) as resource_video, resource_bg_sound and
 * resource_subtitle. learningResource/Details gives one clip as DubbingDetailsEntity (file paths as
 * full URLs, its textbook's name), and dubbing/save keeps a finished dubbing (the uploaded video's
 * URL) in the list "dubbings" for the child's "my dubbing".
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

final class DubbingArea {
    private static final String TYPE = "dubbing";

    private final Backend backend;
    private final Store store;

    DubbingArea(Backend backend) {
        this.backend = backend;
        store = backend.store();
        backend.route("api/student/teaching/learningResource/Details", this::details);
        backend.route("api/student/dubbing/save", this::save);
    }

    private ObjectNode clip(Request request) throws Refused {
        ObjectNode clip = backend.study().resource(TYPE, request.need("id", "缺少资源"));
        if (clip == null) {
            throw new Refused("资源不存在");
        }
        return clip;
    }

    private Object details(Request request) throws Refused {
        request.child();
        ObjectNode clip = clip(request);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("resource_id", clip.path("id").asText());
        details.put("resource_name", clip.path("name").asText());
        details.put("resource_type", TYPE);
        details.put("material_id", clip.path("materialId").asText());
        details.put("material_name", materialName(clip.path("materialId").asText()));
        details.put("resource_img", backend.fileUrl(clip.path("cover").asText()));
        details.put("resource_video", backend.fileUrl(clip.path("resource_video").asText()));
        details.put("resource_bg_sound", backend.fileUrl(clip.path("resource_bg_sound").asText()));
        details.put("resource_subtitle", backend.fileUrl(clip.path("resource_subtitle").asText()));
        return details;
    }

    /** The name of the textbook the clip belongs to ("" when it has none). */
    private String materialName(String materialId) {
        for (JsonNode textbook : store.table("materials")) {
            if (textbook.path("id").asText().equals(materialId)) {
                return textbook.path("name").asText();
            }
        }
        return "";
    }

    /** Keeps the child's dubbing of a clip: every sent field (id, url), the child and the time. */
    private Object save(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        clip(request);
        request.need("url", "配音上传失败");
        ObjectNode dubbing = store.list("dubbings").addObject();
        request.params.forEach(dubbing::put);
        dubbing.put("childId", childId);
        dubbing.put("time", System.currentTimeMillis());
        return null;
    }
}
