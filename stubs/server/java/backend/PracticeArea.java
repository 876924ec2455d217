/*
 * Backend stand-in for this project: speaking practice and exercises. The speaking lessons
 * (data/res_speech.json, type "evaluation") list with their words or sentences and audio as the
 * JSON text josnData. The exercise books (data/res_exercise.json, type "exercise") list with the
 * child's progress in them. A book's topics (data/exercise_books.json: types "1"-"4" of the
 * exercise screens, each with its options and right answer) are worked in one record per child and
 * book: api/exam/getExercise hands out the record with the replies so far, api/exam/doExercise
 * checks an answer and keeps it (a wrong one also as a row of the list "wrong_answers" until the
 * topic is answered again) and api/exam/getRecordDetail hands out a record again (redone from the
 * error set).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class PracticeArea {
    private final Store store;
    private final StudyArea study;

    PracticeArea(Backend backend) {
        store = backend.store();
        study = backend.study();
        study.lister("evaluation", this::lessons);
        study.lister("exercise", this::books);
        backend.route("api/exam/getExercise", this::getExercise);
        backend.route("api/exam/getRecordDetail", this::getRecordDetail);
        backend.route("api/exam/doExercise", this::doExercise);
    }

    /** The lessons with their items (word, audioFile as a URL) as the JSON text josnData. */
    private List<ObjectNode> lessons(Request request) throws Refused {
        List<ObjectNode> lessons = study.entries("evaluation", request);
        for (ObjectNode lesson : lessons) {
            ArrayNode items = lesson.withArray("josnData");
            for (JsonNode item : items) {
                ((ObjectNode) item).put("audioFile", store.backend().fileUrl(item.path("audioFile").asText()));
            }
            lesson.put("josnData", items.toString());
        }
        return lessons;
    }

    /** The books with the child's progress: the share of the book's topics answered, in percent. */
    private List<ObjectNode> books(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        List<ObjectNode> books = study.entries("exercise", request);
        for (ObjectNode book : books) {
            int answered = 0;
            for (JsonNode record : store.list("exercise_records")) {
                if (record.path("childId").asText().equals(childId) && record.path("examId").asText().equals(book.path("id").asText())) {
                    answered = record.path("replies").size();
                }
            }
            int topics = book(book.path("id").asText()).path("topics").size();
            book.put("progress", String.valueOf(answered * 100 / Math.max(1, topics)));
        }
        return books;
    }

    /** The child's record of the book examId, made on the first visit (ExercisesBookDetailsEntity). */
    private Object getExercise(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        String examId = request.need("examId", "缺少练习");
        book(examId);
        for (JsonNode record : store.list("exercise_records")) {
            if (record.path("childId").asText().equals(childId) && record.path("examId").asText().equals(examId)) {
                return details((ObjectNode) record);
            }
        }
        ObjectNode record = store.list("exercise_records").addObject();
        record.put("id", store.newId());
        record.put("childId", childId);
        record.put("examId", examId);
        record.putObject("replies");
        return details(record);
    }

    private Object getRecordDetail(Request request) throws Refused {
        return details(record(request));
    }

    /** Keeps the reply to the topic and says whether it is right: result "1", else "2". */
    private Object doExercise(Request request) throws Refused {
        ObjectNode record = record(request);
        String topicId = request.need("topicId", "缺少题目");
        JsonNode topic = null;
        for (JsonNode each : book(record.path("examId").asText()).path("topics")) {
            if (each.path("id").asText().equals(topicId)) {
                topic = each;
            }
        }
        if (topic == null) {
            throw new Refused("没有这道题");
        }
        String reply = request.params.getOrDefault("answer", "").trim();
        String answer = topic.path("answer").asText();
        boolean right = right(answer, reply);
        ((ObjectNode) record.get("replies")).put(topicId, reply);
        ArrayNode wrong = store.list("wrong_answers");
        for (Iterator<JsonNode> rows = wrong.iterator(); rows.hasNext(); ) {
            JsonNode row = rows.next();
            if (row.path("record_id").asText().equals(record.path("id").asText()) && row.path("topicId").asText().equals(topicId)) {
                rows.remove();
            }
        }
        if (!right) {
            ObjectNode row = wrong.addObject();
            row.put("childId", record.path("childId").asText());
            row.put("record_id", record.path("id").asText());
            row.put("examId", record.path("examId").asText());
            row.put("title", name(record.path("examId").asText()));
            row.put("topicId", topicId);
            row.put("answer", answer);
            row.put("reply", reply);
            row.put("time", System.currentTimeMillis());
        }
        ObjectNode result = JsonNodeFactory.instance.objectNode();
        result.put("result", right ? "1" : "2");
        result.put("answer", answer);
        return result;
    }

    /** The session child's record of the recordId sent. */
    private ObjectNode record(Request request) throws Refused {
        String childId = request.child().path("id").asText();
        String id = request.need("recordId", "缺少练习记录");
        for (JsonNode record : store.list("exercise_records")) {
            if (record.path("id").asText().equals(id) && record.path("childId").asText().equals(childId)) {
                return (ObjectNode) record;
            }
        }
        throw new Refused("没有这个练习记录");
    }

    private JsonNode book(String examId) throws Refused {
        for (JsonNode book : store.table("exercise_books")) {
            if (book.path("id").asText().equals(examId)) {
                return book;
            }
        }
        throw new Refused("没有这个练习");
    }

    /** The book's name as the exercise list shows it. */
    private String name(String examId) {
        ObjectNode entry = study.resource("exercise", examId);
        return entry == null ? "" : entry.path("name").asText();
    }

    /** recordId and one item of the book's topics, each with its file URLs and the reply kept ("" before one). */
    private Object details(ObjectNode record) throws Refused {
        ObjectNode details = JsonNodeFactory.instance.objectNode();
        details.put("recordId", record.path("id").asText());
        ArrayNode topics = details.putArray("items").addObject().putArray("topics");
        for (JsonNode each : book(record.path("examId").asText()).path("topics")) {
            ObjectNode topic = each.deepCopy();
            topic.put("attached", store.backend().fileUrl(topic.path("attached").asText()));
            for (JsonNode option : topic.path("options")) {
                ((ObjectNode) option).put("attached", store.backend().fileUrl(option.path("attached").asText()));
                ((ObjectNode) option).put("reserve", store.backend().fileUrl(option.path("reserve").asText()));
            }
            topic.put("reply", record.path("replies").path(topic.path("id").asText()).asText(""));
            topics.add(topic);
        }
        return details;
    }

    /** A matching answer ("a=b,c=d") is right whatever the order of its pairs; others must be equal. */
    private static boolean right(String answer, String reply) {
        if (answer.contains("=")) {
            return pairs(answer).equals(pairs(reply));
        }
        return answer.equals(reply);
    }

    private static Set<String> pairs(String answer) {
        return new HashSet<>(Arrays.asList(answer.replace(" ", "").split(",")));
    }
}
