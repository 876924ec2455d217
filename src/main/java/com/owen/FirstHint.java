/*
 * Tracks whether each guided tour has been shown, with one stored boolean per constant keyed by
 * its type string. The stored value is true once the page has been visited. getIsHint reads the
 * flag, marks it seen, and returns true only on the first call for that constant. Any later call
 * returns false.
 */
package com.owen;

import com.elvatra.mvpframework.X;

/**
 * Desc :显示引导，每个页面只在第一次进入时执行引导
 */
public enum FirstHint {

    isFirstStar("isFirstStar"),//主界面的第一次引导(星球)
    isFirstMain("isFirstMain"),//主界面第一次开始引导
    isFirsthome("isFirsthome"),//新主页面一次引导

    pxlist("pxlist"),//排序列表的一次引导
    px("px"),//排序首页的一次引导
    pxfx("pxfx"),//排序反馈首页的一次引导
    dzslist("dzslist"),//点子成真列表的第一次引导
    dzs("dzs"),//点子成真首页的第一次引导
    kylxclist("kylxclist"),//脑洞口令列表的第一次引导
    kylxc("kylxc"),//脑洞口令首页的第一次引导
    hdlxblist("hdlxblist"),//互动林学不列表的引导
    hdlxb("hdlxb"),//互动林学不首页的引导
    wjhdklist("wjhdklist"),//知识王国列表的引导
    wjhdk("wjhdk"),//知识王国首页引导
    isFirstJc("isFirstJc"),//家长首页
    ;
    private String mType;

    String getType() {
        return mType;
    }

    FirstHint(String type) {
        this.mType = type;
        // A missing key reads as false here, so this only writes false where the flag is already
        // false; a flag that is already true is left as it is.
        if (!X.prefer().getBoolean(type)) {
            X.prefer().setBoolean(type, false);
        }
    }

    /**
     * 获取是不是第一只进入当前页面
     */
    public static boolean getIsHint(FirstHint type) {
        //取反
        boolean isFirst = !X.prefer().getBoolean(type.getType());
        // Marking the flag before returning means the tour shows once even if the caller never
        // calls setIsHint itself.
        setIsHint(type);
        return isFirst;
    }

    /**
     * 设置不是第一次进入当前页面）
     */
    public static void setIsHint(FirstHint type) {
        X.prefer().setBoolean(type.getType(), true);
    }
}
