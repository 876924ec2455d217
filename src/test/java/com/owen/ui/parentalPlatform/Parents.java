package com.owen.ui.parentalPlatform;

import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.ui.choosekids.ChoosekidsActivity;
import com.owen.ui.loginRegister.registe.Steps;

import org.robolectric.Robolectric;

import java.util.function.Predicate;

/**
 * What the parents' platform tests do as the user: sign in (choosing the first child when the
 * account has several), open the parents' hub as the main hub's parents' button does, and open its
 * tiles.
 */
public final class Parents {
    private Parents() {
    }

    /** Signs in with the account, choosing its first child when it has several. */
    public static void signIn(String phone) throws InterruptedException {
        Intent next = Steps.logIn(phone, Steps.PASSWORD);
        if (next.getComponent().getClassName().equals(ChoosekidsActivity.class.getName())) {
            ChoosekidsActivity chooser = open(ChoosekidsActivity.class, next);
            list(chooser, R.id.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.boy_name).performClick();
            nextScreen();
        }
    }

    /** Signs in with the account and opens the parents' hub for its (first) child. */
    public static ParentalPlatformActivity hub(String phone) throws InterruptedException {
        signIn(phone);
        return Robolectric.buildActivity(ParentalPlatformActivity.class).setup().get();
    }

    /** Taps a view of the screen and opens the screen it asks for, which must be the given one. */
    public static <T extends Activity> T tap(Activity screen, int id, Class<T> next) throws InterruptedException {
        click(screen, id);
        return open(next, nextScreen());
    }

    /** The list inside the screen's XRecyclerView of that id. */
    public static RecyclerView list(Activity screen, int id) {
        return ((XRecyclerView) screen.findViewById(id)).getRecyclerView();
    }

    /** A view of the list's row at that position. */
    public static <V extends View> V row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The first view in the tree (a dialog's window) that passes the test. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view in the tree that shows the text. */
    public static View find(View root, String text) {
        return find(root, view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
    }
}
