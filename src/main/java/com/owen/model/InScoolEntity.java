/*
 * School study evaluation (api/personal/evaluate), one entry per report page. Each entry lists
 * categories (ListBeanX): a name, the items rated in it (ListBean: title and score) and two
 * client-side values, check (the category is highlighted) and pos (its row, set when tapped).
 */
package com.owen.model;

import java.util.List;

public class InScoolEntity {

    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    public static class ListBeanX {

        private String name;
        private List<ListBean> list;
        private boolean check;
        private int pos;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    public static class ListBean {

        private String title;
        private float score;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }
}
