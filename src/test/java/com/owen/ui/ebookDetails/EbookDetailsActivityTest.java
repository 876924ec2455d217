package com.owen.ui.ebookDetails;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static org.junit.Assert.assertEquals;

import com.owen.R;
import com.owen.host.AppHost;
import com.owen.host.ShadowWebPage;
import com.owen.ui.ebookList.Books;
import com.owen.ui.ebookList.EBookListActivity;
import com.owen.ui.main.Hub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The e-book reader's saved page: a book opens at its saved share of pages only while it is not
 * finished; My Family (five pages) read to the end opens at its first page again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebPage.class)
public class EbookDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
    }

    @Test
    public void aFinishedBookOpensAtItsFirstPage() throws Exception {
        Hub.open(Hub.EARTH);
        ActivityController<EbookDetailsActivity> controller = Books.read(Books.openBooks(Books.EARTH_BOOK_1), Books.MY_FAMILY);
        ShadowWebPage page = Books.page(controller.get());
        for (int i = 0; i < 4; i++) {
            page.turn(1);
            AppHost.run(100);
        }
        assertEquals(5, page.page());
        await(() -> AppHost.find("ratings", "rate", "100") != null);
        click(controller.get(), R.id.btn_back);
        AppHost.run(300);
        controller.pause().stop().destroy();
        await(() -> AppHost.find("study_records", "uisEnd", "2") != null);

        EBookListActivity books = Books.openBooks(Books.EARTH_BOOK_1);
        assertEquals("已完成100.0%", Books.progress(books, Books.MY_FAMILY));
        assertEquals(1, Books.page(Books.read(books, Books.MY_FAMILY).get()).page());
    }

    /** A page count the reader has not defined yet is asked for again. */
    @Test
    public void aPageCountNotYetDefinedIsAskedForAgain() throws Exception {
        Hub.open(Hub.EARTH);
        ActivityController<EbookDetailsActivity> controller = Books.read(Books.openBooks(Books.EARTH_BOOK_1), Books.MY_FAMILY);
        int records = AppHost.backend().store().list("study_records").size();
        // the page's answer to the check when it runs before global.totalPageCount is set
        ((EbookDetailsActivity.JsInteraction) Books.page(controller.get()).getJavascriptInterface("NativeInterface"))
                .onTotalPageCount("undefined");
        AppHost.run(1000);
        await(() -> AppHost.backend().store().list("study_records").size() > records);
    }
}
