/*
 * Screen that shows every stored course record in a single list. onCreate opens the default Realm
 * and sets a vertical layout manager. showResponseData then queries all rows of seven model
 * classes and passes the seven results to a DemoAdapter. The results stay tied to the Realm opened
 * here, which onDestroy closes.
 */
package com.tordavia.connect;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.connect.Adpater.DemoAdapter;
import com.tordavia.connect.Model.RealmModel.course;
import com.tordavia.connect.Model.RealmModel.levels;
import com.tordavia.connect.Model.RealmModel.skills;
import com.tordavia.connect.Model.RealmModel.task_assessments;
import com.tordavia.connect.Model.RealmModel.tasks;
import com.tordavia.connect.Model.RealmModel.topic_assessments;
import com.tordavia.connect.Model.RealmModel.topics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class showData extends AppCompatActivity {

    RecyclerView rcy;
    List<course> listdata;
    List<levels> listdatalevel;
    List<skills> listdataskills;
    List<task_assessments> listdatataskass;
    List<tasks> listdatatasks;
    List<topic_assessments> listdatatopicassessment;
    List<topics> listdatatopics;

    /**
     * Opened in onCreate; results given to the adapter can be read only while this instance stays
     * open.
     */
    Realm realm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_data);
        MyContextWrapper.wrap(this);
        realm = Realm.getDefaultInstance();
        Realm.init(this);

        rcy = findViewById(R.id.rcy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(showData.this);
        rcy.setLayoutManager(linearLayoutManager);

        showResponseData();
    }

    private void showResponseData() {

        listdata = new ArrayList<>();
        listdatalevel = new ArrayList<>();
        listdataskills = new ArrayList<>();
        listdatataskass = new ArrayList<>();
        listdatatasks = new ArrayList<>();
        listdatatopicassessment = new ArrayList<>();
        listdatatopics = new ArrayList<>();
        // findAll returns live results bound to this Realm, so the adapter reads its current rows.
        final RealmResults<course> courseList = realm.where(course.class).findAll();
        Timber.d("coueseList "+courseList);
        final RealmResults<levels> levelsList = realm.where(levels.class).findAll();
        final RealmResults<skills> skillsList = realm.where(skills.class).findAll();
        final RealmResults<task_assessments> taskassessList = realm.where(task_assessments.class).findAll();
        final RealmResults<tasks> taskList = realm.where(tasks.class).findAll();
        final RealmResults<topic_assessments> topicassessList = realm.where(topic_assessments.class).findAll();
        final RealmResults<topics> topicList = realm.where(topics.class).findAll();

        // Argument order is course, levels, topics, topic assessments, tasks, task assessments,
        // skills, which differs from the query order above.
        DemoAdapter demoAdapter = new DemoAdapter(showData.this , courseList,levelsList,topicList,topicassessList,taskList,taskassessList,skillsList);
        rcy.setAdapter(demoAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing ends the life of the results held by the adapter, so it belongs here, once the
        // screen is gone.
        realm.close();
    }

}
