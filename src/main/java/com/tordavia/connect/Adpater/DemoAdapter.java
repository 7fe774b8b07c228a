/*
 * Shows seven Realm query results side by side. Row i takes the i-th item of the course, level,
 * topic, topic assessment, task, task assessment and skill results, and writes each item's title
 * into its own text view. Items are paired only by position, not by any id linking them. The row
 * count comes from the course results alone, so every other result set must hold at least as many
 * items as there are courses, or get(i) fails.
 */
package com.tordavia.connect.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.connect.Model.RealmModel.course;
import com.tordavia.connect.Model.RealmModel.levels;
import com.tordavia.connect.Model.RealmModel.skills;
import com.tordavia.connect.Model.RealmModel.task_assessments;
import com.tordavia.connect.Model.RealmModel.tasks;
import com.tordavia.connect.Model.RealmModel.topic_assessments;
import com.tordavia.connect.Model.RealmModel.topics;
import com.tordavia.connect.R;

import io.realm.RealmResults;

public class DemoAdapter extends RecyclerView.Adapter<DemoAdapter.ViewHolder> {
    Context context;
    RealmResults<course> listData;
    RealmResults<levels> listlevel;
    RealmResults<topic_assessments> listtopicassess;
    RealmResults<tasks> listtasks;
    RealmResults<task_assessments> listtaskassess;
    RealmResults<skills> listskills;
    RealmResults<topics> listtopic;

    /**
     * Parameters come in the order course, levels, topics, topic assessments, tasks, task
     * assessments, skills. Note that topics comes before its assessments here, while the fields
     * are declared in another order.
     */
    public DemoAdapter(Context context, RealmResults<course> courseList,RealmResults<levels> levelsList,RealmResults<topics> topicList,RealmResults<topic_assessments> topicassessList,RealmResults<tasks> taskList,RealmResults<task_assessments> taskassessList,RealmResults<skills> skillsList) {
        this.context = context;
        this.listData = courseList;
        this.listlevel=levelsList;
        this.listtopic=topicList;
        this.listtopicassess=topicassessList;
        this.listtasks=taskList;
        this.listtaskassess=taskassessList;
        this.listskills=skillsList;

    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.demo_row, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // The same index i reads all seven result sets. With 3 courses and 2 levels, binding row 2
        // asks for a level at index 2 and fails.
        course courseModel = this.listData.get(i);
        levels coursemodellevel= this.listlevel.get(i);
        topics coursemodeltopic= this.listtopic.get(i);
        topic_assessments coursemodeltopicassess= this.listtopicassess.get(i);
        tasks coursemodeltask= this.listtasks.get(i);
        task_assessments coursemodeltaskassess= this.listtaskassess.get(i);
        skills coursemodelskill= this.listskills.get(i);

        courseModel.getId();

        // The text views txtone to txtseven follow the parameter order, from course title through
        // skill title.
        viewHolder.txtone.setText(courseModel.getTitle());
        viewHolder.txttwo.setText(coursemodellevel.getTitle());
        viewHolder.txtthree.setText(coursemodeltopic.getTitle());
        viewHolder.txtfour.setText(coursemodeltopicassess.getTitle());
        viewHolder.txtfive.setText(coursemodeltask.getTitle());
        viewHolder.txtsix.setText(coursemodeltaskassess.getTitle());
        viewHolder.txtseven.setText(coursemodelskill.getTitle());

    }

    /**
     * Only the course results decide how many rows exist. The other six lists are never counted.
     */
    public int getItemCount() {
        return this.listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtone;
        TextView txttwo;
        TextView txtthree;
        TextView txtfour;
        TextView txtfive;
        TextView txtsix;
        TextView txtseven;

        public ViewHolder(View view) {
            super(view);
            this.txtone =  view.findViewById(R.id.txtone);
            this.txttwo =  view.findViewById(R.id.txttwo);
            this.txtthree =  view.findViewById(R.id.txtthree);
            this.txtfour =  view.findViewById(R.id.txtfour);
            this.txtfive =  view.findViewById(R.id.txtfive);
            this.txtsix =  view.findViewById(R.id.txtsix);
            this.txtseven =  view.findViewById(R.id.txtseven);
        }
    }

}
