/*
 * Shows the stored history rows in a RecyclerView. onCreateView wires the list to a single adapter
 * that is created with the fragment. loadHistory replaces the shared items list with a fresh query
 * from the DAO and tells that adapter to redraw. The adapter reads items by position, so swapping
 * the list reference and calling notifyDataSetChanged is all a reload needs. Reloads come from
 * onResume, and from setUserVisibleHint when the view already exists.
 */
package com.cyretia.pdfdoc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretia.pdfdoc.db.HistoryItem;
import com.cyretia.pdfdoc.db.HistoryItemDao;

import java.util.ArrayList;
import java.util.List;

/**
 * History page: every stored HistoryItem, newest first. The list is read again each time the page
 * is shown, so finished jobs and a cleared history show at once.
 */
public class HistoryFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Created with the fragment rather than in onCreateView, so loadHistory always has a non-null
     * adapter to notify, and a recreated view is attached to the same adapter.
     */
    HistoryAdapter adapter = new HistoryAdapter();
    /**
     * Starts empty, so getItemCount returns 0 until the first load. loadHistory replaces this
     * reference instead of filling the list.
     */
    List<HistoryItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = v.findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this before the view exists too; onResume loads the list then.
        if (isVisibleToUser && getView() != null) {
            loadHistory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    /**
     * Reads all rows, highest id (newest) first, and redraws the list.
     */
    public void loadHistory() {
        // Reaches the single DaoSession through the application object. getActivity() must be
        // non-null, so callers must run while the fragment is attached, as both callers here do.
        HistoryItemDao dao = ((AppInstance) getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
        items = dao.queryBuilder().orderDesc(HistoryItemDao.Properties.Id).list();
        // A full refresh is needed because the whole list object was swapped, so every visible row
        // is rebound even if its position did not change.
        adapter.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView jobTV;
        TextView nameTV;
        TextView dateTV;

        public ViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.history_icon);
            jobTV = v.findViewById(R.id.history_job);
            nameTV = v.findViewById(R.id.history_name);
            dateTV = v.findViewById(R.id.history_date);
        }
    }

    public class HistoryAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            HistoryItem item = items.get(position);
            // Both the icon and the job label come from the stored type string through Utilities,
            // so a row shows whatever Utilities maps that type to.
            holder.iconView.setImageDrawable(Utilities.getHistoryIcon(item.getType(), holder.itemView.getContext()));
            holder.jobTV.setText(Utilities.getHistoryJob(item.getType(), holder.itemView.getContext()));
            holder.nameTV.setText(item.getName());
            holder.dateTV.setText(item.getDate());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
