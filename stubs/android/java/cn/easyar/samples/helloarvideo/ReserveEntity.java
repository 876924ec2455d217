/*
 * Stand-in for the EasyAR sample module's ReserveEntity, written for this project: one scored
 * item (name, sort key, score) of a finished exercise, serialised with Gson into the report sent
 * to the server.
 */
package cn.easyar.samples.helloarvideo;

public class ReserveEntity {
    private String name;
    private String sort;
    private String score;

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
