/*
 * Displays school names in a RecyclerView and reports taps through SchoolClickListener. setSchools
 * keeps the list it is given, not a copy, and redraws every row. Each row is a SchoolHolder whose
 * single TextView is bound by ButterKnife. SchoolItem wraps a School as a ListItem, so the
 * presenter can pass schools to the activity.
 */
package net.welnobex.ydbus.module.schoolbus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.School;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.ListItem;

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.SchoolHolder> {
    private List<School> schools = new ArrayList<>();
    private SchoolClickListener listener;

    public void setListener(SchoolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SchoolHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(SchoolHolder schoolHolder, int i) {
        bindHolder(schoolHolder, i);
    }

    public SchoolHolder createHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_* attributes of the row's root element are not applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_school, null);
        return new SchoolHolder(view);
    }

    public void bindHolder(SchoolHolder viewHolder, int i) {
        final School school = schools.get(i);
        viewHolder.setName(school.schoolName);
        // The listener is read at click time, so one set after binding still receives taps. Each
        // row's listener captures the school it was bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSchoolClick(school);
                }
            }
        });
    }

    public void setSchools(List<School> schools) {
        // A null list is ignored and the old rows remain. An empty list is accepted and clears the
        // rows.
        if (schools != null) {
            this.schools = schools;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return schools.size();
    }

    public class SchoolHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_school_tv_name)
        TextView mTvSchoolName;

        public SchoolHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setName(String name) {
            mTvSchoolName.setText(name);
        }
    }

    public interface SchoolClickListener {
        void onSchoolClick(School school);
    }

    public static class SchoolItem extends ListItem {
        public SchoolItem(School school) {
            super(0);
            this.school = school;
        }

        public School school;
    }
}
