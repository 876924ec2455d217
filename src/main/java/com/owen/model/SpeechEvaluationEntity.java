/*
 * Carries a speech evaluation record on top of BaseItemData: ids for creator, project, star and
 * material, plus name, type, cost, sort, JSON data, like count, image, update time, collect state
 * and star grade, all as Strings. A nested static item class holds each word's audio path, file
 * name, audio file, score and play flags.
 */
package com.owen.model;

import com.msdy.base.entity.BaseItemData;

public class SpeechEvaluationEntity extends BaseItemData{

    private String id;
    private String createBy;
    private String createDate;
    private String projectId;
    private String starId;
    private String materialId;
    private String name;
    private String type;
    private String cost;
    private String sort;
    private String josnData;
    private String likeCount;
    private String img;
    private String utime;
    private String collect;

    private String starGrade;

    /**
     * Because it is static, the item class needs no outer instance, so items can be built and
     * listed on their own.
     */
    public static class SpeechEvaluationItemEntity extends BaseItemData{

        private String audioPath;
        private String fileName;
        private String audioFile;
        private String word;
        private boolean sc;
        /**
         * The score is text, so ordering or averaging needs parsing first.
         */
        private String total_score;
        /**
         * play and playIng are two independent flags, both false by default; setting one never
         * clears the other.
         */
        private boolean play;

        private boolean playIng;
        public String getAudioPath() {
            return audioPath;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getAudioFile() {
            return audioFile;
        }

        public void setAudioFile(String audioFile) {
            this.audioFile = audioFile;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public boolean isSc() {
            return sc;
        }

        public void setSc(boolean sc) {
            this.sc = sc;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }


        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }

        public boolean isPlayIng() {
            return playIng;
        }

        public void setPlayIng(boolean playIng) {
            this.playIng = playIng;
        }
    }
}
