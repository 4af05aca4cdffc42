/*
 * Lists the students of one class and opens a portfolio view for the tapped student. The caller
 * passes the class serialized under "class". onActivityCreated posts its classID, parses each
 * returned object into ClassStudents, and on the UI thread fills the list with labels made of
 * class number and name. onItemClick copies the chosen student's ID and names into a new AppUser
 * and passes it to PortfolioPagerFragment under "appUser". onResume uses the class name as the
 * title, so selectedClass must already be read from the arguments.
 */
package hk.ralteto.schoolinkdev.fragments.portfolio;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import hk.ralteto.schoolinkdev.models.account.ClassStudents;
import hk.ralteto.schoolinkdev.models.account.Classes;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PortfolioClassStudentsFragment extends BaseCommonListFragment
{
    public Classes selectedClass;
    public ArrayList<ClassStudents> students;
    public ObjectListArrowAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        // The arguments must hold a Classes under "class"; PortfolioClassFragment.onItemClick puts
        // it there.
        selectedClass = (Classes) arguments.getSerializable("class");
        // The callback fills this list in server order, and onItemClick indexes it by row
        // position.
        students = new ArrayList<>();

        showProgress();
        int classID = selectedClass.classID;
        String path = "/api/getClassStudents";

        RequestBody formBody = new FormBody.Builder().add("classID", classID + "").build();

        AppManager.GetJsonCallback callback = new AppManager.GetJsonCallback()
        {
            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                hideProgress();
                runOnUiThread(() -> UIHelpers.showMessageDialog(getActivity(), R.string.network_error_title, R.string.network_error_message, null));
            }

            @Override
            public void onSuccess(JsonElement json)
            {
                // Each array entry is an object that APIHttpClient.parseObject maps to
                // ClassStudents.
                JsonArray jsonArray = json.getAsJsonArray();

                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement element = jsonArray.get(i);
                    JsonObject obj = element.getAsJsonObject();

                    ClassStudents student = APIHttpClient.parseObject(obj, ClassStudents.class);
                    students.add(student);
                }

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        adapter = new ObjectListArrowAdapter(getActivity(), students)
                        {
                            @Override
                            public String getLabel(Object obj)
                            {
                                ClassStudents student = (ClassStudents) obj;
                                // Example: classNumber 12 and a getName() result of "Chan" give
                                // the row label "12 Chan".
                                return student.classNumber + " " + student.getName();
                            }
                        };
                        pageTitle.setAdapter(adapter);
                    }
                });
            }
        };

        APIHttpClient.post(path, formBody, new AppManager.GetJsonTask(callback));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ClassStudents student = students.get(position);
        // Fills only the ID and the three name fields the next page receives. Every other AppUser
        // field keeps its default value.
        AppUser user = new AppUser();
        user.userID = student.userID;
        user.nameEng = student.nameEng;
        user.nameChi = student.nameChi;
        user.nameSChi = student.nameSChi;

        Fragment fragment = new PortfolioPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("appUser", user);
        fragment.setArguments(bundle);
        pushFragment(fragment);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Relies on selectedClass, which onActivityCreated sets from the arguments; the class name
        // becomes the page title.
        setTitle(selectedClass.className);
    }
}
