/*
 * Script of an interactive video, parsed from the JSON that comes with the downloaded clips. baseW
 * and baseH are the design size that block positions refer to. Each part plays one clip (video)
 * and then, by type, offers tappable blocks (2), a puzzle of draggable blocks onto a target (3) or
 * a sentence to read aloud (4, audio). next, in a part or a block, is the index of the part to go
 * to: a block's -1 keeps the current part, a part index of -1 leaves the video and -2 marks it
 * finished. audioNext picks the next part by the reading score (the first threshold reached).
 */
package com.owen.ui.videoDetails.video.entity;

import java.util.List;

public class ActionVideoInfo {

    private int baseW;
    private int baseH;
    private List<PartsBean> parts;

    public int getBaseW() {
        return baseW;
    }

    public void setBaseW(int baseW) {
        this.baseW = baseW;
    }

    public int getBaseH() {
        return baseH;
    }

    public void setBaseH(int baseH) {
        this.baseH = baseH;
    }

    public List<PartsBean> getParts() {
        return parts;
    }

    public void setParts(List<PartsBean> parts) {
        this.parts = parts;
    }

    public static class PartsBean {

        private int type;
        private String video;
        private int next;
        private List<BlockBean> block;
        private BlockBean target;
        private String audio;
        private List<AudioNextBean> audioNext;
        private float score;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<BlockBean> getBlock() {
            return block;
        }

        public void setBlock(List<BlockBean> block) {
            this.block = block;
        }

        public BlockBean getTarget() {
            return target;
        }

        public void setTarget(BlockBean target) {
            this.target = target;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public List<AudioNextBean> getAudioNext() {
            return audioNext;
        }

        public void setAudioNext(List<AudioNextBean> audioNext) {
            this.audioNext = audioNext;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public static class BlockBean {

            private int type;
            private String image;
            private int left;
            private int top;
            private int width;
            private int height;
            private int next;
            private String selected;
            private BlockBean target;
            private boolean finish;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getLeft() {
                return left;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getNext() {
                return next;
            }

            public void setNext(int next) {
                this.next = next;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public BlockBean getTarget() {
                return target;
            }

            public void setTarget(BlockBean target) {
                this.target = target;
            }

            public boolean isFinish() {
                return finish;
            }

            public void setFinish(boolean finish) {
                this.finish = finish;
            }
        }

        public static class AudioNextBean {

            private int score;
            private int next;

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getNext() {
                return next;
            }

            public void setNext(int next) {
                this.next = next;
            }
        }
    }
}
