package com.owen.ui.ebookList;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.host.ShadowWebPage;
import com.owen.ui.ebookDetails.EbookDetailsActivity;
import com.owen.ui.main.Hub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * E-books: the books of Earth Book 1 (stubs/server/data/res_ebook.json) with the child's progress;
 * a book (Hello!, six pages: stubs/server/files/ebook/unpack/hello/index.html) read in the reader,
 * whose page count and page turns reach the stand-in, and its favourite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebPage.class)
public class EBookListActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
    }

    @Test
    public void aBookReadInPartReopensAtItsSavedPageWithItsProgressAndFavouriteKept() throws Exception {
        Hub.open(Hub.EARTH);
        EBookListActivity books = Books.openBooks(Books.EARTH_BOOK_1);
        assertEquals("已完成0.0%", Books.progress(books, Books.HELLO));

        // a new book opens at its first page; the page count is saved
        ActivityController<EbookDetailsActivity> controller = Books.read(books, Books.HELLO);
        EbookDetailsActivity reader = controller.get();
        ShadowWebPage page = Books.page(reader);
        assertEquals(6, page.pageCount());
        assertEquals(1, page.page());
        JsonNode opened = AppHost.find("study_records", "resId", "101");
        assertEquals("ebook", opened.path("type").asText());
        assertEquals("6", opened.path("total").asText());

        // each new page reached is rated: four of six pages read
        for (int i = 0; i < 3; i++) {
            page.turn(1);
            AppHost.run(100);
        }
        await(() -> AppHost.find("ratings", "rate", "66") != null);
        assertEquals("101", AppHost.find("ratings", "rate", "66").path("id").asText());

        click(reader, R.id.btn_souchang);
        await(() -> AppHost.find("favourites", "id", "101") != null);

        // leaving saves the page left on
        click(reader, R.id.btn_back);
        AppHost.run(300);
        assertTrue(reader.isFinishing());
        controller.pause().stop().destroy();
        await(() -> AppHost.find("study_records", "uisEnd", "2") != null);
        JsonNode left = AppHost.find("study_records", "uisEnd", "2");
        assertEquals("4", left.path("current").asText());
        assertEquals("67", left.path("progress").asText());

        // the list shows it next time, and the book opens at the saved page, a favourite
        EBookListActivity again = Books.openBooks(Books.EARTH_BOOK_1);
        assertEquals("已完成67.0%", Books.progress(again, Books.HELLO));
        EbookDetailsActivity back = Books.read(again, Books.HELLO).get();
        assertEquals(4, Books.page(back).page());
        assertEquals(R.mipmap.ic_sc_selected, shadowOf(((ImageView) back.findViewById(R.id.btn_souchang)).getDrawable()).getCreatedFromResId());
    }
}
