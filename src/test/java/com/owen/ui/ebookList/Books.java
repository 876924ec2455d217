package com.owen.ui.ebookList;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.host.ShadowWebPage;
import com.owen.ui.ebookDetails.EbookDetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * What the e-book tests do as the user: open a textbook's e-books as the module carousel's card
 * does (after signing in), read a book's progress on its card, open it in the reader and wait for
 * the reader to count its pages. Tests using it run with ShadowWebPage, which plays the books'
 * reader script.
 */
public final class Books {
    // textbook Earth Book 1 (stubs/server/data/materials.json) and its books in the list's order
    // (stubs/server/data/res_ebook.json)
    public static final String EARTH_BOOK_1 = "11";
    public static final int HELLO = 0;
    public static final int MY_FAMILY = 1;

    private Books() {
    }

    public static EBookListActivity openBooks(String textbook) throws InterruptedException {
        EBookListActivity books = open(EBookListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EBookListActivity.class).putExtra("id", textbook));
        RecyclerView list = ((XRecyclerView) books.findViewById(R.id.ebookList_recycler)).getRecyclerView();
        // until the page comes the list shows its no-data row
        await(() -> {
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            TextView progress = first == null ? null : first.itemView.findViewById(R.id.item_recycle_ebooklist_text);
            return progress != null && progress.length() > 0;
        });
        return books;
    }

    public static View card(EBookListActivity books, int position) {
        RecyclerView list = ((XRecyclerView) books.findViewById(R.id.ebookList_recycler)).getRecyclerView();
        list.scrollToPosition(position);
        AppHost.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the book's card says of its progress. */
    public static String progress(EBookListActivity books, int position) {
        return ((TextView) card(books, position).findViewById(R.id.item_recycle_ebooklist_text)).getText().toString();
    }

    /** Taps the book's cover and opens the reader, which counts the book's pages (and goes to the saved one). */
    public static ActivityController<EbookDetailsActivity> read(EBookListActivity books, int position) throws InterruptedException {
        card(books, position).findViewById(R.id.item_ebook).performClick();
        Intent intent = nextScreen();
        assertEquals(EbookDetailsActivity.class.getName(), intent.getComponent().getClassName());
        int records = AppHost.backend().store().list("study_records").size();
        ActivityController<EbookDetailsActivity> reader = Robolectric.buildActivity(EbookDetailsActivity.class, intent).setup();
        // a second after it opens, the reader asks the page for its count, which is saved
        AppHost.run(1100);
        await(() -> AppHost.backend().store().list("study_records").size() > records);
        AppHost.run(2000);
        return reader;
    }

    public static ShadowWebPage page(EbookDetailsActivity reader) {
        return Shadow.extract(reader.findViewById(R.id.ebook_webview));
    }
}
