/*
 * Entry screen for payments: it builds a list of names from the default user and the related
 * users, then either shows that list or opens a single page directly. Row order is the key rule.
 * When the default user may view class payments or make payments, row 0 is that user and row n is
 * related user n-1; otherwise row n is related user n. onItemClick maps a tapped row back by the
 * same rule and pushes either the class page or a balance page for the chosen user.
 */
package hk.ralteto.schoolinkdev.fragments.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.adapters.CommonListArrowAdapter;
import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.models.AppUser;

import java.util.ArrayList;
import java.util.List;

public class PaymentMainFragment extends BaseCommonListFragment
{
    public AppUser defaultUser;
    public List<AppUser> relatedUsers;
    public ArrayList<String> displayNames;

    /**
     * Passes the user's ID under the "userID" key that PaymentBalanceFragment reads in
     * onAccessToken, then pushes that page onto the stack.
     */
    public void showUserBalance(AppUser user)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("userID", user.userID);

        Fragment frag = new PaymentBalanceFragment();
        frag.setArguments(bundle);
        pushFragment(frag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        defaultUser = AppUser.getDefaultUser();
        displayNames = new ArrayList<String>();

        // The default user gets its own row only with one of these two permissions. onItemClick
        // checks the same condition to know whether row 0 is this user, so the two checks must
        // stay identical.
        if (defaultUser.canViewClassPayment() || defaultUser.canMakePayment())
        {
            displayNames.add(defaultUser.getName());
        }

        relatedUsers = AppUser.getRelatedUsers();
        for (AppUser user : relatedUsers)
        {
            displayNames.add(user.getName());
        }

        // A list is shown only with two or more rows. With one or none, the code opens a page
        // directly: the class page if allowed, else the balance of the only related user, or of
        // the default user when there is none.
        if (displayNames.size() > 1)
        {
            CommonListArrowAdapter adapter = new CommonListArrowAdapter(getActivity(), displayNames);
            pageTitle.setAdapter(adapter);
        }
        else if (defaultUser.canViewClassPayment())
        {
            Fragment frag = new PaymentClassFragment();
            if (canGoBack())
            {
                replaceFragment(frag);
            }
            else
            {
                switchFragment(frag);
            }
        }
        else
        {
            Bundle bundle = new Bundle();
            // Example: with no list shown and no class permission, zero related users opens the
            // default user's balance. Exactly one related user opens that user's balance.
            bundle.putInt("userID", relatedUsers.isEmpty() ? defaultUser.userID : relatedUsers.get(0).userID);

            Fragment frag = new PaymentBalanceFragment();
            frag.setArguments(bundle);

            if (canGoBack())
            {
                replaceFragment(frag);
            }
            else
            {
                switchFragment(frag);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Example: a default user with permission and two related users gives three rows. Position
        // 0 opens the class page or the default user's own balance, and position 2 opens
        // relatedUsers.get(1).
        if (defaultUser.canViewClassPayment() || defaultUser.canMakePayment())
        {
            if (position == 0)
            {
                if (defaultUser.canViewClassPayment())
                {
                    PaymentClassFragment frag = new PaymentClassFragment();
                    pushFragment(frag);
                }
                else
                {
                    showUserBalance(defaultUser);
                }
            }
            else
            {
                AppUser user = relatedUsers.get(position - 1);

                showUserBalance(user);
            }
        }
        else
        {
            AppUser user = relatedUsers.get(position);

            showUserBalance(user);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(R.string.menu_account_balance);
    }
}
