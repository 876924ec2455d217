/*
 * One post of the class album (api/student/jzh/getphotos): who posted it (username, up_user_img),
 * when (editdate), its text (desc), its photos both as a comma-separated url string and as a list
 * of Album, and its comments. The reply nests the comments one level deep, so comment is a list of
 * comment lists. head, name, msg, time, isback and isbottom only serve the local sample entries.
 */
package com.owen.ui.growthArchives;

import java.util.List;

/**
 * Every field starts null, 0 or false until a setter fills it, and no getter substitutes a
 * default, so a post without photos or comments may return null from getList or getComment.
 */
public class GrowthArchivesRecyclerEntity {

    private String photo_desc_id;
    private String username;
    private String up_user_img;
    private String editdate;
    private String desc;
    /**
     * url and list hold the same photos in two forms but are stored independently: setting one
     * never updates the other, so code that edits photos must keep both in step.
     */
    private String url;
    private List<Album> list;
    /**
     * The outer list groups comments and each inner list holds Comment objects; readers may meet a
     * null outer list as well as empty inner lists.
     */
    private List<List<Comment>> comment;
    /**
     * head is an int, so unlike up_user_img it cannot hold a picture URL.
     */
    private int head;
    private String name;
    private String msg;
    /**
     * Separate from editdate: filling one never fills the other, so a sample entry's time and a
     * fetched post's editdate are read through different getters.
     */
    private String time;
    private boolean isback;
    private boolean isbottom;

    public String getPhoto_desc_id() {
        return photo_desc_id;
    }

    public void setPhoto_desc_id(String photo_desc_id) {
        this.photo_desc_id = photo_desc_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUp_user_img() {
        return up_user_img;
    }

    public void setUp_user_img(String up_user_img) {
        this.up_user_img = up_user_img;
    }

    public String getEditdate() {
        return editdate;
    }

    public void setEditdate(String editdate) {
        this.editdate = editdate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing Album items changes this
     * post.
     */
    public List<Album> getList() {
        return list;
    }

    public void setList(List<Album> list) {
        this.list = list;
    }

    public List<List<Comment>> getComment() {
        return comment;
    }

    /**
     * Keeps the given reference; later changes to the caller's list show up in this post.
     */
    public void setComment(List<List<Comment>> comment) {
        this.comment = comment;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isIsback() {
        return isback;
    }

    public void setIsback(boolean isback) {
        this.isback = isback;
    }

    public boolean isIsbottom() {
        return isbottom;
    }

    public void setIsbottom(boolean isbottom) {
        this.isbottom = isbottom;
    }

    /**
     * Wraps a single photo address, one Album per photo in list.
     */
    public static class Album {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A comment points to its author and to the replied-to user only by the name strings user_name
     * and reply_name, never to another Comment object.
     */
    public static class Comment {

        private String id;
        private String type;
        private String user_name;
        private String headimg;
        private String reply_name;
        private String content;
        /**
         * time is kept as raw text; nothing here parses or orders it.
         */
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getReply_name() {
            return reply_name;
        }

        public void setReply_name(String reply_name) {
            this.reply_name = reply_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
