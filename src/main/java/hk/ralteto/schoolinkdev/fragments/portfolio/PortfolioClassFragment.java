/*
 * Lists the default user's classes and opens a student list for the tapped class.
 * onActivityCreated posts the user ID to the classes endpoint. The callback parses each array
 * entry into a Classes object and appends it to the classes field. On the UI thread it then builds
 * the adapter, labelled by class name, and shows a no-data text when nothing came back.
 * onItemClick indexes the same classes list, so rows and entries line up because the adapter is
 * built from that list.
 */
package hk.ralteto.schoolinkdev.fragments.portfolio;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.adapters.ObjectListArrowAdapter;
import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.account.Classes;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PortfolioClassFragment extends BaseCommonListFragment
{
    public ArrayList<Classes> classes;
    public ObjectListArrowAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        AppUser loginUser = AppUser.getDefaultUser();
        // Created before the request so the callback always has a list to fill. Entries follow the
        // server's array order, and row positions follow that order.
        classes = new ArrayList<>();

        showProgress();
        int userID = loginUser.userID;
        String path = "/api/getClasses";

        RequestBody formBody = new FormBody.Builder().add("userID", userID + "").build();

        AppManager.GetJsonCallback callback = new AppManager.GetJsonCallback()
        {
            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                hideProgress();
                // The dialog goes through runOnUiThread because UI work here has to run on the
                // main thread.
                runOnUiThread(() -> UIHelpers.showMessageDialog(getActivity(), R.string.network_error_title, R.string.network_error_message, null));
            }

            @Override
            public void onSuccess(JsonElement json)
            {
                // Expects the whole response to be a JSON array of objects, and
                // APIHttpClient.parseObject turns each object into a Classes.
                JsonArray jsonArray = json.getAsJsonArray();

                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement element = jsonArray.get(i);
                    JsonObject obj = element.getAsJsonObject();

                    Classes aClass = APIHttpClient.parseObject(obj, Classes.class);
                    classes.add(aClass);
                }

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        // The anonymous adapter subclass supplies each row's text through
                        // getLabel, which returns className.
                        adapter = new ObjectListArrowAdapter(getActivity(), classes)
                        {
                            @Override
                            public String getLabel(Object obj)
                            {
                                Classes c = (Classes) obj;
                                return c.className;
                            }
                        };

                        pageTitle.setAdapter(adapter);

                        // Only an empty result writes to the emptyText view; a non-empty list
                        // leaves it as it was.
                        if(classes.size() <= 0)
                        {
                            TextView emptyLbl = (TextView) rootView.findViewById(R.id.emptyText);
                            emptyLbl.setText(R.string.no_data);
                        }
                    }
                });
            }
        };

        APIHttpClient.post(path, formBody, new AppManager.GetJsonTask(callback));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row position indexes classes directly. The chosen class is passed serialized under
        // "class", the key PortfolioClassStudentsFragment reads.
        Classes aClass = classes.get(position);

        Bundle arguments = new Bundle();
        arguments.putSerializable("class", aClass);

        Fragment frag = new PortfolioClassStudentsFragment();
        frag.setArguments(arguments);
        pushFragment(frag);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(R.string.portfolio_view_student_records);
    }
}
