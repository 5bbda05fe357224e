package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;

/**
 * The networking screens as a user walks them: the login of module 5, the account grid and the
 * contact lists.
 */
public abstract class NetworkingTestBase extends AppTestBase {

    /** Logs in from the networking home item and waits for the account screen. */
    protected NetworkingMyAccount logIn(String email, String password) {
        NetworkSignUpFragment signUp = open(5, NetworkSignUpFragment.class);
        type(R.id.network_sign_up_edt_email, email);
        type(R.id.network_sign_up_edt_password, password);
        signUp.getView().findViewById(R.id.network_sign_up_btn_login).performClick();
        await(() -> screen() instanceof NetworkingMyAccount && screen().getView() != null);
        return (NetworkingMyAccount) screen();
    }

    protected void type(int editTextId, String text) {
        ((EditText) screen().getView().findViewById(editTextId)).setText(text);
    }

    protected void click(int viewId) {
        screen().getView().findViewById(viewId).performClick();
    }

    /** Taps the account grid entry (0 my data, 1 added people, 2 pending requests, 3 all contacts). */
    protected void openFromAccount(int position) {
        GridView grid = (GridView) screen().getView().findViewById(R.id.grid_items);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        await(() -> !(screen() instanceof NetworkingMyAccount) && screen().getView() != null);
    }

    /** Waits until the list of the current screen shows these names, in this order, after its sync. */
    protected ListView awaitList(int listId, String names) {
        ListView list = (ListView) screen().getView().findViewById(listId);
        await(() -> list.getAdapter() != null && names.equals(names(list)));
        return list;
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(names.length() == 0 ? "" : ", ").append(((NetworkingList) list.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }

    /** Taps the row of this attendee and waits for the detail screen. */
    protected View openDetail(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((NetworkingList) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                await(() -> screen() instanceof NetworkPendingRequestsDetailFragment && screen().getView() != null);
                return screen().getView();
            }
        }
        throw new AssertionError(name + " not in the list");
    }
}
