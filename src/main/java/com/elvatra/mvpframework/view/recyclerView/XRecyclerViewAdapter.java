/*
 * Sectioned adapter behind XRecyclerView. Each bound IViewHolder renders one data section in bind
 * order (section 0 by the first holder, section 1 by the second, ...) and the sections are shown
 * one after another. While every section is empty the default holder, if set, is shown as a single
 * row instead.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class XRecyclerViewAdapter extends RecyclerView.Adapter<XViewHolder> {
    /**
     * View type of the empty-state row; section view types are their indexes.
     */
    private static final int TYPE_DEFAULT = -1;

    private final List<IViewHolder> holders = new ArrayList<>();
    private final List<List<Object>> sections = new ArrayList<>();
    private IViewHolder defaultHolder;
    private Context context;

    /**
     * Adds a row type; it renders the next section index.
     */
    public XRecyclerViewAdapter bindHolder(IViewHolder holder) {
        holder.attach(this, context);
        holders.add(holder);
        section(holders.size() - 1);
        notifyDataSetChanged();
        return this;
    }

    public XRecyclerViewAdapter setDefaultHolder(IViewHolder holder) {
        if (holder != null) {
            holder.attach(this, context);
        }
        defaultHolder = holder;
        notifyDataSetChanged();
        return this;
    }

    /**
     * The live list of a section; changes to it show after a notify call.
     */
    public <T> List<T> getData(int index) {
        return (List<T>) section(index);
    }

    /**
     * Replaces a section with a copy of the given items (null clears it).
     */
    public void setData(int index, List<?> data) {
        List<Object> list = section(index);
        if (list == data) {
            notifyDataSetChanged();
            return;
        }
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(int index, Object item) {
        section(index).add(item);
        notifyDataSetChanged();
    }

    public void addDataAll(int index, Collection<?> data) {
        if (data != null) {
            section(index).addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first occurrence of an item from whichever section holds it.
     */
    public boolean removeData(Object item) {
        for (List<Object> list : sections) {
            if (list.remove(item)) {
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Number of items over all sections, not counting the empty-state row.
     */
    public int getAllCount() {
        int count = 0;
        for (List<Object> list : sections) {
            count += list.size();
        }
        return count;
    }

    private boolean isShowingDefault() {
        return defaultHolder != null && getAllCount() == 0;
    }

    /**
     * The item at an adapter position, or null for the empty-state row.
     */
    public Object getItem(int position) {
        if (isShowingDefault()) {
            return null;
        }
        for (List<Object> list : sections) {
            if (position < list.size()) {
                return list.get(position);
            }
            position -= list.size();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return isShowingDefault() ? 1 : getAllCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowingDefault()) {
            return TYPE_DEFAULT;
        }
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).size();
            if (position < size) {
                return i;
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position + " beyond " + getAllCount());
    }

    @NonNull
    @Override
    public XViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IViewHolder holder = viewType == TYPE_DEFAULT ? defaultHolder : holders.get(viewType);
        if (holder == null) {
            throw new IllegalStateException("no holder bound for section " + viewType);
        }
        holder.attach(this, parent.getContext());
        View view = holder.createView(parent);
        XViewHolder viewHolder = holder.create(view, this);
        viewHolder.initView(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull XViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * With a grid layout, makes the empty-state row span the full width. Call again after
     * replacing the layout manager.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        for (IViewHolder holder : holders) {
            holder.attach(this, context);
        }
        if (defaultHolder != null) {
            defaultHolder.attach(this, context);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_DEFAULT ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private List<Object> section(int index) {
        while (sections.size() <= index) {
            sections.add(new ArrayList<>());
        }
        return sections.get(index);
    }
}
