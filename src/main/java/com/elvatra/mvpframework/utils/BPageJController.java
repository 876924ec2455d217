/*
 * BPageController for the Java endpoints, which reply with CommonEntity<PageEntityJava<..>>: the
 * page it continues from is the pageNo the reply reports, when it reports one.
 */
package com.elvatra.mvpframework.utils;

import com.elvatra.mvpframework.model.PageEntityJava;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

public class BPageJController extends BPageController {

    public BPageJController(XRecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected int pageOf(Object data, int requested) {
        if (data instanceof PageEntityJava && ((PageEntityJava<?>) data).getPageNo() > 0) {
            return ((PageEntityJava<?>) data).getPageNo();
        }
        return requested;
    }
}
