/*
 * An exercise set to work through (api/exam/getExercise, api/exam/getRecordDetail): the record id
 * the answers are saved under and the set's item groups. Each group holds its topics as maps
 * (keys such as "answer" and "reply"), the form the exercise screens pass around.
 */
package com.owen.model;

import java.util.HashMap;
import java.util.List;

public class ExercisesBookDetailsEntity {

    private String recordId;
    private List<ItemTopic> items;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public List<ItemTopic> getItems() {
        return items;
    }

    public void setItems(List<ItemTopic> items) {
        this.items = items;
    }

    public static class ItemTopic {

        private List<HashMap<String, Object>> topics;

        public List<HashMap<String, Object>> getTopics() {
            return topics;
        }

        public void setTopics(List<HashMap<String, Object>> topics) {
            this.topics = topics;
        }
    }
}
