/*
 * Backend stand-in for this project: e-books and interactive videos, as the module lists
 * (api/res/studyList, type "ebook" and "video") show them; their study records, ratings and
 * favourites are StudyArea's.
 * - E-books (data/res_ebook.json): enclosure is the book's zip (files/ebook/zip/<name>.zip; the
 *   reader opens its unpacked folder, files/ebook/unpack/<name>/index.html, whose pages are the
 *   elements of class "page"). progress is how far the child has read it, in percent: the
 *   furthest its page turns (ratings) or its visits (study records) reached.
 * - Interactive videos (data/res_interact.json): josnData is the video's zip
 *   (files/interact/<name>.zip: data.json, the clips and block pictures it names).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

final class BookVideoArea {
    private final Backend backend;
    private final Store store;

    BookVideoArea(Backend backend) {
        this.backend = backend;
        store = backend.store();
        backend.study().lister("ebook", this::ebooks);
        backend.study().lister("video", this::videos);
    }

    private List<ObjectNode> ebooks(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        List<ObjectNode> entries = backend.study().entries("ebook", request);
        for (ObjectNode entry : entries) {
            entry.put("enclosure", backend.fileUrl(entry.path("enclosure").asText()));
            entry.put("progress", String.valueOf(progress(childId, entry.path("id").asText())));
        }
        return entries;
    }

    private List<ObjectNode> videos(Request request) throws Refused {
        List<ObjectNode> entries = backend.study().entries("video", request);
        for (ObjectNode entry : entries) {
            entry.put("josnData", backend.fileUrl(entry.path("josnData").asText()));
        }
        return entries;
    }

    /** The highest progress of the child's study records of the resource and of its ratings of it. */
    private int progress(String childId, String id) {
        int progress = 0;
        for (ObjectNode record : backend.study().records(childId)) {
            if (id.equals(record.path("resId").asText())) {
                progress = Math.max(progress, record.path("progress").asInt());
            }
        }
        for (JsonNode rating : store.list("ratings")) {
            if (childId.equals(rating.path("childId").asText()) && id.equals(rating.path("id").asText())) {
                progress = Math.max(progress, rating.path("rate").asInt());
            }
        }
        return progress;
    }
}
