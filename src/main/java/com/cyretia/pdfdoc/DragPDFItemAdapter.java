/*
 * RecyclerView adapter for reorderable PDF rows, built on DragItemAdapter with items pairing a
 * long id and a PDFItem. Each row inflates merge_item and shows a PDF icon with the file name.
 * Rows are dragged by their grab handle; tapping a row only shows a hint toast.
 */
package com.cyretia.pdfdoc;

import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.joanzapata.iconify.widget.IconTextView;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class DragPDFItemAdapter
        extends DragItemAdapter<Pair<Long, PDFItem>, DragPDFItemAdapter.ViewHolder> {

    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    private ArrayList<Pair<Long, PDFItem>> mItems;

    DragPDFItemAdapter(ArrayList<Pair<Long, PDFItem>> items, int layoutId, int grabHandleId,
                    boolean dragOnLongPress) {

        mItems=items;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mLayoutId = layoutId;


    }

    @Override
    public long getItemId(int position) {
        // The row id is the pair's first value from the superclass's list. The drag library
        // follows a moving row by this id, so ids must be unique.
        return mItemList.get(position).first;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.merge_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        PDFItem theOne = mItems.get(position).second;
        // For a name of "a.pdf" the text becomes "{fa-file-pdf-o} a.pdf", and IconTextView turns
        // the token into the PDF glyph.
        holder.tv.setText(DrConst.PDF_ICON_FA+" "+theOne.name);
        holder.itemView.setTag(mItemList.get(position));
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        IconTextView tv;
        View  bt;
        ViewHolder(final View v) {
            // The inner class reads the adapter's handle id and long-press flag, so the superclass
            // starts drags from the grab view.
            super(v, mGrabHandleId, mDragOnLongPress);
            tv = v.findViewById(R.id.filetext);
            bt=v.findViewById(R.id.dragBtn);

        }

        @Override
        public void onItemClicked(View view) {
            Toast.makeText(view.getContext(), "Tap and hold the pink icon to change the order of files", Toast.LENGTH_LONG).show();
        }


    }
}
